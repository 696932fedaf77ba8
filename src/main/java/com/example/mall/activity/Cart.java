/*
 * Loads the cart through OkUtil.post into two parallel lists: list holds the beans, and rows holds
 * the text each row shows, bound to a multiple-choice ArrayAdapter. The ListView's own checked
 * state is the only record of selection. setTotal and the settle click both read isItemChecked by
 * index against list, so the two lists must keep the same length and order. getData runs from
 * initData and again from onRestart, and each run clears the checks before it refreshes the
 * adapter and the total.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.CartBean;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车: the cart lines with a check box each and the total of the checked ones; 结算 confirms an
 * order of the checked lines ("cart_ids"). The cart reloads on coming back, as ordering empties it.
 */
public class Cart extends BaseActivity {
    private ListView listview;
    private TextView total;
    /**
     * Beans by row position. Index i here must match row i of the ListView, because setTotal and
     * the settle click pair them by index.
     */
    private List<CartBean.ListBean> list = new ArrayList<>();
    /**
     * Row text for the ArrayAdapter, rebuilt alongside list. The adapter holds this same list
     * object, so it is cleared and refilled in place, never replaced.
     */
    private List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        listview = findViewById(R.id.listview);
        // Multiple choice makes the ListView keep a checked flag per position, and that flag is
        // all the selection state this screen has.
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listview.setEmptyView(findViewById(R.id.not));
        total = findViewById(R.id.total);
        findViewById(R.id.settle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (listview.isItemChecked(i)) {
                        // Joins the checked ids with commas and no leading comma: checks on rows 0
                        // and 2, with ids 7 and 9, give "7,9".
                        ids.append(ids.length() > 0 ? "," : "").append(list.get(i).getId());
                    }
                }
                // With nothing checked it warns and stays, so ConfirmOrder is never started with
                // an empty cart_ids.
                if (ids.length() == 0) {
                    ToastUtil.show("请选择要结算的商品");
                    return;
                }
                Intent intent = new Intent(Cart.this, ConfirmOrder.class);
                intent.putExtra("cart_ids", ids.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles that row's check, so the total is recomputed after each one.
                setTotal();
            }
        });
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    private void getData() {
        OkUtil.post("/api/mallgoods/cartList", new HashMap<>(), new JsonCallback<ResponseBean<CartBean>>() {
            @Override
            public void onSuccess(ResponseBean<CartBean> bean) {
                list.clear();
                rows.clear();
                list.addAll(bean.getData().getList());
                for (CartBean.ListBean item : list) {
                    rows.add(item.getGoods_name() + "  " + item.getSpec_info() + "\n¥ " + item.getGoods_money() + "  x" + item.getGoods_amount());
                }
                // After a reload the old check positions would point at different lines, so all
                // checks are cleared before the new rows show.
                listview.clearChoices();
                adapter.notifyDataSetChanged();
                // With no checks left, this resets the total to 0.00.
                setTotal();
            }

            @Override
            public Context showLoadingDialog() {
                // Hands the callback this screen's context for its loading dialog.
                return mContext;
            }
        });
    }

    private void setTotal() {
        // Sums price times quantity over the checked rows, in BigDecimal parsed from the strings,
        // so no binary rounding creeps in. For example, 12.50 x 3 plus 0.99 x 1 gives 38.49.
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < list.size(); i++) {
            if (listview.isItemChecked(i)) {
                sum = sum.add(new BigDecimal(list.get(i).getGoods_money()).multiply(new BigDecimal(list.get(i).getGoods_amount())));
            }
        }
        // Rounds half up to two places, so a sum of 38.485 shows as 38.49. With nothing checked it
        // shows 0.00.
        total.setText("合计：¥ " + sum.setScale(2, BigDecimal.ROUND_HALF_UP));
    }
}

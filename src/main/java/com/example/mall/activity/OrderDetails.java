/*
 * Reads order_id from the launching intent, posts it to the order info endpoint, and fills the
 * text fields and the goods list from that one response. The state code is turned into a label by
 * stateName, which scans a flat table two entries at a time. The goods list is a NoScrollListView
 * given a fresh OrderDetailsAdapter on each load.
 */
package com.example.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.OrderDetailsAdapter;
import com.example.mall.bean.OrderDetailsBean;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.widget.NoScrollListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情: the order of the "order_id" extra with its address, state, money and goods lines.
 */
public class OrderDetails extends BaseActivity {
    /**
     * Filled only in onSuccess; until the response arrives they show whatever text the layout
     * gives them.
     */
    TextView status, name, diqu, address, time, jine, yunfei, total_price, remark;
    NoScrollListView listview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        status = findViewById(R.id.status);
        name = findViewById(R.id.name);
        diqu = findViewById(R.id.diqu);
        address = findViewById(R.id.address);
        time = findViewById(R.id.time);
        jine = findViewById(R.id.jine);
        yunfei = findViewById(R.id.yunfei);
        total_price = findViewById(R.id.total_price);
        remark = findViewById(R.id.remark);
        listview = findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        // The caller must put order_id as a String extra, since getStringExtra returns null for an
        // extra of another type.
        map.put("order_id", getIntent().getStringExtra("order_id"));
        OkUtil.post("/api/mallorder/orderInfo", map, new JsonCallback<ResponseBean<OrderDetailsBean>>() {
            @Override
            public void onSuccess(ResponseBean<OrderDetailsBean> bean) {
                OrderDetailsBean data = bean.getData();
                status.setText(stateName(data.getState()));
                name.setText(data.getUsername() + " " + data.getPhone());
                // Province, city and area are joined with no separator between them.
                diqu.setText(data.getProvince() + data.getCity() + data.getArea());
                address.setText(data.getDetail());
                time.setText("下单时间：" + data.getCreate_time());
                jine.setText("¥ " + data.getGoods_money());
                yunfei.setText("¥ " + data.getFreight_money());
                total_price.setText("¥ " + data.getTotal_money());
                remark.setText("备注：" + data.getRemark());
                listview.setAdapter(new OrderDetailsAdapter(OrderDetails.this, data.getGoods()));
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    /**
     * The state's label, as OrderAdapter labels the rows.
     */
    private String stateName(String state) {
        // Codes and labels alternate: each even index holds a code and the next odd index holds
        // its label.
        String[] names = {"1", "待付款", "2", "待发货", "3", "待收货", "5", "已完成", "9", "已关闭",
                "41", "退款退货申请中", "42", "退款退货中", "43", "退款退货已拒绝", "44", "退款退货已取消",
                "45", "退款退货完成", "47", "等待商家收货", "48", "等待商家退款"};
        // Steps by two over the codes only. For state "3" it matches index 4 and returns index 5,
        // 待收货.
        for (int i = 0; i < names.length; i += 2) {
            if (names[i].equals(state)) {
                return names[i + 1];
            }
        }
        // An unknown or null state gives an empty label; equals with a null argument returns false
        // rather than throwing.
        return "";
    }
}

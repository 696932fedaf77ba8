/*
 * Fetches the categories in initData and shows each name through a plain ArrayAdapter. The click
 * listener set in initView maps the tapped position back into list and passes that category's id
 * to GoodsList as "category". The names list is built in the same order as list, which keeps row
 * positions and beans aligned.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.bean.CategoryBean;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分类: the categories; a tap lists that category's goods.
 */
public class Category extends BaseActivity {
    private ListView listview;
    /**
     * Beans in row order; a row's position indexes straight into this list.
     */
    private List<CategoryBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Category.this, GoodsList.class);
                // The id, not the shown name, goes to GoodsList.
                intent.putExtra("category", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        OkUtil.post("/api/mallgoods/category", new HashMap<>(), new JsonCallback<ResponseBean<List<CategoryBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<CategoryBean>> bean) {
                list.addAll(bean.getData());
                List<String> names = new ArrayList<>();
                for (CategoryBean item : list) {
                    names.add(item.getName());
                }
                // A new adapter is set on each response, built from names made in the same order
                // as list, so position n in the view is list.get(n).
                listview.setAdapter(new ArrayAdapter<>(Category.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}

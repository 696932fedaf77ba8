/*
 * Loads the user's favourites into a list shared with CollectionAdapter. Because the adapter draws
 * from that same object, the response is cleared and added in place and the adapter is only told
 * to redraw. The isEdit flag flips on the title bar's action 4 and switches the right text between
 * 编辑 and 完成. The new value is handed to the adapter, and every other title action goes to the
 * BaseActivity handling.
 */
package com.example.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.CollectionAdapter;
import com.example.mall.bean.CollectionBean;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏: the favourite goods; the title's 编辑 shows a 取消关注 button on each row.
 */
public class Collection extends BaseActivity {
    private CollectionAdapter adapter;
    /**
     * Shared by reference with the adapter; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<CollectionBean.ListBean> list = new ArrayList<>();
    private boolean isEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        ListView listview = findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.not));
        adapter = new CollectionAdapter(this, list);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        OkUtil.post("/api/mallgoods/myFavorite", new HashMap<>(), new JsonCallback<ResponseBean<CollectionBean>>() {
            @Override
            public void onSuccess(ResponseBean<CollectionBean> bean) {
                list.clear();
                list.addAll(bean.getData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        if (action == 4) {
            // Each press toggles, so a second press returns the rows and the title text to the
            // browse state.
            isEdit = !isEdit;
            mTitleBar.getRightTextView().setText(isEdit ? "完成" : "编辑");
            adapter.setEdit(isEdit);
        } else {
            super.onTitleListener(v, action, extra);
        }
    }
}

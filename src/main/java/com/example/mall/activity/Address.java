/*
 * Loads the user's saved addresses from /api/mall/myAddress into a ListView that has an empty
 * view. The list object is shared with AddressAdapter, so getData refills it in place and notifies
 * the adapter. Adding and editing both start NewAddress with request code 1, and only a RESULT_OK
 * for that code triggers another fetch.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.adapter.AddressAdapter;
import com.example.mall.bean.AddressBean;
import com.example.mall.interfaces.OnNoticeListener;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收货地址: the driver's addresses. With "isSelect" a tap on one hands it back as "data"; the edit
 * icon and the new-address button open NewAddress, and the list reloads when it saved or deleted.
 */
public class Address extends BaseActivity {
    private ListView listview;
    private AddressAdapter adapter;
    /**
     * The same instance is handed to the adapter; it must be cleared and refilled, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<AddressBean> list = new ArrayList<>();
    private boolean isSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // A missing key reads as false, so the screen only lists addresses unless the caller sets
        // isSelect.
        isSelect = extras.getBoolean("isSelect");
        listview = findViewById(R.id.listview);
        // ListView shows this view on its own while the adapter has zero rows.
        listview.setEmptyView(findViewById(R.id.not));
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Address.this, NewAddress.class), 1);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new AddressAdapter(this, list);
        adapter.setOnNoticeListener(new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String s) {
                // Type 1 sends the tapped AddressBean to NewAddress as data. Any other type
                // returns the address only in select mode and does nothing otherwise.
                if (type == 1) {
                    Intent intent = new Intent(Address.this, NewAddress.class);
                    intent.putExtra("data", list.get(position));
                    startActivityForResult(intent, 1);
                } else if (isSelect) {
                    Intent intent = new Intent();
                    intent.putExtra("data", list.get(position));
                    // The bean travels in an Intent extra, so AddressBean must be Serializable or
                    // Parcelable.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        listview.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // The request carries no parameters.
        OkUtil.post("/api/mall/myAddress", new HashMap<>(), new JsonCallback<ResponseBean<List<AddressBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<AddressBean>> bean) {
                list.clear();
                // A null data field is treated as no addresses, so the list stays empty and the
                // empty view shows.
                if (bean.getData() != null) {
                    list.addAll(bean.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled NewAddress, or any other request code, leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getData();
        }
    }
}

/*
 * Shows the local user's current phone number and submits a new one. save trims the input and
 * rejects it with a warning when it is empty or malformed. It then posts the number to the server
 * and, only on success, copies it into the local user, confirms with a toast and closes the
 * screen.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the driver's phone number; the stored user takes it (event 313) once the server has.
 */
public class ChangePhoneActivity extends BaseActivity {

    private EditText et_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        et_phone = findViewById(R.id.et_phone);
        ((TextView) findViewById(R.id.tv_phone)).setText("当前手机号：" + UserUtil.getInstance().getUserBean().getPhone());
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void save() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.warning("请输入手机号");
            return;
        }
        // matches needs the whole string to fit: a 1 and then exactly ten digits, so "13800138000"
        // passes while "1380013800" (ten digits in all) or "23800138000" fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.warning("请输入正确的手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        OkUtil.post("/api/user/editPhone", params, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> response) {
                // The local copy changes only after the server accepts, so a failed request leaves
                // the stored number as it was.
                UserUtil.getInstance().setPhone(phone);
                ToastUtil.success("修改成功");
                finish();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}

/*
 * Logs the driver in with phone and password. login trims both inputs and warns and stops at the
 * first empty one, checking the phone before the password. It then posts both to the server and,
 * on success, stores the returned user through UserUtil and closes the screen.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.UserBean;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

//登录
public class LoginActivity extends BaseActivity {

    EditText et_phone;
    EditText et_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        // Trimming also drops leading or trailing spaces from the password, so " abc " is sent as
        // "abc".
        String password = et_password.getText().toString().trim();
        // Only emptiness is checked here; the phone format is left to the server.
        if (phone.isEmpty()) {
            ToastUtil.warning("请输入手机号");
            return;
        }
        if (password.isEmpty()) {
            ToastUtil.warning("请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        OkUtil.post("/api/user/login", map, new JsonCallback<ResponseBean<UserBean>>() {
            @Override
            public void onSuccess(ResponseBean<UserBean> data) {
                // The returned user replaces the stored one as a whole; finish then returns to
                // whichever screen opened this one.
                UserUtil.getInstance().setUserBean(data.getData());
                finish();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}

/*
 * Lets the driver choose a secondary password by typing it twice. submit checks that the trimmed
 * first entry is not empty and equals the trimmed second entry, then posts it as "password". On
 * success, the action extra read in initView decides whether a MessageEvent goes out before the
 * screen closes.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the secondary (payment) password. action 406 (after certification) posts 304 on success;
 * action 407 (before a wallet payment) just closes.
 */
public class SecPswdSetActivity extends BaseActivity {

    private EditText et_pswd, et_pswd2;
    /**
     * Read from the "action" extra; getInt gives 0 when the extra is absent, and every value other
     * than 406 closes the screen without posting an event.
     */
    private int action;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sec_pswd_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        action = extras.getInt("action");
        et_pswd = findViewById(R.id.et_pswd);
        et_pswd2 = findViewById(R.id.et_pswd2);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        String pswd = et_pswd.getText().toString().trim();
        if (TextUtils.isEmpty(pswd)) {
            ToastUtil.warning("请输入二级密码");
            return;
        }
        // Both entries are trimmed before they are compared, so "1234 " and "1234" count as the
        // same password.
        if (!pswd.equals(et_pswd2.getText().toString().trim())) {
            ToastUtil.warning("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", pswd);
        OkUtil.post("/api/user/setSecondaryPassword", params, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> response) {
                ToastUtil.success("设置成功");
                if (action == 406) {
                    // The event is posted before finish, while the activity still exists, so
                    // listeners for 304 learn that the password is now set.
                    postEvent(new MessageEvent(304));
                }
                finish();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}

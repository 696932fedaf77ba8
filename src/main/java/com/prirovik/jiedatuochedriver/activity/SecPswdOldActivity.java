/*
 * Checks the secondary password with the server before the caller goes on. The entered text is
 * trimmed and, if not empty, posted as "password". Success sets RESULT_OK and closes the screen,
 * so a caller started for result learns the password was right only through that code. A failed
 * check leaves the screen open with no result set.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ClickUtils;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the secondary password and has the server check it; RESULT_OK when it is right.
 */
public class SecPswdOldActivity extends BaseActivity {

    EditText et_pswd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secpswdold;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        et_pswd = findViewById(R.id.et_pswd);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit runs only when ClickUtils.isFastClick() returns true; any other tap does
                // nothing.
                if (ClickUtils.isFastClick()) {
                    submit();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void submit() {
        String password = et_pswd.getText().toString().trim();
        // After trimming, a password made only of spaces counts as empty and is not sent.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.warning("请输入二级密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        OkUtil.post("/api/user/verifySecondaryPassword", map, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> response) {
                // The result is set before finish so that it reaches the caller's
                // onActivityResult.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}

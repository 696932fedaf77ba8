/*
 * Settings screen whose only handled action is logging out.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;
import android.view.View;

import com.dalriza.common.base.BaseActivity;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.utils.UserUtil;

//设置
public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out passes null to UserUtil to clear the stored user, then closes this
                // screen; no server call is made and nothing else is reset here.
                UserUtil.getInstance().setUserBean(null);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}

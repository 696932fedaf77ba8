/*
 * Shows the customer-service phone number and service hours stored in SpUtil under
 * KEY_SERVICE_PHONE and KEY_SERVICE_TIME, and dials that number when tapped.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.utils.PhoneUtil;
import com.dalriza.common.utils.SpUtil;
import com.prirovik.jiedatuochedriver.R;

//联系客服：号码和服务时间来自首页取得的 serviceInfo
public class ServiceActivity extends BaseActivity {

    TextView tv_phone;
    TextView tv_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        tv_phone = findViewById(R.id.tv_phone);
        tv_time = findViewById(R.id.tv_time);
        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from SpUtil again at tap time instead of from tv_phone, so
                // the call uses whatever value is stored at that moment.
                PhoneUtil.call(mContext, SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE"));
            }
        });
    }

    @Override
    protected void initData() {
        tv_phone.setText(SpUtil.getInstance().getStringValue("KEY_SERVICE_PHONE"));
        // The stored time is shown after a fixed service-time label.
        tv_time.setText("服务时间：" + SpUtil.getInstance().getStringValue("KEY_SERVICE_TIME"));
    }
}

/*
 * Collects feedback text and posts it to the server as a single "content" field. Tapping the
 * submit view calls submit, which trims the input and warns and stops when nothing is left.
 * Otherwise it posts the text. Only a successful answer shows a toast and closes the screen, so on
 * failure the text stays in the field for another try.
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

import java.util.HashMap;
import java.util.Map;

//意见反馈
public class ReportActivity extends BaseActivity {

    EditText et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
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
        // Trimming first means input made only of spaces counts as empty and is never sent.
        String content = et_content.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.warning("请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        OkUtil.post("/api/feedback/feedbackSave", map, new JsonCallback<ResponseBean<Object>>() {
            @Override
            public void onSuccess(ResponseBean<Object> data) {
                ToastUtil.success("提交成功");
                // finish sits inside onSuccess, not after the post call, because the request
                // answers later; this keeps the screen open until the server accepts the feedback.
                finish();
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}

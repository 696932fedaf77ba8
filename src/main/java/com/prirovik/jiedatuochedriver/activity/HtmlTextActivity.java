/*
 * Loads one agreement text by its title and shows it as formatted HTML. initView reads the title
 * extra, puts it in the title bar and prepares the text view; initData sends that same title to
 * the server and renders the returned string.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.prirovik.jiedatuochedriver.R;

import java.util.HashMap;
import java.util.Map;

//协议文档：title 为 服务协议 或 隐私政策
public class HtmlTextActivity extends BaseActivity {

    TextView tv_content;
    String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_text;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // A missing extra becomes "", which is then sent as the query value.
        title = extras.getString("title", "");
        mTitleBar.getCenterTextView().setText(title);
        tv_content = findViewById(R.id.tv_content);
        // Without a movement method, links in the rendered HTML would not react to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        OkUtil.get("/api/agreement/agreementInfo", map, new JsonCallback<ResponseBean<String>>() {
            @Override
            public void onSuccess(ResponseBean<String> data) {
                tv_content.setText(HtmlCompat.fromHtml(data.getData(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        });
    }
}

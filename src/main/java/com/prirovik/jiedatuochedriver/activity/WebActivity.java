/*
 * Loads the page given in the "url" extra in a WebView with JavaScript turned on, and copies each
 * page title the WebView reports into the title bar.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalriza.common.base.BaseActivity;
import com.prirovik.jiedatuochedriver.R;

//网页：加载 url，标题栏显示网页标题
public class WebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps clicked links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs again for each page that reports a title, so the title bar follows
                // navigation.
                mTitleBar.getCenterTextView().setText(title);
            }
        });
        webView.loadUrl(extras.getString("url", ""));
    }

    @Override
    protected void initData() {
    }
}

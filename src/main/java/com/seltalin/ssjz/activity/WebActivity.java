/*
 * Loads the address returned by getUrl into the WebView. By default that is the intent's string
 * extra under the key read in getUrl, and subclasses override getUrl to show a fixed page.
 */
package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;

/**
 * 网页：打开 Utils.goWeb 传来的地址
 */
public class WebActivity extends BaseActivity {
    private ImageView ivBack;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ivBack.setOnClickListener(v -> finish());   //返回
        web.loadUrl(getUrl());
    }

    /**
     * getStringExtra gives null when the intent carries no such extra.
     */
    protected String getUrl() {
        return getIntent().getStringExtra("com.seltalin.ssjz.base.webview.key_url");
    }

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.web_iv_back);
        web = findViewById(R.id.web_webview);
    }
}

package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;

/**
 * 用户协议
 */
public class XieYiActivity extends BaseActivity {
    private ImageView ivBack;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        ivBack.setOnClickListener(v -> finish());   //返回
        web.loadUrl("http://www.vendor.example/ssjz/xuke.html");
    }

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.xieyi_iv_back);
        web = findViewById(R.id.xieyi_webview);
    }
}

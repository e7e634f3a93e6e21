/*
 * Shows a privacy policy page in a WebView and closes when the back image is tapped.
 */
package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;

/**
 * @describe： 隐私政策
 * @ProjectName： SSJZ
 */

public class YinSiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi);


        // ivBack must already be set by findViewByIDS at this point, otherwise this call throws
        // NullPointerException.
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.yinsi_iv_back);
        web = findViewById(R.id.activity_yinsi_webScore);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Because loading happens in onStart, the page is requested again each time the activity
        // comes back to the foreground, not only when it is created.
        web.loadUrl("http://www.privacy.example/ssjz/yinsi.html");
    }

    @Override
    public void onClick(View v) {

        // Only the back image is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.yinsi_iv_back:
                finish();   //返回
                break;
        }

    }
}

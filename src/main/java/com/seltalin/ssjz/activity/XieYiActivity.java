/*
 * Shows the user agreement by returning a fixed address from getUrl instead of the intent extra.
 */
package com.seltalin.ssjz.activity;

/**
 * 用户协议
 */
public class XieYiActivity extends WebActivity {

    @Override
    protected String getUrl() {
        return "http://www.vendor.example/ssjz/xuke.html";
    }
}

package com.seltalin.ssjz.activity;

import com.seltalin.ssjz.base.BaseActivity;

public class WebActivity extends BaseActivity {
    @Override
    protected void findViewByIDS() {
    }
}

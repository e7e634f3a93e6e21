package com.seltalin.ssjz.activity;

import com.seltalin.ssjz.base.BaseActivity;

public class VipActivity extends BaseActivity {
    @Override
    protected void findViewByIDS() {
    }
}

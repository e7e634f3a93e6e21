package com.seltalin.ssjz.calculator;

import com.seltalin.ssjz.base.BaseActivity;

public class CalMainActivity extends BaseActivity {
    @Override
    protected void findViewByIDS() {
    }
}

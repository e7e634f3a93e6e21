/*
 * Information screen whose only behavior is the back icon, which finishes the activity; the layout
 * supplies the content.
 */
package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;

/**
 * VIP会员：说明会员可用的功能。本应用内不出售会员，也不改动VIP状态
 */
public class VipActivity extends BaseActivity {
    private ImageView ivBack;

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.vip_iv_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView binds ivBack through findViewByIDS, so its listener can be set right
        // after.
        setContentView(R.layout.activity_vip);
        ivBack.setOnClickListener(v -> finish());   //返回
    }
}

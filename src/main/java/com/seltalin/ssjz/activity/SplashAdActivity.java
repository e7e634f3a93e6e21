/*
 * Launch screen: if the consent flag qj_tongyi is already set it goes straight to login. Otherwise
 * it shows the privacy dialog and, on agreement, sets the flag, saves it with SaveToIni and then
 * goes to login.
 */
package com.seltalin.ssjz.activity;

import android.content.Intent;
import android.os.Bundle;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.utils.Utils;

/**
 * 启动页：首次启动先同意隐私政策，然后进入登录页
 */
public class SplashAdActivity extends BaseActivity {

    @Override
    protected void findViewByIDS() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (MyApplication.qj_tongyi) {
            goLogin();
        } else {
            Utils.showPrivacyDialog(this, (dialog, which) -> {
                dialog.dismiss();
                MyApplication.qj_tongyi = true;
                MyApplication.getInstance().SaveToIni();
                goLogin();
            });
        }
    }

    private void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing here keeps the splash screen off the back stack, so Back from login does not
        // return to it.
        finish();
    }
}

package com.seltalin.ssjz.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.seltalin.ssjz.application.MyApplication;

/**
 * Base of the app's screens: setContentView binds the views through findViewByIDS, and each
 * screen is kept in the AppManager while it lives.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    /**
     * Never null, so that dismiss() is safe before any progress dialog was shown.
     */
    protected ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        dialog = new ProgressDialog(this);
        MyApplication.getInstance().getActivityManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        dialog.dismiss();
        MyApplication.getInstance().getActivityManager().removeActivity(this);
        if (MyApplication.getInstance().getCurrentActivity() == this) {
            MyApplication.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findViewByIDS();
    }

    protected abstract void findViewByIDS();

    public <T extends View> T findViewsById(int id) {
        return findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 网络断开时提示
     */
    public void onDisconnect() {
        Toast.makeText(this, "网络连接已断开", Toast.LENGTH_SHORT).show();
    }
}

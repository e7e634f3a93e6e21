/*
 * Keeps a static handle to the running Application, set in onCreate, plus a network flag and the
 * BaseActivity last passed to setCurrentActivity. onDisconnect clears the flag and forwards the
 * event to that activity when one is set.
 */
package com.seltalin.ssjz.base;

import android.app.Application;

/**
 * App全局配置管理类
 * Application Base
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private boolean networkAvailable;
    private BaseActivity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 当网络连接异常时
     */
    public void onDisconnect() {
        networkAvailable = false;
        if (currentActivity != null){
            currentActivity.onDisconnect();
        }
    }

    /**
     * 当前的应用程序（Application）实例
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            // Reached only if getInstance is called before onCreate has assigned the instance.
            throw new RuntimeException("BaseApplication cannot registered!");
        }
        return instance;
    }

    /**
     * 获得处于栈顶的BaseActivity对象
     */
    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 设置当前展示在Application内的BaseActivity对象实例
     */
    public void setCurrentActivity(BaseActivity activity) {
        this.currentActivity = activity;
    }

}

/*
 * Singleton registry of open activities, kept on a stack that activities join and leave, so that
 * AppExit can finish all of them in one call.
 */
package com.seltalin.ssjz.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities; BaseActivity adds and removes them.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * Synchronized so two threads can't both create an instance on first use.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity，退出应用
     */
    public void AppExit(Context context) {
        // Loops over a copy, since finishing an activity can lead to removeActivity changing the
        // stack during the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}

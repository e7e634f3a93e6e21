// Stand-in for XUtil's XUtil (the library is not served): finds the running application
// without an init call and closes the app's tasks, or its open activities, on exit.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XUtil {
    private static final String TAG = "XUtil";

    private XUtil() {
    }

    /** The application context, looked up from the running ActivityThread. */
    public static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Application app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "currentApplication lookup failed", e);
        }
        throw new IllegalStateException("no running application");
    }

    /**
     * Finishes and removes every task of this app, or, where no task is listed, finishes every
     * activity that the running ActivityThread holds. The process itself is left alone.
     */
    public static void exitApp() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            finishOpenActivities();
            return;
        }
        for (ActivityManager.AppTask task : tasks) {
            try {
                task.finishAndRemoveTask();
            } catch (RuntimeException e) {
                Log.w(TAG, "finishAndRemoveTask failed", e);
            }
        }
    }

    private static void finishOpenActivities() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Field records = activityThread.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : new ArrayList<>(((Map<?, ?>) records.get(thread)).values())) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "open activities lookup failed", e);
        }
    }
}

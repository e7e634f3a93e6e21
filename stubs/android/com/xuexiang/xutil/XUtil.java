// Stand-in for XUtil's XUtil (the library is not served): finds the running application
// without an init call and closes the app's tasks on exit.
package com.xuexiang.xutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;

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

    /** Finishes and removes every task of this app. The process itself is left alone. */
    public static void exitApp() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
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
}

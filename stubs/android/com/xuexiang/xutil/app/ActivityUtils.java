// Stand-in for XUtil's ActivityUtils (the library is not served): starts an activity of
// this app from the application context.
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xuexiang.xutil.XUtil;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Starts cls in a new task; false when the activity cannot be started. */
    public static boolean startActivity(Class<? extends Activity> cls) {
        Context context = XUtil.getContext();
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityUtils", "cannot start " + cls.getName(), e);
            return false;
        }
    }
}

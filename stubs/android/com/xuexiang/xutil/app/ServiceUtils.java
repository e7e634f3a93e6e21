// Stand-in for XUtil's ServiceUtils (the library is not served): stops the services of
// this app that the system reports as running.
package com.xuexiang.xutil.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public final class ServiceUtils {
    private ServiceUtils() {
    }

    public static void stopAllRunningService(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return;
        }
        String pkg = context.getPackageName();
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && pkg.equals(info.service.getPackageName())) {
                try {
                    context.stopService(new Intent().setComponent(info.service));
                } catch (RuntimeException e) {
                    Log.w("ServiceUtils", "cannot stop " + info.service, e);
                }
            }
        }
    }
}

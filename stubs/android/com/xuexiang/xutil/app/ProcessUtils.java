// Stand-in for XUtil's ProcessUtils (the library is not served): kills a package's
// background processes through ActivityManager.
package com.xuexiang.xutil.app;

import android.app.ActivityManager;
import android.content.Context;

import com.xuexiang.xutil.XUtil;

import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /** Asks the system to kill packageName's background processes; true when their number fell. */
    public static boolean killBackgroundProcesses(String packageName) {
        ActivityManager am = (ActivityManager) XUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || packageName == null) {
            return false;
        }
        int before = countProcesses(am, packageName);
        am.killBackgroundProcesses(packageName);
        return countProcesses(am, packageName) < before;
    }

    private static int countProcesses(ActivityManager am, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        int count = 0;
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pkgList == null) {
                    continue;
                }
                for (String pkg : info.pkgList) {
                    if (packageName.equals(pkg)) {
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }
}

// Stand-in for XUI's ResUtils (the library is not served): reads the app's resources
// through the application context.
package com.xuexiang.xui.utils;

import com.xuexiang.xutil.XUtil;

public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        return XUtil.getContext().getString(resId);
    }
}

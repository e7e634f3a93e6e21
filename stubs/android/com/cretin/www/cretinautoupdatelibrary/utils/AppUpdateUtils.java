// Stand-in for the cretin AutoUpdate library's AppUpdateUtils (the library is not served): an
// update check with no update source, so it always finds no update.
package com.cretin.www.cretinautoupdatelibrary.utils;

import android.util.Log;

import com.cretin.www.cretinautoupdatelibrary.model.UpdateConfig;

public class AppUpdateUtils {
    private static final String TAG = "AppUpdateUtils";
    private static final AppUpdateUtils INSTANCE = new AppUpdateUtils();

    private final UpdateConfig updateConfig = new UpdateConfig();

    private AppUpdateUtils() {
    }

    public static AppUpdateUtils getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    /** Checks for a new version; without an update source there is none, which is logged. */
    public void checkUpdate() {
        Log.i(TAG, "checkUpdate with " + updateConfig + ": no update source, no update available");
    }
}

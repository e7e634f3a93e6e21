/*
 * Wraps one private preferences file so every caller reads and writes the same store; each call
 * looks the file up again and keeps no state of its own.
 */
package com.seltalin.ssjz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the same preference file that MyApplication.SaveToIni writes.
 */
public class SPUtils {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.seltalin.ssjz_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning, so a later read sees the value; its boolean
        // result is dropped.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}

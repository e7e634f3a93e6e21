package com.seltalin.ssjz.excel;

import android.content.Context;

public class MyUtils {
    public static String FILE_PATH = "";

    public static void openAssignFolder2(Context context, String path) {
    }
}

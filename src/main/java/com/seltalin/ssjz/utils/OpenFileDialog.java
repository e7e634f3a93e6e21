package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;

import com.seltalin.ssjz.callback.CallbackBundle;

import java.util.Map;

public class OpenFileDialog {
    public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback, String suffix, Map<String, Integer> images) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        return dialog;
    }
}

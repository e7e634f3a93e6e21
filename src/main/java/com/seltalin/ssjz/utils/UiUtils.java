/*
 * Shows modal alert dialogs with a single confirm button; its null click listener means the button
 * only closes the dialog.
 */
package com.seltalin.ssjz.utils;

import android.app.AlertDialog;
import android.content.Context;

public class UiUtils {
    /**
     * A message with one "知道了" button.
     */
    public static void showKnowDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    public static void showError(Context context, String message) {
        showKnowDialog(context, "错误", message);
    }
}

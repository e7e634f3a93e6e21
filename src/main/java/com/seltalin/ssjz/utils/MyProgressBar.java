/*
 * Wraps a horizontal ProgressDialog: initDialog must run before showDialog, setProgress or
 * colseDialog, since all of them use the dialog it creates.
 */
package com.seltalin.ssjz.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog (0-100) shown while attachments go to or come from the server.
 */
public class MyProgressBar {
    private final Context context;
    private ProgressDialog dialog;

    public MyProgressBar(Context context) {
        this.context = context;
    }

    public void initDialog() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("提示：");
        dialog.setMessage("附件传输中，请稍候...");
        dialog.setMax(100);
        // Not cancelable, so back can't close it during a transfer; only colseDialog does.
        dialog.setCancelable(false);
    }

    public void showDialog() {
        // Reset to 0 so a reused dialog doesn't start at the last transfer's value.
        dialog.setProgress(0);
        dialog.show();
    }

    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }

    public void colseDialog() {
        // Dismisses only while showing, so a repeated close does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

// Stand-in for XUI's DialogLoader (the library is not served): shows two-button confirm
// dialogs as AlertDialogs.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {
    private static final DialogLoader INSTANCE = new DialogLoader();

    private DialogLoader() {
    }

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    /** A confirm dialog with a title; it closes only through its buttons. */
    public AlertDialog showConfirmDialog(Context context, String title, String content,
                                         String submitText, DialogInterface.OnClickListener submitListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(submitText, submitListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /** The same without a title. */
    public AlertDialog showConfirmDialog(Context context, String content,
                                         String submitText, DialogInterface.OnClickListener submitListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, null, content, submitText, submitListener, cancelText, cancelListener);
    }
}

package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;

public class BeiZhuDialog extends Dialog {
    private OnEnsureListener onEnsureListener;
    private String text = "";

    public interface OnEnsureListener {
        void onEnsure();
    }

    public BeiZhuDialog(Context context) {
        super(context);
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    public void setDialogSize() {
    }

    public void setEditText(String text) {
        this.text = text;
    }

    public String getEditText() {
        return text;
    }
}

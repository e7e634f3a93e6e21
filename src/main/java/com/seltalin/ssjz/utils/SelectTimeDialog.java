package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;

public class SelectTimeDialog extends Dialog {
    private OnEnsureListener onEnsureListener;

    public interface OnEnsureListener {
        void onEnsure(String time, int year, int month, int day);
    }

    public SelectTimeDialog(Context context) {
        super(context);
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    public void setDate(int year, int month, int day, String hourMin) {
    }
}

package com.seltalin.ssjz.utils;

import android.content.Context;

public class MyProgressBar {
    private final Context context;

    public MyProgressBar(Context context) {
        this.context = context;
    }

    public void initDialog() {
    }

    public void showDialog() {
    }

    public void setProgress(int progress) {
    }

    public void colseDialog() {
    }
}

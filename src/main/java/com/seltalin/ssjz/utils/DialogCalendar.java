package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;

public class DialogCalendar extends Dialog {
    private OnRefreshListener onRefreshListener;

    public interface OnRefreshListener {
        void onRefresh(int selectedPos, int year, int month);
    }

    public DialogCalendar(Context context, int selectedPos, int selectedMonth) {
        super(context);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setDialogSize() {
    }
}

package com.seltalin.ssjz.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SelectRemindCyclePopup extends PopupWindow {
    private SelectRemindCyclePopupOnClickListener listener;

    public interface SelectRemindCyclePopupOnClickListener {
        void obtainMessage(int eventType, String value);
    }

    public SelectRemindCyclePopup(Context context) {
        super(context);
    }

    public void showPopup(View parent) {
    }

    public void setOnSelectRemindCyclePopupListener(SelectRemindCyclePopupOnClickListener listener) {
        this.listener = listener;
    }
}

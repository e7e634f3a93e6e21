package com.seltalin.ssjz.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SelectRemindWayPopup extends PopupWindow {
    private SelectRemindWayPopupOnClickListener listener;

    public interface SelectRemindWayPopupOnClickListener {
        void obtainMessage(int eventType);
    }

    public SelectRemindWayPopup(Context context) {
        super(context);
    }

    public void showPopup(View parent) {
    }

    public void setOnSelectRemindWayPopupListener(SelectRemindWayPopupOnClickListener listener) {
        this.listener = listener;
    }
}

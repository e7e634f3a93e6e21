/*
 * Bottom popup with four reminder-way choices; each click closes the popup and then reports the
 * chosen way to the listener if one is set.
 */
package com.seltalin.ssjz.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seltalin.ssjz.R;

/**
 * 选择提醒方式：无(-1)、震动(0)、铃声(1)、震动和铃声(2)；选中后自行关闭
 */
public class SelectRemindWayPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Array position encodes the value: index minus one is the code, so none maps to -1 and both
     * to 2.
     */
    private static final int[] WAY_IDS = {R.id.popup_way_none, R.id.popup_way_vibrate, R.id.popup_way_ring, R.id.popup_way_both};
    private SelectRemindWayPopupOnClickListener listener;

    public interface SelectRemindWayPopupOnClickListener {
        void obtainMessage(int eventType);
    }

    public SelectRemindWayPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_remind_way, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        for (int id : WAY_IDS) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
    }

    public void showPopup(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnSelectRemindWayPopupListener(SelectRemindWayPopupOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the lookup, so a click closes the popup even when no listener is set.
        dismiss();
        for (int i = 0; i < WAY_IDS.length; i++) {
            if (WAY_IDS[i] == v.getId() && listener != null) {
                // For example a click on popup_way_ring, at index 2, sends 1.
                listener.obtainMessage(i - 1);
            }
        }
    }
}

/*
 * Bottom popup for choosing a reminder cycle. Two buttons report a fixed choice at once, and the
 * OK button turns the seven weekday checkboxes into a bitmask string. Results reach the registered
 * listener as an event code plus a value; clicks before a listener is set are ignored, and onClick
 * never dismisses the popup, so closing it is left to the listener or the user.
 */
package com.seltalin.ssjz.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.seltalin.ssjz.R;

/**
 * 选择提醒周期：只响一次(9)、每天(8)、自定义星期(7，值为星期位掩码：周一 1 … 周日 64)
 */
public class SelectRemindCyclePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Order matters: each id's index is its bit position, so the first box is bit 0 and the
     * seventh is bit 6.
     */
    private static final int[] WEEK_IDS = {R.id.popup_cycle_w1, R.id.popup_cycle_w2, R.id.popup_cycle_w3,
            R.id.popup_cycle_w4, R.id.popup_cycle_w5, R.id.popup_cycle_w6, R.id.popup_cycle_w7};
    private SelectRemindCyclePopupOnClickListener listener;

    public interface SelectRemindCyclePopupOnClickListener {
        void obtainMessage(int eventType, String value);
    }

    public SelectRemindCyclePopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_remind_cycle, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set because PopupWindow needs one to close on touches outside
        // it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        getContentView().findViewById(R.id.popup_cycle_once).setOnClickListener(this);
        getContentView().findViewById(R.id.popup_cycle_daily).setOnClickListener(this);
        getContentView().findViewById(R.id.popup_cycle_ok).setOnClickListener(this);
    }

    public void showPopup(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setOnSelectRemindCyclePopupListener(SelectRemindCyclePopupOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.popup_cycle_once) {
            listener.obtainMessage(9, "");
        } else if (v.getId() == R.id.popup_cycle_daily) {
            listener.obtainMessage(8, "");
        } else {
            int value = 0;
            for (int i = 0; i < WEEK_IDS.length; i++) {
                if (((CheckBox) getContentView().findViewById(WEEK_IDS[i])).isChecked()) {
                    // Checking the first and third boxes gives 1 + 4 = 5, sent as "5"; with
                    // nothing checked the value is "0".
                    value += 1 << i;
                }
            }
            listener.obtainMessage(7, String.valueOf(value));
        }
    }
}

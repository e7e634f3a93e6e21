// Stand-in for bigkoo pickerview 2.x's TimePickerView (the library is not served): picks the
// hour and minute with Android's TimePickerDialog, on the date that was set.
package com.bigkoo.pickerview;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** The time the picker opens at; the pick keeps its date. */
    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    /** Kept for the API; Android's picker wraps around by itself. */
    public void setCyclic(boolean cyclic) {
    }

    public TimePickerView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        TimePickerDialog picker = new TimePickerDialog(context, (view, hour, minute) -> {
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            if (listener != null) {
                listener.onTimeSelect(time.getTime());
            }
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true);
        picker.setCancelable(cancelable);
        picker.setCanceledOnTouchOutside(cancelable);
        picker.show();
    }
}

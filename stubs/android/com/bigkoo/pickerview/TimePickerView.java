// Stand-in for bigkoo pickerview 2.x's TimePickerView (the library is not served): picks a
// time and/or date with Android's TimePickerDialog / DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private boolean cyclic = true;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    private Dialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /** The time the picker opens at (and whose date a time-only pick keeps). */
    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public Date getTime() {
        return time.getTime();
    }

    /** Kept for the API; Android's pickers wrap around by themselves. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public TimePickerView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public Type getType() {
        return type;
    }

    /** Opens the picker: the date first for the date types, then the time for the types with hours. */
    public void show() {
        if (type == Type.HOURS_MINS) {
            showTimeDialog();
        } else {
            showDateDialog();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The dialog now (or last) shown: a TimePickerDialog or a DatePickerDialog. */
    public Dialog getDialog() {
        return dialog;
    }

    private void showDateDialog() {
        DatePickerDialog picker = new DatePickerDialog(context, (view, year, month, day) -> {
            time.set(Calendar.YEAR, year);
            time.set(Calendar.MONTH, month);
            time.set(Calendar.DAY_OF_MONTH, type == Type.YEAR_MONTH ? 1 : day);
            if (type == Type.ALL || type == Type.MONTH_DAY_HOUR_MIN) {
                showTimeDialog();
            } else {
                time.set(Calendar.HOUR_OF_DAY, 0);
                time.set(Calendar.MINUTE, 0);
                select();
            }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        open(picker);
    }

    private void showTimeDialog() {
        TimePickerDialog picker = new TimePickerDialog(context, (view, hour, minute) -> {
            time.set(Calendar.HOUR_OF_DAY, hour);
            time.set(Calendar.MINUTE, minute);
            select();
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true);
        open(picker);
    }

    private void open(Dialog picker) {
        picker.setCancelable(cancelable);
        picker.setCanceledOnTouchOutside(cancelable);
        dialog = picker;
        picker.show();
    }

    private void select() {
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (listener != null) {
            listener.onTimeSelect(time.getTime());
        }
    }
}

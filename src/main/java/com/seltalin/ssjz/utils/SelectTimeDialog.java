/*
 * Dialog with a date picker and a 24-hour time picker. onCreate binds the views and the two
 * buttons, setDate preloads the pickers, and OK hands the formatted text and date to the listener
 * before closing. setDate uses dpDate and tpTime, which are only assigned in onCreate, so it works
 * only once the dialog has been created, for example after show().
 */
package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.seltalin.ssjz.R;

/**
 * 选择记账日期和时间，确定后回调 "yyyy年MM月dd日 HH:mm" 及年、月(1-12)、日，并关闭对话框。
 */
public class SelectTimeDialog extends Dialog implements View.OnClickListener {
    private OnEnsureListener onEnsureListener;
    private DatePicker dpDate;
    private TimePicker tpTime;

    public interface OnEnsureListener {
        void onEnsure(String time, int year, int month, int day);
    }

    public SelectTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        dpDate = findViewById(R.id.dialog_time_dp);
        tpTime = findViewById(R.id.dialog_time_tp);
        tpTime.setIs24HourView(true);
        findViewById(R.id.dialog_time_tv_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_time_tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_time_tv_cancel:
                cancel();
                break;
            case R.id.dialog_time_tv_ok:
                int year = dpDate.getYear();
                // DatePicker months run 0-11, so March arrives as 2 and is sent as 3; setDate
                // subtracts the one again.
                int month = dpDate.getMonth() + 1;
                int day = dpDate.getDayOfMonth();
                // With 2024, March, day 5 at 9:07 this gives 2024年03月05日 09:07, since %02d pads
                // single digits.
                String time = String.format("%04d年%02d月%02d日 %02d:%02d", year, month, day, tpTime.getHour(), tpTime.getMinute());
                if (onEnsureListener != null) {
                    onEnsureListener.onEnsure(time, year, month, day);
                }
                dismiss();
                break;
        }
    }

    public void setOnEnsureListener(OnEnsureListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    // month 为 1-12，hourMin 为 "yyyy年MM月dd日 HH:mm"
    public void setDate(int year, int month, int day, String hourMin) {
        dpDate.updateDate(year, month - 1, day);
        // Takes the text after the first space and splits it on ':'. With no space indexOf gives
        // -1, so a bare "HH:mm" also parses; "2024年03月05日 09:07" yields 9 and 7.
        String[] hm = hourMin.substring(hourMin.indexOf(' ') + 1).split(":");
        tpTime.setHour(Integer.parseInt(hm[0].trim()));
        tpTime.setMinute(Integer.parseInt(hm[1].trim()));
    }
}

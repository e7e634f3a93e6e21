/*
 * Builds the year buttons and the month grid only after the server answers the year-list request;
 * until then the dialog shows no years and no months. The reply fills listYear, adds this year if
 * missing, creates one button per year, then builds the month adapter and selects the saved year
 * position. selectYear and the month adapter share yearPos: a month cell is highlighted only while
 * the shown year is the one picked last time. A month click reports yearPos, the year and the
 * month to the listener, then cancels the dialog.
 */
package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.MyData;
import com.seltalin.ssjz.constant.ConstServlet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Year/month picker of the history and chart screens. The years are those of the current book
 * with records, plus this year. A pick hands back the year's button position and the month
 * (1-12), which reopen the dialog at the same place, and closes the dialog.
 */
public class DialogCalendar extends Dialog implements View.OnClickListener {
    GridView gvMonth;
    LinearLayout llView;
    ArrayAdapter<String> adapterMonth;
    List<TextView> listtvYear = new ArrayList<>(); // 年份按钮
    List<Integer> listYear = new ArrayList<>();    // 年份数值
    OnRefreshListener onRefreshListener;
    int selectedPos;   // 上次选中的年份位置，-1 = 今年
    int selectedMonth; // 上次选中的月份 1-12，-1 = 无
    /**
     * Stays -1 until the reply arrives; each selectYear call sets it.
     */
    int yearPos = -1;  // 当前显示的年份位置

    public DialogCalendar(Context context, int selectedPos, int selectedMonth) {
        super(context);
        this.selectedPos = selectedPos;
        this.selectedMonth = selectedMonth;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        gvMonth = findViewById(R.id.dialog_calendar_gv_month);
        llView = findViewById(R.id.dialog_calendar_layout);
        findViewById(R.id.dialog_calendar_iv_close).setOnClickListener(this);
        loadYears();
    }

    // 加载有记录的年份，月份表在年份到达后才可点
    private void loadYears() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + MyApplication.qj_work_userid);
        params.put("role", "" + MyApplication.qj_role);
        params.put("zhangbenid", "" + MyApplication.qj_zhangbenid);
        // The callback runs on the main thread and only on success; on failure the dialog stays
        // without years.
        NetUtils.request(getContext(), ConstServlet.GETYEARLIST, params, result -> {
            for (MyData data : JSON.parseArray(result.getValues().toString(), MyData.class)) {
                // Each MyData value is cast to int and taken as a year, so 2022.0 becomes 2022.
                listYear.add((int) data.getFmydata());
            }
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            // Only when this year is added is the whole list sorted ascending; otherwise the
            // server's order is kept.
            if (!listYear.contains(thisYear)) {
                listYear.add(thisYear);
                Collections.sort(listYear);
            }
            for (int i = 0; i < listYear.size(); i++) {
                View item = getLayoutInflater().inflate(R.layout.item_dialogcal_hsv, null);
                llView.addView(item);
                TextView tvYear = item.findViewById(R.id.item_dialogcal_hsv_tv);
                tvYear.setText("" + listYear.get(i));
                // pos is a final copy so each button's lambda keeps its own index, since i keeps
                // changing.
                final int pos = i;
                tvYear.setOnClickListener(v -> selectYear(pos));
                listtvYear.add(tvYear);
            }
            // A saved position of -1 or past the end falls back to this year, which the list
            // always holds; with 3 years, a saved position of 5 selects this year's index.
            if (selectedPos < 0 || selectedPos >= listYear.size()) {
                selectedPos = listYear.indexOf(thisYear);
            }
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                months.add(i + "月");
            }
            adapterMonth = new ArrayAdapter<String>(getContext(), R.layout.item_dialogcal_gv_fengzhang,
                    R.id.item_dialogcal_fengzhang_tv_month, months) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // 标出上次选中的年月
                    View view = super.getView(position, convertView, parent);
                    // With a last pick of year position 1 and month 4, cell 3 is highlighted while
                    // year 1 is shown and cleared for year 0; background 0 also clears recycled
                    // views.
                    view.setBackgroundResource(yearPos == selectedPos && position + 1 == selectedMonth ? R.drawable.main_recordbtn_bg : 0);
                    return view;
                }
            };
            gvMonth.setAdapter(adapterMonth);
            gvMonth.setOnItemClickListener((parent, view, i, id) -> {
                if (onRefreshListener != null) {
                    // Month is the cell position plus one, so cell 0 reports 1.
                    onRefreshListener.onRefresh(yearPos, listYear.get(yearPos), i + 1);
                }
                cancel();
            });
            // Must come after adapterMonth is set, since selectYear refreshes the adapter.
            selectYear(selectedPos);
        });
    }

    // 选中年份：按钮变色，月份表随之刷新
    private void selectYear(int pos) {
        yearPos = pos;
        for (int i = 0; i < listtvYear.size(); i++) {
            listtvYear.get(i).setBackgroundResource(i == pos ? R.drawable.main_recordbtn_bg : R.drawable.dialog_btn_bg);
            listtvYear.get(i).setTextColor(i == pos ? Color.WHITE : Color.BLACK);
        }
        // Redraws the month cells so the highlight follows the newly shown year.
        adapterMonth.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_calendar_iv_close) {
            cancel();
        }
    }

    // 设置对话框宽度为全屏并居顶显示
    public void setDialogSize() {
        Window window = getWindow();
        // Full width with top gravity shows the dialog as a strip across the top of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
    }

    // 回调：选中的年份位置、年、月(1-12)
    public interface OnRefreshListener {
        void onRefresh(int selectedPos, int year, int month);
    }
}

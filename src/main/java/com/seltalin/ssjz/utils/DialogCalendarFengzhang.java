/*
 * Dialog that lets a user mark months of one ledger's year as locked or unlocked, then save all
 * twelve months to the server. On create it fetches the year list, adds one year button per year
 * to llView, and highlights the selected year, which is the last one by default. For that year it
 * then fetches the months that have records and the months already locked, and both results go
 * into the same CalendarFengzhangAdapter. Tapping a month toggles it in the adapter's locked list
 * and calls the refresh listener. Tapping a year reloads both lists, and the save button sends the
 * whole year after login, role and VIP checks.
 */
package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.CalendarFengzhangAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.AccountLock;
import com.seltalin.ssjz.bean.MyData;
import com.seltalin.ssjz.constant.ConstServlet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogCalendarFengzhang extends Dialog implements View.OnClickListener {
    GridView gvMonth;
    ImageView ivClose, ivSave;
    Context context;
    CalendarFengzhangAdapter adapterYear;
    /**
     * Parallel to listYear: index i in both lists refers to the same year, so a button's position
     * picks its year value.
     */
    List<TextView> listtvYear = new ArrayList<>(); // 保存年份视图
    List<Integer> listYear = new ArrayList<>();    // 保存年份数值
    OnRefreshListener onRefreshListener; // 刷新流水界面
    int iZhangbenID = -1; // 哪个账本
    /**
     * An index into listYear and listtvYear, not a year value; -1 means nothing is selected yet,
     * so dispBaseData picks the last year.
     */
    int selectedYear = -1; // 选中哪一年
    /**
     * Container that year buttons are appended to in dispBaseData.
     */
    LinearLayout llView;

    public DialogCalendarFengzhang(Context context, int iZhangbenID) {
        super(context);
        this.context = context;
        this.iZhangbenID = iZhangbenID;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar_fengzhang);
        gvMonth = findViewById(R.id.dialog_calendarfengzhang_gv_month);
        ivClose = findViewById(R.id.dialog_calendarfengzhang_iv_close);
        ivSave = findViewById(R.id.dialog_calendarfengzhang_iv_save);
        llView = findViewById(R.id.dialog_calendarfengzhang_layout);
        ivSave.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // 加载基础数据，默认选中最后一个年度
        dispBaseData();
    }

    // 设置月份点击事件（封账/解账）
    private void setMonthItemClickListener(){
        gvMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                boolean isRemoved = false; // 该月是否已封账（已被移除）
                // The grid position i is zero-based, so the month is i+1; tapping the third cell
                // toggles month 3. Any locked entry for that month is removed, which unlocks it.
                for(int j=0;j<adapterYear.listMonthOfLocked.size();j++){
                    AccountLock accountLock = adapterYear.listMonthOfLocked.get(j);
                    if(accountLock.getFmonth()==i+1){
                        adapterYear.listMonthOfLocked.remove(accountLock);
                        isRemoved=true;
                    }
                }
                // No entry was removed, so the month was unlocked; a new row with flag 1 is added
                // for the year in adapterYear.icYear.
                if(!isRemoved){
                    AccountLock accountLock = new AccountLock();
                    accountLock.setFzhangbenid(iZhangbenID);
                    accountLock.setFlocked(1);
                    accountLock.setFyear(adapterYear.icYear);
                    accountLock.setFmonth(i+1);
                    adapterYear.listMonthOfLocked.add(accountLock);
                }
                // Redraws the grid so the toggled month shows its new state. Nothing is sent to
                // the server until save.
                adapterYear.notifyDataSetInvalidated();

                // 刷新界面
                int iYear = adapterYear.icYear;
                // onRefreshListener must be set before any month is tapped, because it is called
                // here directly with the ledger, year and toggled month.
                onRefreshListener.onRefresh(iZhangbenID, iYear, i+1);
            }
        });
    }

    // 加载对应年度月数据
    private void loadMonthOfHavedData(int iYear){
        // A new adapter replaces the old one each time. loadLockOfMonthList must run after this so
        // its callback fills this same instance.
        adapterYear = new CalendarFengzhangAdapter(getContext(), iYear);
        // 设置有数据的月份
        Map<String, String> params = new HashMap<String, String>();
        params.put("zhangbenid", "" + iZhangbenID);
        params.put("year", "" + iYear);
        // Each returned MyData value, cast to int, is a month number that has records. The list is
        // filled when the response arrives, and setYear then updates the adapter.
        NetUtils.request(context, ConstServlet.GETACCOUNTMONTHLIST, params, result -> {
            List<MyData> listMonthOfHavedData = JSON.parseArray(result.getValues().toString(), MyData.class);
            adapterYear.listMonthOfHavedData.clear();
            for(int i=0;i<listMonthOfHavedData.size();i++){
                int iMonth = (int)listMonthOfHavedData.get(i).getFmydata();
                adapterYear.listMonthOfHavedData.add(iMonth);
            }
            adapterYear.setYear(iYear);
        });

        // The adapter is attached at once; its month data appears only when the callback above
        // runs.
        gvMonth.setAdapter(adapterYear);
    }

    // 加载已经锁账的月度列表
    private void  loadLockOfMonthList(int iZhangbenId, int iYear){
        // 设置已封账的月份
        Map<String, String> params = new HashMap<String, String>();
        params.put("zhangbenid", "" + iZhangbenId);
        params.put("year", "" + iYear);
        // Replaces the adapter's locked list with the server's rows. It also sets icYear, which
        // month taps use for the rows they create.
        NetUtils.request(context, ConstServlet.GETLOCKEDMONTHLIST, params, result -> {
            List<AccountLock> list = JSON.parseArray(result.getValues().toString(), AccountLock.class);
            adapterYear.listMonthOfLocked.clear();
            for(int i=0;i<list.size();i++){
                adapterYear.listMonthOfLocked.add(list.get(i));
            }
            adapterYear.setYear(iYear);
            adapterYear.icYear = iYear;
        });

        gvMonth.setAdapter(adapterYear);
    }

    // 加载基本页面数据
    private void dispBaseData(){
        // 显示所有有记录的年度列表
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userid", "" + MyApplication.qj_work_userid);
        params.put("role", "" + MyApplication.qj_role);
        params.put("zhangbenid", "" + iZhangbenID);
        // The request sends the user id, the role and the ledger; each returned value becomes one
        // year in listYear.
        NetUtils.request(context, ConstServlet.GETYEARLIST, params, result -> {
            List<MyData> listNianduBiandong = JSON.parseArray(result.getValues().toString(), MyData.class);
            listYear.clear();
            for(int i=0;i<listNianduBiandong.size();i++)
                listYear.add((int)listNianduBiandong.get(i).getFmydata());

            // With no years returned, the current calendar year is used. This leaves at least one
            // button, so listYear.get(selectedYear) below has a valid index.
            if(listYear.size()==0){
                Calendar calendar = Calendar.getInstance();
                listYear.add(calendar.get(Calendar.YEAR));
            }

            listtvYear.clear();
            for(int i=0;i<listYear.size();i++){
                int iFYear = listYear.get(i);

                // Each year gets its own inflated item added to llView, and its TextView is kept
                // in listtvYear at the same index as the year.
                View dialogcal_hsv_item = getLayoutInflater().inflate(R.layout.item_dialogcal_hsv, null);
                llView.addView(dialogcal_hsv_item);
                final TextView tvYear = dialogcal_hsv_item.findViewById(R.id.item_dialogcal_hsv_tv);
                tvYear.setText("" + iFYear);
                listtvYear.add(tvYear);
            }
            // Defaults to the last index: with three years, selectedYear becomes 2. A value
            // already set is kept.
            if(selectedYear==-1)
                selectedYear = listtvYear.size()-1;
            setYearBtnBGcolor(selectedYear);
            setYearClickListener();

            // 加载选中年度的月数据及封账月份
            loadMonthOfHavedData(listYear.get(selectedYear));
            loadLockOfMonthList(iZhangbenID, listYear.get(selectedYear));
            setMonthItemClickListener();
        });
    }

    // 设置年度按钮点击事件
    private void setYearClickListener(){
        for(int i=0;i<listtvYear.size();i++){
            // A per-iteration copy, so each listener keeps its own index.
            int ilPosYear = i;
            listtvYear.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 加载当年的数据
                    selectedYear = ilPosYear;
                    setYearBtnBGcolor(ilPosYear);
                    int iYear = listYear.get(ilPosYear);
                    loadMonthOfHavedData(iYear);
                    loadLockOfMonthList(iZhangbenID, iYear);
                }
            });
        }
    }
    // 设置选中的年度按钮背景色
    private void setYearBtnBGcolor(int ilPosYear){
        // Resets every button to the plain style first, so only the chosen index is highlighted
        // afterwards.
        for(int i=0;i<listtvYear.size();i++){
            TextView tvYear = listtvYear.get(i);
            tvYear.setBackgroundResource(R.drawable.dialog_btn_bg);
            tvYear.setTextColor(Color.BLACK);
        }
        TextView tvYear = listtvYear.get(ilPosYear);
        tvYear.setBackgroundResource(R.drawable.main_recordbtn_bg);
        tvYear.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_calendarfengzhang_iv_close:
                cancel();
                break;
            case R.id.dialog_calendarfengzhang_iv_save:  // 点击保存按钮
                // The checks run in order, and the first one that fails shows its message and
                // stops the save.
                if(MyApplication.qj_login_isyouke_curr||MyApplication.qj_youke_userid==-1){
                    Toast.makeText(context, "请手机号登录后使用", Toast.LENGTH_LONG).show();
                    break;
                }
                if(MyApplication.qj_role!=0){
                    Toast.makeText(context, "只有管理员才拥有此权限", Toast.LENGTH_LONG).show();
                    break;
                }
                if(!MyApplication.qj_isvip.equals("1")){
                    Toast.makeText(context, "此功能只对VIP会员开放使用", Toast.LENGTH_LONG).show();
                    break;
                }
                saveToDB();
                break;
        }
    }

    // 保存数据到DB
    private void saveToDB(){
        // 组装数据
        List<AccountLock> listLock = new ArrayList<>();
        // Builds rows for months 1 to 12. Locked entries come from the adapter; any other month
        // gets a new row with flag 0 for the selected year. With months 3 and 7 locked, that is 2
        // stored rows plus 10 unlocked rows.
        for(int i=1;i<=12;i++){
            boolean isAdd = false;
            for(int j=0;j<adapterYear.listMonthOfLocked.size();j++){
                if(adapterYear.listMonthOfLocked.get(j).getFmonth()==i) {
                    listLock.add(adapterYear.listMonthOfLocked.get(j));
                    isAdd = true;
                }
            }
            if(!isAdd){ // 未封账的月份数据
                AccountLock accountLock = new AccountLock();
                accountLock.setFyear(listYear.get(selectedYear));
                accountLock.setFmonth(i);
                accountLock.setFzhangbenid(iZhangbenID);
                accountLock.setFlocked(0);
                listLock.add(accountLock);
            }
        }

        // 保存数据到服务器
        String data = JSONObject.toJSONString(listLock);
        Map<String, String> params = new HashMap<String, String>();
        params.put("zhangbenid", "" + iZhangbenID);
        params.put("data", data);
        // Runs only when the request callback fires; it confirms the save and closes the dialog.
        NetUtils.request(context, ConstServlet.SETACCOUNTMONTHLIST, params, result -> {
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            cancel();
        });
    }

    // 设置对话框大小宽度及居顶显示
    public void setDialogSize(){
        // Stretches the dialog to the full display width, pins it to the top and makes its window
        // background transparent.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth();
        lp.gravity = Gravity.TOP;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    // 回调类：刷新流水界面
    public interface OnRefreshListener {
        /**
         * The listener gets the ledger id and the year and month just toggled.
         */
        void onRefresh(int iZhangbenID, int year, int month);
    }
}

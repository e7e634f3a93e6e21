/*
 * Shows one month's count and total of spending and income for the current user and ledger, over a
 * two-page chart pager with spending at index 0 and income at index 1. onCreate sets the current
 * year and month, sends the summary request, then builds both chart fragments with that same month
 * as arguments. Picking a month in the calendar dialog reloads the summary and pushes the new date
 * straight into both fragments. Button styling follows both button clicks and pager swipes, so the
 * highlighted button always matches the visible page.
 */
package com.seltalin.ssjz.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.ChartVPAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.AccountOfMonth;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.frag_chart.IncomChartFragment;
import com.seltalin.ssjz.frag_chart.OutcomChartFragment;
import com.seltalin.ssjz.utils.DialogCalendar;
import com.seltalin.ssjz.utils.NetUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthChartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * icYear and icMonth hold the starting month, with a 1-based month. icSelectPos and
     * icSelectMonth stay -1 until the calendar dialog reports a pick, and are then passed back so
     * the dialog reopens on that pick.
     */
    int icYear,icMonth,icSelectPos = -1,icSelectMonth = -1;
    Button BtnOut,btnIn;
    TextView tvDate,tvIn,tvOut;
    ViewPager vpChart;
    private ChartVPAdapter chartVPAdapter;
    /**
     * The order of this list fixes the page indices that onClick and setButtonStyle rely on.
     */
    List<Fragment> chartFragList;
    private IncomChartFragment incomChartFragment;
    private OutcomChartFragment  outcomChartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_chart);
        initTime();
        // The request is asynchronous, so the summary labels are filled in later by its callback,
        // not here.
        loadInOutOfMonth(icYear,icMonth,MyApplication.qj_work_userid,MyApplication.qj_zhangbenid);
        initFrag();
        setVPSelectListener();
    }

    @Override
    protected void findViewByIDS() {
        btnIn = findViewById(R.id.chart_btn_in);
        BtnOut = findViewById(R.id.chart_btn_out);
        tvDate = findViewById(R.id.chart_tv_date);
        tvIn = findViewById(R.id.chart_tv_in);
        tvOut = findViewById(R.id.chart_tv_out);
        vpChart = findViewById(R.id.chart_vp);
    }

    private void setVPSelectListener(){
        // Swiping pages calls setButtonStyle too, so the buttons track the page whether the user
        // taps or swipes.
        vpChart.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                setButtonStyle(position);
            }
        });
    }
    private void initFrag(){
        chartFragList = new ArrayList<>();
        incomChartFragment = new IncomChartFragment();
        outcomChartFragment = new OutcomChartFragment();
        // Both fragments get the month computed by initTime, so initTime must run before initFrag.
        Bundle bundle = new Bundle();
        bundle.putInt("icYear",icYear);
        bundle.putInt("icMonth",icMonth);
        incomChartFragment.setArguments(bundle);
        outcomChartFragment.setArguments(bundle);
        // Spending is added first so it becomes page 0 and income page 1.
        chartFragList.add(outcomChartFragment);
        chartFragList.add(incomChartFragment);
        chartVPAdapter = new ChartVPAdapter(getSupportFragmentManager(),chartFragList);
        vpChart.setAdapter(chartVPAdapter);
    }

    //某个月的账单 请求
    private void loadInOutOfMonth(int year, int month, int userid,int zhangbenid) {
        // Every value is sent as a string built with "" + int; for example, month 3 goes out as
        // "3".
        Map<String, String> map = new HashMap<>();
        map.put("zhangbenid", "" + zhangbenid);
        map.put("userid", "" + userid);
        map.put("role", "" + MyApplication.qj_role);
        map.put("year", "" + year);
        map.put("month", "" + month);
        NetUtils.request(mContext,ConstServlet.GETACCOUNTTONGJIMONTH,map, result ->{
            // With no data the date still updates and both lines show zero, e.g. "支出:0笔, ￥0".
            if(result.getData() == null){
                tvDate.setText(year + "年" + month + "月");
                tvOut.setText("支出:" + 0 + "笔, ￥" + 0);
                tvIn.setText("收入:" + 0 + "笔, ￥" + 0);
            }else{
                AccountOfMonth monthBill =
                        JSON.parseObject(result.getData().toString(),AccountOfMonth.class);
                // If parsing yields null, every label, including the date, keeps its earlier text.
                if (monthBill!=null) {
                    tvDate.setText(year + "年" + month + "月");
                    tvOut.setText("支出:" + monthBill.getFnumofout() + "笔, ￥" + monthBill.getFmoneyofout());
                    tvIn.setText("收入:" + monthBill.getFnumofin() + "笔, ￥" + monthBill.getFmoneyofin());
                }
            }
        });

    }

    private void initTime() {
        Calendar now = Calendar.getInstance();
        icYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March (2) becomes 3 here.
        icMonth = now.get(Calendar.MONTH) + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chart_btn_in:
                setButtonStyle(1);
                // Index 1 is the income page because of the order in initFrag.
                vpChart.setCurrentItem(1);
                break;
            case R.id.chart_btn_out:
                setButtonStyle(0);
                vpChart.setCurrentItem(0);
                break;
            case R.id.chart_iv_back:
                finish();
                break;
            case R.id.chart_iv_rili:
                showCalendarDialog();
                break;
        }
    }

    private void showCalendarDialog() {
        // The last pick is handed back, or -1 and -1 when nothing has been picked yet.
        DialogCalendar dialogCalendar = new DialogCalendar(this, icSelectPos, icSelectMonth);
        dialogCalendar.show();
        dialogCalendar.setDialogSize();
        dialogCalendar.setOnRefreshListener(new DialogCalendar.OnRefreshListener() {
            @Override
            public void onRefresh(int clickPos, int year, int month) {
                    icSelectPos = clickPos;
                    icSelectMonth = month;
                //请求数据
                loadInOutOfMonth(year, month,MyApplication.qj_work_userid,MyApplication.qj_zhangbenid);
                // The new date is pushed through setDate because the arguments bundle only carried
                // the starting month.
                incomChartFragment.setDate(year,month);
                outcomChartFragment.setDate(year,month);
            }
        });

    }

    /**
     * Any index other than 0 or 1 leaves both buttons unchanged.
     */
    private void setButtonStyle(int index) {
        if (index == 0) {
            BtnOut.setBackgroundResource(R.drawable.main_recordbtn_bg);
            BtnOut.setTextColor(Color.WHITE);
            btnIn.setBackgroundResource(R.drawable.dialog_btn_bg);
            btnIn.setTextColor(Color.BLACK);
        } else if (index == 1) {
            btnIn.setBackgroundResource(R.drawable.main_recordbtn_bg);
            btnIn.setTextColor(Color.WHITE);
            BtnOut.setBackgroundResource(R.drawable.dialog_btn_bg);
            BtnOut.setTextColor(Color.BLACK);
        }
    }

}

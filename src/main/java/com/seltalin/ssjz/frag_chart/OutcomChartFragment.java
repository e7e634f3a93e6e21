/*
 * Expense variant of the base chart, with kind 0 sent in every request alongside the zhangbenid,
 * userid and role values from MyApplication. setYAxis asks the server for one amount for the month
 * and uses it as the top of both y axes. setAxisData asks for per-day rows and plots them as 31
 * bars, showing the empty-state text instead when the reply is empty. The list is refreshed
 * through loadData on each onResume and after setDate, and the chart through the base in
 * onCreateView and setDate.
 */
package com.seltalin.ssjz.frag_chart;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.ChartItemBar;
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.Utils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支出图表Fragment
 */
public class OutcomChartFragment extends BaseChartFragment {

    /**
     * The kind value this class sends; the income fragment sends 1.
     */
    int kind = 0; // 0支出

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the list for the month currently held in icYear and icMonth.
        loadData(icYear, icMonth, kind, MyApplication.qj_work_userid, MyApplication.qj_zhangbenid, MyApplication.qj_role);
    }

    /**
     * 设置横坐标上的数据
     * @param year 年
     * @param month 月
     */
    @Override
    protected void setAxisData(final int year, final int month) {

        // Built new on every call, so only this month's data set reaches the chart.
        final List<IBarDataSet> dataSets = new ArrayList<>();
        //设置查询参数
        Map<String, String> map = new HashMap<>();
        map.put("zhangbenid", MyApplication.qj_zhangbenid + "");
        map.put("userid", MyApplication.qj_work_userid + "");
        map.put("role", MyApplication.qj_role + "");
        map.put("year", year+"");
        map.put("month", month + "");
        map.put("kind",kind+"");

        // The reply becomes ChartItemBar rows, each giving a day number and an amount.
        NetUtils.request(getActivity(), ConstServlet.GETACCOUNTCHARTAXISLIST, map, new NetUtils.NetRequestCallback() {
            @Override
            public void getResultFromServer(CommonResult result) {
                // 将json数组转换成 List<ChartItemBar>
                List<ChartItemBar> items = JSON.parseArray(result.getValues().toString(),ChartItemBar.class);

                // An empty reply hides the chart and shows tvChart; a non-empty one restores the
                // chart.
                if(items.size()==0){
                    barChart.setVisibility(View.GONE);
                    tvChart.setVisibility(View.VISIBLE);
                    return;
                }else {
                    barChart.setVisibility(View.VISIBLE);
                    tvChart.setVisibility(View.GONE);
                }
                /**
                 * 给entries设置值
                 * Entry(4x,6y)
                 *  4x代表第4个柱子
                 *  6y代表第4个柱子的高度
                 *  entries集合就是给图标上的每个柱子赋值
                 */
                List<BarEntry> entries = new ArrayList<>();
                // 给每个bar赋值为0
                for(int i=0;i<31;i++){
                    // Prefilling 31 zero bars lets day fday land at index fday-1 directly; months
                    // shorter than 31 days keep their tail at 0.
                    entries.add(new BarEntry(i,0));
                }
                // 给每个item给予实质性的值
                for(int i=0;i<items.size();i++){
                    ChartItemBar itemBar = items.get(i);
                    // fday has to be within 1..31 or get() throws; e.g. fday 12 with fmoney 8.5
                    // puts 8.5 on the bar at x=11, and when a day appears twice the later amount
                    // wins.
                    entries.get(itemBar.getFday()-1).setY(itemBar.getFmoney());
                }

                // 将List<BarEntry>中的数据封装成BarDataSet
                BarDataSet dataSet = new BarDataSet(entries,"");
                dataSet.setValueTextColor(Color.BLACK);
                dataSet.setValueTextSize(8f);
                dataSet.setColor(Color.RED);
                // 设置在柱子顶部上方显示的文字格式
                dataSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        // A bar still at exactly 0 shows no value text, so empty days stay
                        // unlabelled.
                        if(value == 0f){
                            return "";
                        }else {
                            return value+"";
                        }
                    }
                });

                // 存入封装好的BarDataSet
                dataSets.add(dataSet);

                // 将List<BarDataSet>封装成BarData
                BarData barData = new BarData(dataSets);
                // Width is measured in x units, so each bar takes 0.2 of its day slot.
                barData.setBarWidth(0.2f);

                // 将数据设置给chart图表
                barChart.setData(barData);
            }
        });
    }

    @Override
    protected void setYAxis(final int icYear,final int icMonth) {

        //设置查询参数
        Map<String,String> map = new HashMap<>();
        map.put("zhangbenid",MyApplication.qj_zhangbenid+"");
        map.put("userid",MyApplication.qj_work_userid +"");
        map.put("role",MyApplication.qj_role +"");
        map.put("year", icYear+"");
        map.put("month", icMonth+"");
        map.put("kind", kind+"");

        // Only an "fmydata" string in the reply's data object is used; if data or that field is
        // absent, the axes keep whatever range they had.
        NetUtils.request(getActivity(), ConstServlet.GETMAXMONEYONEDAYINMONTH, map, new NetUtils.NetRequestCallback() {
            @Override
            public void getResultFromServer(CommonResult commonResult) {
                JSONObject object = commonResult.getData();
                //如果data不为null
                if(object != null){
                    if(object.getString("fmydata")!=null){
                        // 设置柱形图的最高点到图表的顶部距离
                        Float max = (float) Math.ceil(Utils.StrToFloat(object.getString("fmydata")))+50f;

                        // Left and right axes share one range, e.g. fmydata "59.2" becomes ceil 60
                        // plus 50, giving 0 to 110 with space above the highest bar.
                        YAxis yAxisRight = barChart.getAxisRight();
                        yAxisRight.setAxisMaximum(max);
                        yAxisRight.setAxisMinimum(0f);
                        // The right axis keeps the range but is not drawn, so only the left labels
                        // appear.
                        yAxisRight.setEnabled(false);

                        YAxis yAxisLeft = barChart.getAxisLeft();
                        yAxisLeft.setAxisMaximum(max);
                        yAxisLeft.setAxisMinimum(0f);
                        yAxisLeft.setEnabled(true);

                        Legend legend = barChart.getLegend();
                        // The legend is hidden, since the single data set carries an empty label.
                        legend.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void setDate(int year, int month) {
        // super.setDate redraws the axes and bars for the new month; the list refresh is added
        // here because the base does not do it.
        super.setDate(year, month);
        loadData(year, month, kind, MyApplication.qj_work_userid, MyApplication.qj_zhangbenid, MyApplication.qj_role);
    }
}

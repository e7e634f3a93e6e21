/*
 * Shows one month of entries as a bar chart above a list of per-item totals, and leaves the
 * fetching of bar values and the y-axis range to subclasses. onCreateView reads the year and month
 * from the arguments and attaches an empty adapter to the list. It then builds the header that
 * holds the chart and an empty-state text. Building the header sets the x axis, calls the subclass
 * y-axis hook and then the subclass bar loader, so those hooks run inside onCreateView after
 * barChart and tvChart are assigned. setDate repeats the axis and bar steps for another month, and
 * loadData fills the list and derives each item's share of the total.
 */
package com.seltalin.ssjz.frag_chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.ChartItemAdapter;
import com.seltalin.ssjz.bean.ChartItem;
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.FloatUtils;
import com.seltalin.ssjz.utils.NetUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 柱状图Fragment的基类
 */
public abstract class BaseChartFragment extends Fragment {

    /**
     * The month being shown, taken from the "icYear" and "icMonth" arguments and replaced by
     * setDate; icMonth runs 1 to 12, as the label cases compare it with those numbers.
     */
    int icYear,icMonth;
    ListView lvChart;

    BarChart barChart;
    TextView tvChart;

    /**
     * Backing list shared with itemAdapter; loadData clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    List<ChartItem> mDatas;
    private ChartItemAdapter itemAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_jiyibi_income,container,false);

        lvChart = view.findViewById(R.id.frag_chart_lv);

        // getArguments() must be non-null and carry both keys, and they are read before
        // addLVHeaderView because the axis and data steps use them.
        Bundle bundle = getArguments();
        icYear = bundle.getInt("icYear");
        icMonth = bundle.getInt("icMonth");

        // listView的数据源
        mDatas = new ArrayList<>();
        itemAdapter = new ChartItemAdapter(getContext(),mDatas);
        lvChart.setAdapter(itemAdapter);

        addLVHeaderView();

        return view;
    }

    /**
     * 给listView添加头部
     */
    protected void addLVHeaderView(){
        // Inflated without a parent, this header carries the chart and the empty-state text that
        // subclasses toggle.
        View lvHeaderView = getLayoutInflater().inflate(R.layout.item_chartfrag_top, null);
        lvChart.addHeaderView(lvHeaderView);

        barChart = lvHeaderView.findViewById(R.id.item_chartfrag_chart);
        tvChart = lvHeaderView.findViewById(R.id.item_chartfrag_top_tv);

        // 去掉描述文字
        barChart.getDescription().setEnabled(false);
        // 自定义坐标轴偏移量
        barChart.setExtraOffsets(16,16,16,16);

        // Axis setup runs first and calls the subclass setYAxis; the subclass bar loader follows.
        setAxis(icYear, icMonth);

        // 加载服务器上的数据到chart图表上
        setAxisData(icYear, icMonth);
    }

    /**
     * 设置x轴和y轴
     */
    protected void setAxis(final int icYear,final int icMonth){

        XAxis xAxis = barChart.getXAxis();
        // x轴显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 不显示网格线
        xAxis.setDrawGridLines(false);
        // x轴最多只能显示31个label
        xAxis.setLabelCount(31);
        xAxis.setTextSize(14f);

        // 重新设置X轴上的文字
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is a 0-based bar index, so index i stands for day i+1; only day 1,
                // day 15 and the month's last day get a label, e.g. month 4 labels index 29 as
                // "4-30" and leaves index 30 blank.
                int index = (int) value;
                switch (index){
                    case 0: return icMonth+"-1";
                    case 14: return icMonth+"-15";
                    // February's last day is the 28th, or the 29th in a leap year.
                    case 27:
                        // The February test is icYear%4, so year 2023 labels index 27 as "2-28",
                        // while 2024 labels index 28 as "2-29" instead.
                        if(icMonth==2 && icYear%4!=0){
                            return icMonth+"-28";
                        }
                        return "";
                    case 28:
                        return icMonth==2 && icYear%4==0 ? icMonth+"-29" : "";
                    case 29:
                        if(icMonth==4 || icMonth==6 || icMonth==9 || icMonth==11 ){
                            return icMonth+"-30";
                        }
                        return "";
                    case 30:
                        if(icMonth==1 || icMonth==3 || icMonth==5 || icMonth==7 || icMonth==8 || icMonth==10 || icMonth==12){
                            return icMonth+"-31";
                        }
                    default: return "";
                }
            }
        });

        // x轴label在y轴上的偏移量
        xAxis.setYOffset(10f);

        setYAxis(icYear, icMonth);
    }

    /**
     * 子类设置Y轴
     * @param icYear
     * @param icMonth
     */
    protected abstract void setYAxis(int icYear, int icMonth);

    /**
     * 切换年月并重新加载图表
     * @param icYear
     * @param icMonth
     */
    public void setDate(int icYear, int icMonth){
        this.icYear = icYear;
        this.icMonth = icMonth;

        // clear() drops the previous month's bars; barChart is only assigned in onCreateView, so
        // setDate must be called after the view exists.
        barChart.clear();
        barChart.invalidate();

        // The x formatter captured the year and month it was built with rather than the fields, so
        // setAxis has to run again to relabel the axis for the new month.
        setAxis(icYear, icMonth);
        setAxisData(icYear, icMonth);
    }

    /**
     * 子类设置x轴上的数据
     * @param icYear
     * @param icMonth
     */
    protected abstract void setAxisData(int icYear, int icMonth);

    /**
     *  根据条件,加载 ListView列表上的数据
     */
    public void loadData(int icYear, int icMonth, int kind, int userid, int zhangbenid, int role){
        //设置查询参数
        Map<String, String> map = new HashMap<>();
        // Every value is sent as a string; kind selects the entry type, and the subclasses pass 1
        // or 0.
        map.put("zhangbenid", zhangbenid + "");
        map.put("userid", userid + "");
        map.put("role", role+"");
        map.put("year", icYear+"");
        map.put("month", icMonth+"");
        map.put("kind",kind+"");

        NetUtils.request(getActivity(), ConstServlet.GETACCOUNTCHARTLIST, map, new NetUtils.NetRequestCallback() {
            @Override
            public void getResultFromServer(CommonResult result) {
                // The reply's values are turned into text and parsed as a JSON array of ChartItem.
                List<ChartItem> items = JSON.parseArray(result.getValues().toString(),ChartItem.class);
                // 计算流水的总和,为了生成比例
                float allMoney = 0;
                // The total comes first so the next loop can form shares, e.g. amounts 30 and 70
                // give 100, so their ratios are 30/100 and 70/100.
                for(int i=0;i<items.size();i++){
                    allMoney += items.get(i).getFmoney();
                }
                // 生成流水的比例,单项金额/总和
                for(int i=0;i<items.size();i++){
                    items.get(i).setFratio(FloatUtils.div(items.get(i).getFmoney(),allMoney));
                }

                // Replacing rather than appending keeps repeated loads from onResume or setDate
                // from stacking rows.
                mDatas.clear();
                mDatas.addAll(items);
                itemAdapter.notifyDataSetChanged();
            }
        });
    }


}

/*
 * Tests the month chart screen with records saved through HistoryTest.rec in the current month and
 * the month before it, and the screen opened from the main screen's chart icon. The helpers reach
 * into each chart page's ListView: its header holds the BarChart and a notice text, and its
 * wrapped adapter holds the ChartItem rows, one for each category. The first test checks the
 * totals, the bars for each day, the top of the y axis, the shares, the page switch and the change
 * to another month. The second checks the x-axis labels for months of 28 to 31 days.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.HistoryTest.M;
import static com.seltalin.ssjz.HistoryTest.PM;
import static com.seltalin.ssjz.HistoryTest.PY;
import static com.seltalin.ssjz.HistoryTest.Y;
import static com.seltalin.ssjz.HistoryTest.rec;
import static com.seltalin.ssjz.HistoryTest.text;
import static com.seltalin.ssjz.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.seltalin.ssjz.activity.MonthChartActivity;
import com.seltalin.ssjz.bean.ChartItem;
import com.seltalin.ssjz.frag_chart.BaseChartFragment;
import com.seltalin.ssjz.frag_chart.IncomChartFragment;
import com.seltalin.ssjz.frag_chart.OutcomChartFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    static BaseChartFragment page(MonthChartActivity a, Class<? extends Fragment> cls) {
        Fragment[] f = new Fragment[1];
        // The fragments are attached and get their views only after setup, so the fragment manager
        // is polled; the one-element array lets the lambda keep what it found.
        await(() -> (f[0] = a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().orElse(null)) != null
                && f[0].getView() != null);
        return (BaseChartFragment) f[0];
    }

    static View header(BaseChartFragment f) {
        ListView lv = f.getView().findViewById(R.id.frag_chart_lv);
        // The header is position 0 of the HeaderViewListAdapter, so getView(0) builds the header
        // view holding the chart.
        return ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
    }

    static BarChart chart(BaseChartFragment f) {
        return header(f).findViewById(R.id.item_chartfrag_chart);
    }

    /** The category rows: name, share and amount. */
    static List<ChartItem> items(BaseChartFragment f) {
        ListView lv = f.getView().findViewById(R.id.frag_chart_lv);
        // The wrapped adapter leaves the header out, so its index 0 is the first category row.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<ChartItem> list = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            list.add((ChartItem) rows.getItem(i));
        }
        return list;
    }

    static float y(BarChart c, int day) {
        // Entry index 0 holds day 1, so day d is read at index d − 1.
        return c.getData().getDataSetByIndex(0).getEntryForIndex(day - 1).getY();
    }

    @Test
    public void monthTotalsDayBarsAxisRangeSharesAndAnotherMonth() throws Exception {
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234"), zb = MainScreenTest.ledger(uid, tel);
        // Expenses this month are 20 + 10 + 70 + 3.33 = 103.33 over 4 records and income is 100;
        // the previous month has one expense of 5.
        rec(uid, tel, zb, Y, M, 1, 0, "餐饮", "20", "");
        rec(uid, tel, zb, Y, M, 1, 0, "餐饮", "10", "");
        rec(uid, tel, zb, Y, M, 15, 0, "购物", "70", "");
        rec(uid, tel, zb, Y, M, 15, 0, "交通", "3.33", "");
        rec(uid, tel, zb, Y, M, 2, 1, "工资", "100", "");
        rec(uid, tel, zb, PY, PM, 3, 0, "交通", "5", "");

        MonthChartActivity a = HistoryTest.open(TestSupport.loginToMain(tel, "pw1234"), R.id.item_mainlv_top_iv_TuBiao, MonthChartActivity.class);
        await(() -> text(a, R.id.chart_tv_out).equals("支出:4笔, ￥103.33"));
        assertEquals(Y + "年" + M + "月", text(a, R.id.chart_tv_date));
        assertEquals("收入:1笔, ￥100.0", text(a, R.id.chart_tv_in));

        BaseChartFragment out = page(a, OutcomChartFragment.class), in = page(a, IncomChartFragment.class);
        // The chart fills in the background, so the test waits for data, a y-axis maximum of 124
        // and 3 category rows.
        await(() -> chart(out).getData() != null && chart(out).getAxisLeft().getAxisMaximum() == 124f && items(out).size() == 3);
        // The data set has 31 entries whatever the month's length.
        assertEquals(31, chart(out).getData().getDataSetByIndex(0).getEntryCount());
        // Day 1 holds 20 + 10 = 30, day 15 holds 70 + 3.33 = 73.33, and day 2, with no expense,
        // holds 0.
        assertEquals(30f, y(chart(out), 1), 1e-4);
        assertEquals(73.33f, y(chart(out), 15), 1e-4);
        assertEquals(0f, y(chart(out), 2), 1e-4);
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // Only day 1, day 15 and the month's real last day get labels.
        assertEquals(Arrays.asList(M + "-1", M + "-15", M + "-" + last), chart(out).getXAxisLabels());
        // Rows run from the largest amount down, so 购物 with 70 comes first.
        assertEquals("购物", items(out).get(0).getFtypename());
        float sum = 0;
        for (ChartItem item : items(out)) {
            // Each share is the amount over the month's 103.33 total, so the shares add up to 1.
            assertEquals(item.getFmoney() / 103.33f, item.getFratio(), 1e-5);
            sum += item.getFratio();
        }
        assertEquals(1f, sum, 1e-5);
        ListView lv = out.getView().findViewById(R.id.frag_chart_lv);
        View row = lv.getAdapter().getView(1, null, lv);
        // Position 1 of the full adapter is the first row after the header: 70 / 103.33 = 0.67744,
        // shown as 67.74%.
        assertEquals("67.74%", ((TextView) row.findViewById(R.id.item_chartfrag_tv_pert)).getText().toString());

        await(() -> chart(in).getData() != null && chart(in).getAxisLeft().getAxisMaximum() == 150f && items(in).size() == 1);
        assertEquals(100f, y(chart(in), 2), 1e-4);
        // The only income category holds the whole 100, so its share is 1.
        assertEquals(1f, items(in).get(0).getFratio(), 1e-6);
        a.findViewById(R.id.chart_btn_in).performClick();
        // The income button moves the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.chart_vp)).getCurrentItem());

        HistoryTest.pickMonth(a, R.id.chart_iv_rili, PY, PM);
        // The previous month has no income, so the income chart is hidden, the header's notice
        // text shows, there are no rows and the chart has no data.
        await(() -> text(a, R.id.chart_tv_out).equals("支出:1笔, ￥5.0") && chart(out).getData() != null && items(out).size() == 1
                && items(out).get(0).getFtypename().equals("交通") && chart(in).getVisibility() == View.GONE);
        assertEquals(PY + "年" + PM + "月", text(a, R.id.chart_tv_date));
        assertEquals("收入:0笔, ￥0.0", text(a, R.id.chart_tv_in));
        assertEquals(5f, y(chart(out), 3), 1e-4);
        // With a largest day of 5, the test expects a y-axis maximum of 55.
        assertEquals(55f, chart(out).getAxisLeft().getAxisMaximum(), 1e-4);
        assertEquals(View.VISIBLE, header(in).findViewById(R.id.item_chartfrag_top_tv).getVisibility());
        assertEquals(0, items(in).size());
        assertNull(chart(in).getData());
    }

    @Test
    public void xLabelsMarkFirstFifteenthAndLastDayOfEachMonthLength() {
        TestSupport.server();
        MonthChartActivity a = Robolectric.buildActivity(MonthChartActivity.class).setup().get();
        BaseChartFragment out = page(a, OutcomChartFragment.class);
        // Each row is year, month and days in that month: February in a common and a leap year,
        // 30-day months and 31-day months.
        int[][] months = {{2023, 2, 28}, {2024, 2, 29}, {2024, 4, 30}, {2024, 1, 31}, {2024, 12, 31}, {2024, 11, 30}};
        for (int[] ym : months) {
            // setDate is called directly, and all 31 x positions are probed; each non-empty label
            // is kept with its day number x + 1.
            out.setDate(ym[0], ym[1]);
            IAxisValueFormatter f = chart(out).getXAxis().getValueFormatter();
            List<String> labels = new ArrayList<>();
            for (int x = 0; x < 31; x++) {
                String label = f.getFormattedValue(x, chart(out).getXAxis());
                if (!label.isEmpty()) {
                    labels.add(x + 1 + ":" + label);
                }
            }
            int m = ym[1], d = ym[2];
            assertEquals(Arrays.asList("1:" + m + "-1", "15:" + m + "-15", d + ":" + m + "-" + d), labels);
        }
    }
}

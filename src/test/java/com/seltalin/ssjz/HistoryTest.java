/*
 * Tests the history list and its xls export, and holds helpers that other tests use. Y and M are
 * the current year and month, PY and PM the month before. rec saves records on the server, open
 * clicks a main-screen button and builds the screen it started, pickMonth works the month dialog
 * and text reads a TextView. HIS is HistoryActivity's static list, so its contents can be read
 * directly, and every HistoryActivity instance fills the same list.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.await;
import static com.seltalin.ssjz.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltalin.ssjz.activity.HistoryActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.activity.RecordActivity;
import com.seltalin.ssjz.activity.VipActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.excel.MyUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    static final Calendar NOW = Calendar.getInstance();
    static final int Y = NOW.get(Calendar.YEAR), M = NOW.get(Calendar.MONTH) + 1;
    /**
     * When M is 1, PM becomes 12 and PY becomes Y − 1; otherwise only the month steps back.
     */
    static final int PY = M == 1 ? Y - 1 : Y, PM = M == 1 ? 12 : M - 1;
    static final List<AccountBean> HIS = HistoryActivity.listAccountHis;

    /** Saves a record on the server as the record screen does; returns its id. */
    static int rec(int uid, String tel, int zb, int y, int m, int d, int kind, String type, String money, String note) throws Exception {
        return TestSupport.record(uid, tel, zb, y, m, d, kind, type, money, note, 0);
    }

    /** Clicks a button of the main screen (or of its list header) and opens the screen it starts. */
    static <T extends Activity> T open(MainActivity main, int id, Class<T> cls) {
        View button = main.findViewById(id);
        // When the activity has no view with this id, the button is looked up in the header that
        // the main list's adapter builds at position 0.
        if (button == null) {
            ListView lv = main.findViewById(R.id.main_lv);
            button = ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv).findViewById(id);
        }
        button.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The test fails here if the click started another screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the month dialog with the button, picks year y and month m; returns the year it opened on. */
    static String pickMonth(Activity a, int button, int y, int m) {
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout years = d.findViewById(R.id.dialog_calendar_layout);
        // The year row fills in the background, so the test waits for it before reading it.
        await(() -> years.getChildCount() > 0);
        String opened = null;
        TextView pick = null;
        for (int i = 0; i < years.getChildCount(); i++) {
            TextView tv = years.getChildAt(i).findViewById(R.id.item_dialogcal_hsv_tv);
            // The year shown in white is taken as the one the dialog opened on, and the cell whose
            // text is y is the one clicked; if several match, the last wins.
            opened = tv.getCurrentTextColor() == Color.WHITE ? tv.getText().toString() : opened;
            pick = tv.getText().toString().equals("" + y) ? tv : pick;
        }
        pick.performClick();
        GridView gv = d.findViewById(R.id.dialog_calendar_gv_month);
        // Months are chosen by position, which counts from 0, so month m is at m − 1; choosing one
        // must close the dialog.
        gv.getOnItemClickListener().onItemClick(gv, null, m - 1, m - 1);
        assertFalse(d.isShowing());
        return opened;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMonthPicksAnotherOpensForEditAndDeletesOnlyOwn() throws Exception {
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234"), zb = MainScreenTest.ledger(uid, tel);
        int own = rec(uid, tel, zb, Y, M, 1, 0, "餐饮", "12.5", "午饭");
        // Saved under another phone on the same ledger, so it shows in the list but the user may
        // not delete it.
        int others = rec(uid, "13800000000", zb, Y, M, 2, 0, "交通", "3", "");
        rec(uid, tel, zb, PY, PM, 3, 1, "工资", "40", "");

        HistoryActivity his = open(TestSupport.loginToMain(tel, "pw1234"), R.id.item_mainlv_top_iv_liushui, HistoryActivity.class);
        // Only the current month's two records are listed; the previous month's salary is not.
        await(() -> HIS.size() == 2);
        assertEquals(Y + "年" + M + "月", text(his, R.id.history_tv_time));

        // The dialog opens on the current year the first time and on PY after the switch.
        assertEquals("" + Y, pickMonth(his, R.id.history_iv_rili, PY, PM));
        await(() -> HIS.size() == 1 && HIS.get(0).getTypename().equals("工资"));
        assertEquals(PY + "年" + PM + "月", text(his, R.id.history_tv_time));
        assertEquals("" + PY, pickMonth(his, R.id.history_iv_rili, Y, M));
        await(() -> HIS.size() == 2);

        ListView lv = his.findViewById(R.id.history_lv);
        // The test does not fix the order of the list, so the own record's position is found by
        // its fid.
        int ownPos = HIS.get(0).getFid() == own ? 0 : 1;
        lv.getOnItemClickListener().onItemClick(lv, null, ownPos, ownPos);
        Intent edit = shadowOf(his).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), edit.getComponent().getClassName());
        // A tap opens the record screen with the whole AccountBean under "dbAccount" and sets the
        // global qj_addorupdate to 0.
        assertEquals(own, ((AccountBean) edit.getSerializableExtra("dbAccount")).getFid());
        assertEquals(0, MyApplication.qj_addorupdate);

        // Long-pressing the other user's record and confirming gives the refusal; the own record
        // is then deleted on the server, while the other stays.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1 - ownPos, 1 - ownPos);
        TestSupport.confirm();
        assertEquals("只能删除自己记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, ownPos, ownPos);
        TestSupport.confirm();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && HIS.size() == 1);
        assertNull(TestSupport.sql("SELECT fid FROM account WHERE fid=?", own));
        assertNotNull(TestSupport.sql("SELECT fid FROM account WHERE fid=?", others));
    }

    /**
     * Sets the VIP state on the server, builds a fresh screen, waits until the global qj_isvip
     * matches, clicks export and returns the text of the dialog that appears.
     */
    private static String excelPrompt(String tel, String vip) throws Exception {
        TestSupport.setVip(tel, vip);
        HistoryActivity his = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> MyApplication.qj_isvip.equals(vip));
        his.findViewById(R.id.history_iv_excel).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void exportsShownMonthToXlsForVipOnly() throws Exception {
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234"), zb = MainScreenTest.ledger(uid, tel);
        rec(uid, tel, zb, Y, M, 1, 0, "餐饮", "12.5", "午饭");
        rec(uid, tel, zb, Y, M, 2, 1, "工资", "800", "");
        HistoryActivity his = open(TestSupport.loginToMain(tel, "pw1234"), R.id.item_mainlv_top_iv_liushui, HistoryActivity.class);
        his.findViewById(R.id.history_iv_excel).performClick();
        // A user without VIP gets an offer, and confirming it opens the VIP screen.
        assertEquals("此功能只对VIP会员开放使用！需要了解一下吗？ ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        TestSupport.confirm();
        assertEquals(VipActivity.class.getName(), shadowOf(his).getNextStartedActivity().getComponent().getClassName());
        // VIP state "2" gives the expired prompt instead.
        assertEquals("VIP会员已到期。现在续费吗？ ", excelPrompt(tel, "2"));

        TestSupport.setVip(tel, "1");
        his = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        await(() -> MyApplication.qj_isvip.equals("1") && HIS.size() == 2);
        his.findViewById(R.id.history_iv_excel).performClick();
        // With VIP state "1" the month is written to MyUtils.FILE_PATH and opened with
        // ACTION_VIEW.
        Intent view = shadowOf(his).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MyUtils.FILE_PATH, view.getData().getPath());
        Sheet sheet = Workbook.getWorkbook(new File(MyUtils.FILE_PATH)).getSheet(0);
        // A header row plus the two records gives 3 rows, with 5 columns: date, category, income
        // or expense, amount and note.
        assertEquals(3, sheet.getRows());
        String[] first = {"日期", "类别", "收支", "金额", "备注"};
        for (int c = 0; c < 5; c++) {
            assertEquals(first[c], sheet.getCell(c, 0).getContents());
        }
        // Rows follow the order of HIS, so the day-1 lunch is row 1 when it comes first and row 2
        // otherwise, and the salary takes the other row, 3 − r.
        int r = HIS.get(0).getDay() == 1 ? 1 : 2;
        // Dates are written as year-month-day, with the month and day padded to two digits.
        assertEquals(String.format("%d-%02d-01", Y, M), sheet.getCell(0, r).getContents());
        assertEquals("餐饮", sheet.getCell(1, r).getContents());
        assertEquals(12.5, ((jxl.NumberCell) sheet.getCell(3, r)).getValue(), 1e-9);
        assertEquals("午饭", sheet.getCell(4, r).getContents());
        assertEquals("工资", sheet.getCell(1, 3 - r).getContents());
        assertEquals("收入", sheet.getCell(2, 3 - r).getContents());
    }
}

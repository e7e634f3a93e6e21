/*
 * Tests the main screen's header and record list against server data seeded through TestSupport
 * posts and direct SQL: records of the current month, a ledger budget, a notice, and a clerk
 * account that shares a ledger. Each test logs in with TestSupport.loginToMain, gets the header
 * row from the list's adapter, and waits on the static MainActivity.listAccountOfToday before
 * asserting. The ledger and record helpers and TODAY are package-visible; LoginTest and PhotoTest
 * also use this class's members.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.await;
import static com.seltalin.ssjz.TestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Day of the month, read once when the class is initialised; records created with it count as
     * today's on the main screen.
     */
    static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /** The user's ledger in use. */
    static int ledger(int uid, String tel) throws Exception {
        // Asks GETBOOKLIST with role 0 and returns fzhangbenid of the first entry, so the user
        // must already own at least one ledger.
        return post(ConstServlet.GETBOOKLIST, "userid", "" + uid, "telnum", tel, "role", "0").getJSONArray("values").getJSONObject(0).getIntValue("fzhangbenid");
    }

    /** Saves a record of this month on the server, as the record screen does; returns its id. */
    static int record(int uid, String tel, int zb, int day, int kind, String money, int notCounted) throws Exception {
        // Uses the current year and month, adding 1 because Calendar months count from 0. The
        // category is fixed and the note is empty.
        Calendar now = Calendar.getInstance();
        return TestSupport.record(uid, tel, zb, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day, kind, "餐饮", money, "", notCounted);
    }

    private static String text(View top, int id) {
        // Works for any TextView inside the given view, including the header row, which is not
        // part of the activity's own lookup.
        return ((TextView) top.findViewById(id)).getText().toString();
    }

    private static View header(MainActivity main) {
        ListView lv = main.findViewById(R.id.main_lv);
        // Position 0 of the wrapping HeaderViewListAdapter is the header. It is built with a null
        // convertView, and that one view is then watched for changes.
        return ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
    }

    @Test
    public void showsLedgerTodayOrMonthTotalsBudgetNoticeAndHidesAmounts() throws Exception {
        String tel = TestSupport.newPhone(), notice = "公告 " + tel;
        int uid = TestSupport.register(tel, "pw1234"), zb = ledger(uid, tel);
        record(uid, tel, zb, TODAY, 0, "10.5", 0);
        record(uid, tel, zb, TODAY, 1, "7", 0);
        record(uid, tel, zb, TODAY, 0, "100", 1);
        // On the 1st the extra record goes on the 2nd, so it always falls on another day of the
        // same month.
        record(uid, tel, zb, TODAY == 1 ? 2 : 1, 0, "2", 0);
        TestSupport.sql("UPDATE books SET yusuan=? WHERE fzhangbenid=?", 100, zb);
        // This updates every config row, so any test reading the notice afterwards sees this text.
        TestSupport.sql("UPDATE config SET gonggao1=?", notice);

        MainActivity main = TestSupport.loginToMain(tel, "pw1234");
        View top = header(main);
        // Waits for both the list and the header text, because the header may fill after the list
        // size is reached.
        await(() -> MainActivity.listAccountOfToday.size() == 3 && !text(top, R.id.item_mainlv_top_tv_day).isEmpty());
        assertEquals("日常", ((TextView) main.findViewById(R.id.main_top_tv_zhangbenname)).getText().toString());
        assertTrue(MainActivity.listAccountOfToday.stream().allMatch(a -> a.getDay() == TODAY));
        assertEquals("今日 -10.5￥,+7.0￥", text(top, R.id.item_mainlv_top_tv_day));
        assertEquals("￥ 12.50", text(top, R.id.item_mainlv_top_tv_out));
        assertEquals("￥ 7.00", text(top, R.id.item_mainlv_top_tv_in));
        assertEquals("￥ 87.50", text(top, R.id.item_mainlv_top_tv_budget));
        await(() -> notice.equals(text(top, R.id.item_mainlv_top_tv_info)));

        // This toggle switches the list from today's 3 records to the month's 4 and back.
        top.findViewById(R.id.item_mainlv_top_iv_dayormonth).performClick();
        await(() -> MainActivity.listAccountOfToday.size() == 4);
        top.findViewById(R.id.item_mainlv_top_iv_dayormonth).performClick();
        await(() -> MainActivity.listAccountOfToday.size() == 3);

        TextView out = top.findViewById(R.id.item_mainlv_top_tv_out);
        // The hide toggle masks the amounts with a password transformation and unmasks them on the
        // second click.
        top.findViewById(R.id.item_mainlv_top_iv_hide).performClick();
        assertTrue(out.getTransformationMethod() instanceof PasswordTransformationMethod);
        top.findViewById(R.id.item_mainlv_top_iv_hide).performClick();
        assertFalse(out.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static void deleteByLongPress(ListView lv, int fid) {
        // Row positions are shifted by one for the header, so the first record is at 1 and the
        // second at 2. The position depends on which record listAccountOfToday holds first.
        int pos = MainActivity.listAccountOfToday.get(0).getFid() == fid ? 1 : 2;
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
        // The negative button of the delete dialog is the one that confirms here. Idling the main
        // looper lets its handler and any follow-up dialog or toast appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressDeletesOnlyOwnRecordsAndBackAsksBeforeExit() throws Exception {
        String tel = TestSupport.newPhone(), clerk = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234"), zb = ledger(uid, tel);
        // userid 0 creates a new user with role 2 under the owner; the password is sent hashed
        // with CommonTools.md5my.
        post(ConstServlet.SAVEMYUSER, "userid", "0", "name", "记账员", "telnum", clerk, "password", CommonTools.md5my("c1"), "role", "2",
                "parentuserid", "" + uid, "deled", "0");
        int clerkId = (Integer) TestSupport.sql("SELECT fuserid FROM users WHERE ftelnum=?", clerk);
        // Links the clerk to the owner's ledger with fuseing 1, so the clerk's record is in the
        // ledger the owner sees.
        post(ConstServlet.SAVEUSERBOOK, "data", "[{\"fuserid\":" + clerkId + ",\"fzhangbenid\":" + zb + ",\"fuseing\":1}]");
        int others = record(clerkId, clerk, zb, TODAY, 0, "3", 0), own = record(uid, tel, zb, TODAY, 0, "5", 0);

        MainActivity main = TestSupport.loginToMain(tel, "pw1234");
        ListView lv = main.findViewById(R.id.main_lv);
        View top = header(main);
        await(() -> MainActivity.listAccountOfToday.size() == 2 && text(top, R.id.item_mainlv_top_tv_out).equals("￥ 8.00"));
        deleteByLongPress(lv, others);
        // Trying to delete someone else's record ends in a dialog message instead of a deletion.
        assertEquals("只能删除自己的记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        deleteByLongPress(lv, own);
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && text(top, R.id.item_mainlv_top_tv_out).equals("￥ 3.00"));
        // A missing row makes sql return null.
        assertNull(TestSupport.sql("SELECT fid FROM account WHERE fid=?", own));
        assertNotNull(TestSupport.sql("SELECT fid FROM account WHERE fid=?", others));
        assertEquals(others, MainActivity.listAccountOfToday.get(0).getFid());
        assertEquals(1, MainActivity.listAccountOfToday.size());

        // The first back press only shows the exit question.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确实要退出么?", shadowOf(exit).getMessage());
        // The positive button closes the question without finishing the activity, as the next two
        // checks show.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        // A second back press answered through TestSupport.confirm() finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.confirm(); // 确  定
        assertTrue(main.isFinishing());
    }
}

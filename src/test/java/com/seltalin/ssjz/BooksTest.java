/*
 * Robolectric tests of the ledger screens against the running server. Each test registers a fresh
 * phone number, seeds ledgers and records straight through server posts, then drives the screens
 * by clicks and checks both the views and the server's data. Screens started for a result are
 * built by hand from the intent the shadow captured, and their result is fed back with
 * returnResult. Checks on results that arrive later go through await.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.activity.BooksActivity;
import com.seltalin.ssjz.activity.BooksAddEditActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    static final Calendar NOW = Calendar.getInstance();
    /**
     * Calendar months are 0-based, so M adds one; the date is read once, when the class loads.
     */
    static final int Y = NOW.get(Calendar.YEAR), M = NOW.get(Calendar.MONTH) + 1, D = NOW.get(Calendar.DAY_OF_MONTH);

    /** A new ledger of the user, straight on the server; returns its id. */
    static int book(int uid, String name, String yusuan) throws Exception {
        // Passes fzhangbenid -1 for a new ledger and reads the created id back from
        // data.fzhangbenid.
        return post(ConstServlet.INSEREDITTBOOK, "fzhangbenid", "-1", "fuserid", "" + uid, "fname", name, "ftype", "日常",
                "fyusuan", yusuan).getJSONObject("data").getIntValue("fzhangbenid");
    }

    /** An expense record in the ledger, straight on the server. */
    static void record(int uid, String tel, int zb, int y, int m, int d, String money) throws Exception {
        // Only the ledger, date and amount vary; the category is always 餐饮.
        TestSupport.record(uid, tel, zb, y, m, d, 0, "餐饮", money, "", 0);
    }

    static JSONArray books(int uid) {
        try {
            return post(ConstServlet.GETBOOKLIST, "userid", "" + uid).getJSONArray("values");
        } catch (Exception e) {
            // Wraps the checked exception so books can be called inside await lambdas.
            throw new AssertionError(e);
        }
    }

    static int records(int uid, int zb) throws Exception {
        // day is sent as 0; the count is of what the server lists for the current year and month.
        return post(ConstServlet.GETACCOUNTLIST, "userid", "" + uid, "zhangbenid", "" + zb, "year", "" + Y, "month", "" + M,
                "day", "0").getJSONArray("values").size();
    }

    /** Opens the ledger screen from the main screen's ledger button and waits for its n rows. */
    static BooksActivity openBooks(MainActivity main, int n) {
        main.findViewById(R.id.main_top_zhangtao).performClick();
        // The click only records an intent on main's shadow; the ledger screen is built from that
        // intent here.
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lv = books.findViewById(R.id.books_lv);
        // Compares child views of the list, so n rows must all be laid out.
        await(() -> lv.getChildCount() == n);
        return books;
    }

    /** Long-presses row pos of the list and picks the context menu's item. */
    static void menu(ListView lv, int pos, int item) {
        lv.getChildAt(pos).performLongClick();
        // Item indices as these tests use them: 0 edit, 1 delete, 2 month locking, 3 moving
        // records.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        await(() -> true);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Builds the screen started for a result, as the program would. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the click started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void returnResult(Activity from, Activity to) {
        // Only a finished screen has its final result, so its code and intent are read from its
        // shadow and delivered to from.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(new Intent(from, to.getClass()), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void switchingLedgerShowsItsNameBudgetAndRecordsOnMain() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        int trip = book(uid, "旅行", "800");
        record(uid, tel, trip, Y, M, D, "30");
        MainActivity main = loginToMain(tel, "pw1234");
        TextView name = main.findViewById(R.id.main_top_tv_zhangbenname);
        // A freshly registered user starts on a ledger named 日常, so the list below holds it plus
        // 旅行.
        assertEquals("日常", text(name));

        BooksActivity books = openBooks(main, 2);
        ((ListView) books.findViewById(R.id.books_lv)).getChildAt(1).performClick();
        assertTrue(books.isFinishing());
        // Runs main's onStart by hand, as happens when the finished ledger screen uncovers it; the
        // checks below expect main to reload there.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        ListView lv = main.findViewById(R.id.main_lv);
        TextView budget = main.findViewById(R.id.item_mainlv_top_tv_budget);
        // The budget left for 旅行 is 800 - 30 = 770.00.
        await(() -> lv.getAdapter().getCount() == 2 && budget.getText().toString().equals("￥ 770.00"));
        assertEquals("旅行", text(name));
        assertEquals(trip, MyApplication.qj_zhangbenid);
        // The switch is stored on the server too: the second ledger's useing flag becomes 1.
        await(() -> books(uid).getJSONObject(1).getIntValue("useing") == 1);
    }

    /** The ledger form's type radios, once the types have come from the server. */
    static RadioGroup types(BooksAddEditActivity a) {
        RadioGroup types = a.findViewById(R.id.books_addedit_rgtype);
        // The four type radios come from the server, so the form is only used once all four exist.
        await(() -> types.getChildCount() == 4);
        return types;
    }

    static void save(BooksAddEditActivity a, String name, int type, String yusuan) {
        ((EditText) a.findViewById(R.id.books_addedit_edtname)).setText(name);
        ((RadioButton) types(a).getChildAt(type)).setChecked(true);
        ((EditText) a.findViewById(R.id.books_addedit_yusuan)).setText(yusuan);
        a.findViewById(R.id.books_addedit_btnsave).performClick();
    }

    @Test
    public void addingASecondLedgerNeedsVipThenAddAndEditIt() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        MainActivity main = loginToMain(tel, "pw1234");
        BooksActivity books = openBooks(main, 1);
        books.findViewById(R.id.books_tv_add).performClick();
        // Without VIP, adding a second ledger only shows a message and starts no screen.
        assertTrue(TestSupport.message().startsWith("此功能只对VIP会员开放使用"));
        assertNull(shadowOf(books).peekNextStartedActivity());

        setVip(tel, "1");
        // Logs in again so the app picks up the new VIP flag.
        main = loginToMain(tel, "pw1234");
        books = openBooks(main, 1);
        books.findViewById(R.id.books_tv_add).performClick();
        BooksAddEditActivity add = started(books, BooksAddEditActivity.class);
        RadioGroup types = types(add);
        add.findViewById(R.id.books_addedit_btnsave).performClick();
        // Saving with an empty name stays on the form and shows a toast.
        assertEquals("账本名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Type index 3 is saved as 装修, which the server check below confirms.
        save(add, "装修", 3, "1200");
        returnResult(books, add);
        awaitToast("新增成功");
        assertEquals("装修", books(uid).getJSONObject(1).getString("type"));

        ListView lv = books.findViewById(R.id.books_lv);
        await(() -> lv.getChildCount() == 2);
        menu(lv, 1, 0);
        BooksAddEditActivity edit = started(books, BooksAddEditActivity.class);
        types = types(edit);
        assertEquals("装修", text(edit.findViewById(R.id.books_addedit_edtname)));
        // The budget typed as 1200 is shown back as 1200.0.
        assertEquals("1200.0", text(edit.findViewById(R.id.books_addedit_yusuan)));
        assertTrue(((RadioButton) types.getChildAt(3)).isChecked());
        save(edit, "新房", 1, "1500");
        returnResult(books, edit);
        awaitToast("修改成功");
        assertEquals("新房", text(lv.getChildAt(1).findViewById(R.id.item_bookslv_name)));
        JSONObject saved = books(uid).getJSONObject(1);
        // Type index 1 is stored as 生意, and the server returns the budget with two decimals.
        assertEquals("新房 生意 1500.00", saved.getString("name") + " " + saved.getString("type") + " " + saved.getString("yusuan"));
    }

    @Test
    public void savingALedgerWhoseTypeIsNotListedAsksForOne() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        // 家庭 matches none of the four type radios, so the edit form opens with nothing checked.
        sql("UPDATE books SET type = ? WHERE userid = ?", "家庭", uid);
        BooksActivity books = openBooks(loginToMain(tel, "pw1234"), 1);
        menu(books.findViewById(R.id.books_lv), 0, 0);
        BooksAddEditActivity edit = started(books, BooksAddEditActivity.class);
        types(edit);
        edit.findViewById(R.id.books_addedit_btnsave).performClick();
        assertEquals("请选择账本类型", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deletingRefusesTheActiveLedgerAndOneWithRecords() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        record(uid, tel, book(uid, "店铺", "0"), Y, M, D, "12");
        book(uid, "备用", "0");
        BooksActivity books = openBooks(loginToMain(tel, "pw1234"), 3);
        ListView lv = books.findViewById(R.id.books_lv);
        // Row 0 is the active ledger and is refused with a message before any confirmation; row 1
        // has a record and is refused after confirming; row 2 is empty and is deleted.
        menu(lv, 0, 1);
        assertEquals("此账本正在使用，不能被删除！", TestSupport.message());
        menu(lv, 1, 1);
        TestSupport.confirm();
        awaitToast("该账本已有流水，禁止删除");
        menu(lv, 2, 1);
        TestSupport.confirm();
        awaitToast("操作成功");
        await(() -> lv.getChildCount() == 2);
        assertEquals(2, books(uid).size());
    }

    static TextView month(GridView grid, int pos) {
        return grid.getChildAt(pos).findViewById(R.id.item_dialogcal_fengzhang_tv_month);
    }

    static int lockIcon(GridView grid, int pos) {
        // getCreatedFromResId tells which drawable resource the lock icon was set from.
        return shadowOf(((ImageView) grid.getChildAt(pos).findViewById(R.id.item_dialogcal_fengzhang_iv_lock)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void lockingMonthsOffersYearsWithRecordsAndSavesTheNewState() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        setVip(tel, "1");
        int zb = books(uid).getJSONObject(0).getIntValue("fzhangbenid");
        // Records in 2023 and 2024 give two year tabs; July of 2024 is then locked on the server.
        record(uid, tel, zb, 2023, 3, 5, "10");
        record(uid, tel, zb, 2024, 5, 6, "10");
        record(uid, tel, zb, 2024, 7, 6, "10");
        post(ConstServlet.SETACCOUNTMONTHLIST, "zhangbenid", "" + zb, "data",
                "[{\"fzhangbenid\":" + zb + ",\"fyear\":2024,\"fmonth\":7,\"flocked\":1}]");
        BooksActivity books = openBooks(loginToMain(tel, "pw1234"), 1);
        menu(books.findViewById(R.id.books_lv), 0, 2);
        Dialog dlg = ShadowDialog.getLatestDialog();
        LinearLayout years = dlg.findViewById(R.id.dialog_calendarfengzhang_layout);
        GridView grid = dlg.findViewById(R.id.dialog_calendarfengzhang_gv_month);
        // Months sit at positions 0-11, so 6 is July, shown locked, and 4 is May, which has a
        // record and shows red.
        await(() -> years.getChildCount() == 2 && grid.getChildCount() == 12 && lockIcon(grid, 6) == R.drawable.lock1
                && month(grid, 4).getCurrentTextColor() == Color.RED);
        assertEquals("2024", text(years.getChildAt(1).findViewById(R.id.item_dialogcal_hsv_tv)));
        TextView may = month(grid, 4);
        assertEquals("2024.5 " + Color.RED, may.getText() + " " + may.getCurrentTextColor());
        assertEquals(R.drawable.lock0, lockIcon(grid, 4));
        years.getChildAt(0).findViewById(R.id.item_dialogcal_hsv_tv).performClick();
        await(() -> grid.getChildCount() == 12 && month(grid, 2).getCurrentTextColor() == Color.RED);
        assertEquals("2023.3", month(grid, 2).getText().toString());
        years.getChildAt(1).findViewById(R.id.item_dialogcal_hsv_tv).performClick();
        await(() -> grid.getChildCount() == 12 && lockIcon(grid, 6) == R.drawable.lock1);

        // Each tap toggles a month: May becomes locked and July unlocked, so after saving only May
        // is locked for 2024.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        await(() -> lockIcon(grid, 4) == R.drawable.lock1 && lockIcon(grid, 6) == R.drawable.lock0);
        dlg.findViewById(R.id.dialog_calendarfengzhang_iv_save).performClick();
        awaitToast("保存成功");
        assertFalse(dlg.isShowing());
        JSONArray locked = post(ConstServlet.GETLOCKEDMONTHLIST, "zhangbenid", "" + zb, "year", "2024").getJSONArray("values");
        assertEquals(1, locked.size());
        assertEquals(5, locked.getJSONObject(0).getIntValue("fmonth"));
    }

    @Test
    public void movingRecordsEmptiesOneLedgerIntoAnother() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        int dest = books(uid).getJSONObject(0).getIntValue("fzhangbenid");
        int src = book(uid, "旧账", "0");
        record(uid, tel, src, Y, M, D, "5");
        record(uid, tel, src, Y, M, D, "6");
        BooksActivity books = openBooks(loginToMain(tel, "pw1234"), 2);
        menu(books.findViewById(R.id.books_lv), 1, 3);
        Dialog dlg = ShadowDialog.getLatestDialog();
        GridView grid = dlg.findViewById(R.id.dialog_merge_book_gv_booklist);
        // The grid lists the other ledgers as targets; here that is only the destination.
        await(() -> grid.getChildCount() == 1);
        assertEquals("源账本：旧账(日常)", text(dlg.findViewById(R.id.dialog_merge_book_tv_booksrc)));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestSupport.confirm();
        await(() -> TestSupport.message().startsWith("查看迁移后的流水步骤"));
        assertFalse(dlg.isShowing());
        // Both records now sit in the first ledger and none remain in 旧账.
        assertEquals(0, records(uid, src));
        assertEquals(2, records(uid, dest));
    }
}

/*
 * Tests the record-entry screen end to end. A logged-in main screen starts the record screen, and
 * the helpers pick a page and a category, type on its keypad and confirm the save dialog. The
 * tests then check the main screen's list of today's records and the records the server returns
 * for this month. openRecord must follow a click on the main screen that started the record
 * activity, because it takes that intent. newUser sets uid, which the records() and sub() calls
 * use to reach the server data of the logged-in user.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.activity.RecordActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Read once when the class loads, so records() always asks for the year and month the run
     * started in.
     */
    static final Calendar NOW = Calendar.getInstance();

    /** Opens the record screen the main screen started, on the given page, once its categories are in. */
    static RecordActivity openRecord(MainActivity main, int page) {
        // getNextStartedActivity hands back the next recorded start of main and removes it, so
        // each call uses one start; the assert catches a click that opened some other screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        RecordActivity rec = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ((ViewGroup) ((ViewGroup) rec.findViewById(R.id.activity_record_stl_title)).getChildAt(0)).getChildAt(page).performClick();
        assertEquals(page, ((ViewPager) rec.findViewById(R.id.activity_record_vp_title)).getCurrentItem());
        // Categories fill the grid after setup, so this waits until the page's grid has items;
        // tests click grid positions right after returning.
        TestSupport.await(() -> ((GridView) v(rec, page, R.id.frag_record_gv)).getCount() > 0);
        return rec;
    }

    /**
     * In these tests page 0 holds the categories saved with kind 0 and page 1 those saved with
     * kind 1.
     */
    static RecordActivity add(MainActivity main, int page) {
        main.findViewById(R.id.main_btn_add).performClick();
        return openRecord(main, page);
    }

    /** A view of the record page. */
    static <T extends View> T v(RecordActivity rec, int page, int id) {
        // The page's fragment is taken by its index in the fragment manager's list; an edited
        // record opens with a single fragment, so page must then be 0.
        return rec.getSupportFragmentManager().getFragments().get(page).getView().findViewById(id);
    }

    /** Presses keys on the page's keypad: digits and ".", D delete, C clear, = OK. */
    static void keys(RecordActivity rec, int page, String keys) throws Exception {
        // The getter of the keypad's listener is not public on KeyboardView, so it is found by
        // reflection and made accessible, and key events go straight to the app's listener.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener l = (KeyboardView.OnKeyboardActionListener) m.invoke(v(rec, page, R.id.frag_record_keyboard));
        for (char c : keys.toCharArray()) {
            // D, C and = become the Keyboard codes KEYCODE_DELETE (-5), KEYCODE_CANCEL (-3) and
            // KEYCODE_DONE (-4); every other character is sent as its char code. For example
            // "9912D.5" sends 9, 9, 1, 2, deletes the 2 and then adds ".5", which leaves 991.5.
            l.onKey(c == 'D' ? -5 : c == 'C' ? -3 : c == '=' ? -4 : c, null);
        }
        // The condition is already true, so this call does no more than whatever await runs before
        // its first check.
        TestSupport.await(() -> true);
    }

    /** Confirms the latest dialog's "确定"/"提交" (the app puts it on the negative button). */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> true);
    }

    /** Confirms the save and waits until the record screen closes. */
    static void save(RecordActivity rec) {
        confirm();
        // Waiting for isFinishing means that callers read the server or the main list only after
        // the screen has closed.
        TestSupport.await(rec::isFinishing);
    }

    /** This month's records of the user's ledger on the server. */
    static JSONArray records(int userid, int book) throws Exception {
        // Calendar months start at 0, hence the +1.
        return TestSupport.post(ConstServlet.GETACCOUNTLIST, "userid", "" + userid, "role", "0", "zhangbenid", "" + book,
                "year", "" + NOW.get(Calendar.YEAR), "month", "" + (NOW.get(Calendar.MONTH) + 1), "day", "0").getJSONArray("values");
    }

    /** Back on the main screen: its list of today's records, once it holds n of them. */
    static ListView mainList(MainActivity main, int n) {
        // The record screen never stopped or restarted main in this setup, so main's onStart is
        // called directly, as happens when the user returns to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        ListView lv = main.findViewById(R.id.main_lv);
        TestSupport.await(() -> lv.getAdapter().getCount() == n + 1); // + the header
        return lv;
    }

    static String rowText(ListView lv, int row, int id) {
        // Builds the row's view from the adapter at position row, where 0 is the header, and reads
        // the TextView with the given id.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /** A 记账员 sub-account of the admin, granted the admin's ledger; returns its phone. */
    static String sub(int admin) throws Exception {
        String tel = TestSupport.newPhone();
        // Role 2 under parentuserid admin; the password is md5my of the same pw1234 the tests log
        // in with.
        TestSupport.post(ConstServlet.SAVEMYUSER, "userid", "0", "name", "记账员", "telnum", tel, "password",
                CommonTools.md5my("pw1234"), "role", "2", "parentuserid", "" + admin, "deled", "0");
        int id = -1;
        // Looks the new user up by phone; the loop keeps the fuserid of the last entry whose
        // ftelnum matches, and id stays -1 if none does.
        for (Object u : TestSupport.post(ConstServlet.GETMYUSER, "telnum", tel).getJSONArray("values")) {
            id = tel.equals(((JSONObject) u).getString("ftelnum")) ? ((JSONObject) u).getIntValue("fuserid") : id;
        }
        // The admin's first ledger in the returned list is the one that is granted.
        int book = TestSupport.post(ConstServlet.GETBOOKLIST, "userid", "" + admin, "telnum", "", "role", "0")
                .getJSONArray("values").getJSONObject(0).getIntValue("fzhangbenid");
        // The grant is a one-element JSON array built by concatenation, with fuseing set to 1.
        TestSupport.post(ConstServlet.SAVEUSERBOOK, "data", "[{\"fuserid\":" + id + ",\"fzhangbenid\":" + book + ",\"fuseing\":1}]");
        return tel;
    }

    /**
     * Set by newUser and read by the records() and sub() calls of the same test.
     */
    int uid;

    /** Loads the dictionaries, then registers a user (uid) and logs it in. */
    MainActivity newUser() throws Exception {
        // The dictionaries are loaded before the user is registered and logged in.
        CategoryTest.loadDicts();
        String tel = TestSupport.newPhone();
        uid = TestSupport.register(tel, "pw1234");
        return TestSupport.loginToMain(tel, "pw1234");
    }

    @Test
    public void addExpenseAndIncomeReachServerAndMainList() throws Exception {
        MainActivity main = newUser();

        RecordActivity rec = add(main, 0);
        // Opening the record screen asks for storage and camera permissions in one request, in
        // exactly this order.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}, shadowOf(rec).getLastRequestedPermission().requestedPermissions); // none granted yet
        ((GridView) v(rec, 0, R.id.frag_record_gv)).performItemClick(null, 1, 1);
        // Position 1 of page 0 is the 交通 category.
        assertEquals("交通", ((TextView) v(rec, 0, R.id.frag_record_tv_type)).getText().toString());
        TextView time = v(rec, 0, R.id.frag_record_tv_time);
        time.performClick();
        // The time dialog is the latest dialog; hour 8 and minute 5 must come back zero-padded as
        // "08:05" at the end of the time text.
        Dialog td = ShadowDialog.getLatestDialog();
        ((TimePicker) td.findViewById(R.id.dialog_time_tp)).setHour(8);
        ((TimePicker) td.findViewById(R.id.dialog_time_tp)).setMinute(5);
        td.findViewById(R.id.dialog_time_tv_ok).performClick();
        // The ok button closes the dialog.
        assertFalse(td.isShowing());
        assertTrue(time.getText().toString().endsWith(" 08:05"));
        v(rec, 0, R.id.frag_record_tv_beizhu).performClick();
        Dialog bz = ShadowDialog.getLatestDialog();
        ((EditText) bz.findViewById(R.id.dialog_beizhu_edt)).setText("地铁");
        bz.findViewById(R.id.dialog_beizhu_tv_ok).performClick();
        assertEquals("地铁", ((TextView) v(rec, 0, R.id.frag_record_tv_beizhu)).getText().toString());
        // This choice makes the server later report notjizhang 1 for the record.
        v(rec, 0, R.id.jiyibi_rbt_notjiru).performClick();
        keys(rec, 0, "9912D.5");
        assertEquals("991.5", ((EditText) v(rec, 0, R.id.frag_record_et_money)).getText().toString());
        // "=" accepts the amount and opens the dialog that save() confirms.
        keys(rec, 0, "=");
        save(rec);
        // Row 1 is the first record after the header.
        assertEquals("地铁", rowText(mainList(main, 1), 1, R.id.item_mainlv_tv_beizhu));

        // Position 1 of page 1 is the category the server later names 奖金, with kind 1.
        rec = add(main, 1);
        ((GridView) v(rec, 1, R.id.frag_record_gv)).performItemClick(null, 1, 1);
        keys(rec, 1, "1200=");
        save(rec);
        ListView lv = mainList(main, 2);
        // A TreeSet makes the check independent of row order; "+" sorts before "-", so "+ 1200.0￥"
        // comes first. The list shows a sign and one decimal, while the server sends two decimals.
        assertEquals("[+ 1200.0￥, - 991.5￥]", new java.util.TreeSet<>(java.util.Arrays.asList(
                rowText(lv, 1, R.id.item_mainlv_tv_money), rowText(lv, 2, R.id.item_mainlv_tv_money))).toString());

        // qj_zhangbenid is the ledger that login selected.
        JSONArray saved = records(uid, MyApplication.qj_zhangbenid);
        JSONObject in = saved.getJSONObject(0), out = saved.getJSONObject(1);
        // Server order is not relied on: if the first entry has kind 0 it is the expense, so the
        // two entries are swapped to leave the kind 1 record in in.
        if (in.getIntValue("kind") == 0) {
            in = out;
            out = saved.getJSONObject(0);
        }
        // The fields are kind 1, notjizhang 0 and money "1200.00"; imageid must equal the
        // category's icon resource.
        assertEquals("奖金 1 0 1200.00 " + R.mipmap.in_jiangjin_fs, in.getString("typename") + " " + in.get("kind") + " "
                + in.get("notjizhang") + " " + in.get("money") + " " + in.get("imageid"));
        assertEquals("交通 0 1 991.50 地铁 " + R.mipmap.ic_jiaotong_fs, out.getString("typename") + " " + out.get("kind") + " "
                + out.get("notjizhang") + " " + out.get("money") + " " + out.get("beizhu") + " " + out.get("imageid"));
        // The time chosen in the dialog reaches the server's time field.
        assertTrue(out.getString("time").endsWith(" 08:05"));
    }

    @Test
    public void editListedRecordUpdatesItAndOthersRecordIsRefused() throws Exception {
        MainActivity main = newUser();
        // The ledger is kept now, because the sub-account login later in the test sets the globals
        // again.
        int book = MyApplication.qj_zhangbenid;
        RecordActivity rec = add(main, 0);
        keys(rec, 0, "30=");
        save(rec);
        ListView lv = mainList(main, 1);
        // The fid of the only record, kept to prove the edit updates that record in place.
        int fid = records(uid, book).getJSONObject(0).getIntValue("fid");

        // Tapping row 1 opens that record for editing on the record screen.
        lv.performItemClick(null, 1, 1);
        rec = openRecord(main, 0);
        // An edited record opens with one page only.
        assertEquals(1, rec.getSupportFragmentManager().getFragments().size());
        // The stored 30 comes back as "30.0".
        assertEquals("30.0", ((EditText) v(rec, 0, R.id.frag_record_et_money)).getText().toString());
        ((GridView) v(rec, 0, R.id.frag_record_gv)).performItemClick(null, 2, 2);
        // C clears 30 before 45 is typed.
        keys(rec, 0, "C45=");
        save(rec);
        JSONArray saved = records(uid, book);
        assertEquals(1, saved.size());
        // Still one record with the same fid, so the edit replaced the record rather than adding
        // one.
        assertEquals(fid, saved.getJSONObject(0).getIntValue("fid"));
        assertEquals("购物 45.00", saved.getJSONObject(0).getString("typename") + " " + saved.getJSONObject(0).get("money"));

        // A sub-account sees the admin's record in the shared ledger but may not change it.
        MainActivity.listAccountOfToday.clear();
        // sub(uid) creates a sub-account that shares the admin's ledger. The static list was
        // cleared above, so the wait sees the sub-account's own load and not the admin's leftover
        // entry.
        main = TestSupport.loginToMain(sub(uid), "pw1234");
        TestSupport.await(() -> MainActivity.listAccountOfToday.size() == 1);
        ((ListView) main.findViewById(R.id.main_lv)).performItemClick(null, 1, 1);
        rec = openRecord(main, 0);
        keys(rec, 0, "C99=");
        // The refusal comes at "=": the screen stays open and the server amount stays 45.00.
        assertEquals("只能修改自己的记录", TestSupport.message());
        assertFalse(rec.isFinishing());
        assertEquals("45.00", records(uid, book).getJSONObject(0).getString("money"));
    }

    @Test
    public void emptyOrZeroAmountClosesWithoutSavingAndTooLargeIsRefused() throws Exception {
        MainActivity main = newUser();
        // An empty amount ("=") and a zero amount ("0=") each close the screen at once, with no
        // save dialog.
        for (String amount : new String[] {"=", "0="}) {
            RecordActivity rec = add(main, 0);
            keys(rec, 0, amount);
            assertTrue(rec.isFinishing());
        }
        // After the reset, a null latest dialog shows that the oversized amount opened no dialog.
        ShadowDialog.reset();
        RecordActivity rec = add(main, 0);
        // 6550001 is one over 6,550,000, the 655万 limit named in the toast.
        keys(rec, 0, "6550001=");
        assertEquals("金额不允许大于655万", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(rec.isFinishing());
        // None of the three attempts left a record on the server.
        assertEquals(0, records(uid, MyApplication.qj_zhangbenid).size());
    }
}

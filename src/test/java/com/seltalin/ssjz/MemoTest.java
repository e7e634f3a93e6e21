/*
 * Tests the memo book screen, BeiWangLuActivity. Memos are seeded by posting SAVEBEIWANGLU with
 * fid -1. The screen is opened for a user by setting MyApplication.qj_work_userid before building
 * it, and the rows are read back by their text1 views. The add and edit dialog is driven through
 * fill(). Calling open() again builds a new screen that loads from the server, which is how the
 * tests check that changes were stored and not just shown. The lv field always refers to the
 * screen opened last.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltalin.ssjz.activity.BeiWangLuActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.Beiwanglu;
import com.seltalin.ssjz.constant.ConstServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    /**
     * The list of the screen opened most recently, reassigned by open() and by the first test.
     * titles() and the waits read whichever list is current.
     */
    private ListView lv;

    private static int user() throws Exception {
        // A fresh account whose phone number the caller never needs.
        return TestSupport.register(TestSupport.newPhone(), "abc123");
    }

    private static void memo(int uid, String title, long date) throws Exception {
        // fid -1 asks the server for a new memo. fdate is the value the list orders by, newest
        // first.
        TestSupport.post(ConstServlet.SAVEBEIWANGLU, "fid", "-1", "fuserid", "" + uid, "ftitle", title,
                "fdate", "" + date, "fcolor", "0", "fnote", "");
    }

    /** Opens the memo book as the user and waits for its list of n memos. */
    private BeiWangLuActivity open(int uid, int n) {
        // The screen reads the user from this static, so it has to be set before the activity is
        // built.
        MyApplication.qj_work_userid = uid;
        TestSupport.server();
        BeiWangLuActivity screen = Robolectric.buildActivity(BeiWangLuActivity.class).setup().get();
        lv = screen.findViewById(R.id.bwl_lv);
        // Waits for exactly n rows, so 0 also works as the count for a new user's empty book.
        TestSupport.await(() -> lv.getCount() == n);
        return screen;
    }

    /** The titles the rows show, top first. */
    private List<String> titles() {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Each row view is built fresh with a null convertView, and its title is read from
            // android.R.id.text1.
            t.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(android.R.id.text1)).getText().toString());
        }
        return t;
    }

    private static AlertDialog fill(String title, int color) {
        // Uses the latest dialog, so calling fill twice edits the same open dialog as long as no
        // other dialog appeared in between.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.bwl_et_title)).setText(title);
        RadioGroup colors = d.findViewById(R.id.bwl_rg_color);
        // The colour is chosen by the radio button's index in the group, looked up through its
        // child view id.
        colors.check(colors.getChildAt(color).getId());
        // The negative button saves. Idling the main looper lets the dialog's handling, toasts and
        // list updates run before the caller checks.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void mainOpensMemosOfTheUserNewestFirst() throws Exception {
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "abc123");
        memo(uid, "旧", 1000);
        memo(uid, "新", 3000);
        memo(uid, "中", 2000);
        memo(user(), "别人的", 4000);
        MainActivity main = TestSupport.loginToMain(tel, "abc123");
        main.findViewById(R.id.main_btn_beiwanglu).performClick();
        // The memo screen is built from the intent the main screen started, so it gets whatever
        // that intent carries.
        lv = Robolectric.buildActivity(BeiWangLuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()
                .findViewById(R.id.bwl_lv);
        TestSupport.await(() -> lv.getCount() > 0);
        assertEquals(Arrays.asList("新", "中", "旧"), titles());
    }

    @Test
    public void addRefusesAnEmptyTitleThenSavesTitleNoteAndColour() throws Exception {
        int uid = user();
        BeiWangLuActivity screen = open(uid, 0);
        screen.findViewById(R.id.bwl_tv_add).performClick();
        // A title of only spaces is refused with a toast, and the dialog stays open for another
        // try.
        AlertDialog d = fill("  ", 0);
        assertEquals("请输入备忘标题", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.bwl_et_note)).setText("鸡蛋、牛奶");
        fill("买菜", 2);
        TestSupport.await(() -> lv.getCount() == 1);
        assertFalse(d.isShowing());
        open(uid, 1);   // kept by the server
        Beiwanglu m = (Beiwanglu) lv.getItemAtPosition(0);
        // Compares title, note and colour in one string; the radio at index 2 is stored as
        // 0xFF90CAF9.
        assertEquals("买菜 鸡蛋、牛奶 " + 0xFF90CAF9, m.getFtitle() + " " + m.getFnote() + " " + m.getFcolor());
    }

    @Test
    public void clickEditsAMemoAndMovesItToTheTop() throws Exception {
        int uid = user();
        memo(uid, "旧标题", 1000);
        memo(uid, "另一个", 2000);
        open(uid, 2);
        // Position 1 is the older memo, dated 1000, since newer ones come first.
        lv.performItemClick(null, 1, 0);
        assertEquals("旧标题", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bwl_et_title)).getText().toString());
        fill("新标题", 3);
        TestSupport.await(() -> titles().get(0).equals("新标题"));
        open(uid, 2);
        assertEquals(Arrays.asList("新标题", "另一个"), titles());
        // The radio at index 3 is stored as 0xFFF48FB1.
        assertEquals(0xFFF48FB1, ((Beiwanglu) lv.getItemAtPosition(0)).getFcolor());
    }

    @Test
    public void longPressDeletesAMemoAfterConfirming() throws Exception {
        int uid = user();
        memo(uid, "A", 1000);
        memo(uid, "B", 2000);
        open(uid, 2);
        // Position 0 is B, dated 2000, so A is the only memo that remains after the delete.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> lv.getCount() == 1);
        open(uid, 1);
        assertEquals(Arrays.asList("A"), titles());
    }
}

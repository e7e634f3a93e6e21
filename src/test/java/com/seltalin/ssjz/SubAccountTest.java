/*
 * Tests sub-account management end to end. Data is seeded straight on the server through sub,
 * login and TestSupport.post, and the admin then logs in through the real screens.
 * UserManageActivity, UserAddEditActivity and UserBookActivity are driven by clicks, and each
 * result is handed back with BooksTest.returnResult. Outcomes are checked in the list rows and
 * also by logging in on the server. Replies arrive on the main looper, so every check after a
 * click goes through await.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.*;
import static com.seltalin.ssjz.BooksTest.menu;
import static com.seltalin.ssjz.TestSupport.message;
import static com.seltalin.ssjz.BooksTest.started;
import static com.seltalin.ssjz.BooksTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.activity.UserAddEditActivity;
import com.seltalin.ssjz.activity.UserBookActivity;
import com.seltalin.ssjz.activity.UserManageActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {
    /** A 记账员 of the admin, straight on the server; returns its phone. */
    static String sub(int admin, String pwd) throws Exception {
        // A fresh phone per call keeps repeated seeding from clashing with earlier registrations.
        String tel = newPhone();
        // The password is hashed with md5my, as login does, so login(tel, pwd) with the same plain
        // text matches. A role of "2" is what the list shows as 记账员.
        post(ConstServlet.SAVEMYUSER, "userid", "0", "name", "小王", "telnum", tel, "password", CommonTools.md5my(pwd), "role", "2",
                "parentuserid", "" + admin, "deled", "0");
        return tel;
    }

    static JSONObject login(String tel, String pwd) throws Exception {
        // Returns the whole reply; callers read "code", "msg" or fields of "data" such as role and
        // userid.
        return post(ConstServlet.LOGIN, "telnum", tel, "password", CommonTools.md5my(pwd), "ip", "");
    }

    /** Logs the admin in and opens the sub-account screen with its n rows. */
    static ListView manage(String tel, int n) {
        // The password is fixed, so every caller must register the admin with "pw1234".
        loginToMain(tel, "pw1234");
        ListView lv = Robolectric.buildActivity(UserManageActivity.class).setup().get().findViewById(R.id.usermanage_lv);
        // Rows load asynchronously; n must equal the admin's exact row count, or await times out
        // after 15 seconds.
        await(() -> lv.getChildCount() == n);
        return lv;
    }

    /**
     * Joins the name and role label with a space; the admin row has an empty name, so it reads "
     * 管理员".
     */
    static String row(ListView lv, int pos) {
        return text(lv.getChildAt(pos).findViewById(R.id.item_userlv_tv_name)) + " "
                + text(lv.getChildAt(pos).findViewById(R.id.item_userlv_tv_role));
    }

    /**
     * This icon toggles whether the account is disabled, and its drawable shows the current state.
     */
    static ImageView icon(ListView lv, int pos) {
        return lv.getChildAt(pos).findViewById(R.id.item_userlv_iv_del);
    }

    static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void adminListsAddsAndEditsSubAccounts() throws Exception {
        String tel = newPhone();
        register(tel, "pw1234");
        // Adding sub-accounts needs VIP; without it the add button shows the VIP prompt instead
        // (see the third test).
        setVip(tel, "1");
        ListView lv = manage(tel, 1);
        UserManageActivity um = (UserManageActivity) lv.getContext();
        assertEquals(" 管理员", row(lv, 0));
        um.findViewById(R.id.usermanage_tv_add).performClick();
        UserAddEditActivity add = started(um, UserAddEditActivity.class);
        // Saving with empty fields must be refused with a toast before any request is sent.
        add.findViewById(R.id.user_addedit_btnsave).performClick();
        assertEquals("电话号码和姓名不允许为空", ShadowToast.getTextOfLatestToast());
        String sub = newPhone();
        set(add, R.id.user_addedit_edt_name, "小王");
        set(add, R.id.user_addedit_edt_telnum, sub);
        ((RadioButton) add.findViewById(R.id.user_addedit_rbtn_role2)).setChecked(true);
        add.findViewById(R.id.user_addedit_btnsave).performClick();
        // Hands the add screen's result back to the list, which reloads and shows the new row.
        BooksTest.returnResult(um, add);
        await(() -> lv.getChildCount() == 2);
        assertEquals("小王 记账员", row(lv, 1));
        // The form had no password field, yet the new account logs in with 888888, so that is the
        // default password a new sub-account gets.
        assertEquals(2, login(sub, "888888").getJSONObject("data").getIntValue("role"));

        // Opens row 1's context menu and picks item 1. The tests' outcomes show item 1 edits, 2
        // deletes, 3 assigns ledgers and 4 resets the password.
        menu(lv, 1, 1);
        UserAddEditActivity edit = started(um, UserAddEditActivity.class);
        assertEquals("小王", text(edit.findViewById(R.id.user_addedit_edt_name)));
        assertTrue(((RadioButton) edit.findViewById(R.id.user_addedit_rbtn_role2)).isChecked());
        set(edit, R.id.user_addedit_edt_name, "小李");
        ((RadioButton) edit.findViewById(R.id.user_addedit_rbtn_role1)).setChecked(true);
        edit.findViewById(R.id.user_addedit_btnsave).performClick();
        BooksTest.returnResult(um, edit);
        await(() -> row(lv, 1).equals("小李 记账主管"));
        // Switching to role1 is stored on the server as role 1, shown as 记账主管.
        assertEquals(1, login(sub, "888888").getJSONObject("data").getIntValue("role"));
    }

    @Test
    public void editingASubAccountKeepsItsPassword() throws Exception {
        String tel = newPhone();
        String sub = sub(register(tel, "pw1234"), "abc123");
        setVip(tel, "1");
        ListView lv = manage(tel, 2);
        UserManageActivity um = (UserManageActivity) lv.getContext();
        menu(lv, 1, 1);
        UserAddEditActivity edit = started(um, UserAddEditActivity.class);
        set(edit, R.id.user_addedit_edt_name, "小李");
        edit.findViewById(R.id.user_addedit_btnsave).performClick();
        BooksTest.returnResult(um, edit);
        await(() -> row(lv, 1).equals("小李 记账员"));
        // Code 0 means the old password still works, so saving an edit left the password
        // untouched.
        assertEquals(0, login(sub, "abc123").getIntValue("code"));
    }

    @Test
    public void tappingTogglesASubAccountAndDeleteRemovesItButNotTheAdmin() throws Exception {
        String tel = newPhone();
        String sub = sub(register(tel, "pw1234"), "888888");
        ListView lv = manage(tel, 2);
        ((UserManageActivity) lv.getContext()).findViewById(R.id.usermanage_tv_add).performClick();
        assertTrue(message().startsWith("此功能只对VIP会员开放使用"));
        // Tapping the admin's own icon is refused rather than disabling it.
        icon(lv, 0).performClick();
        assertEquals("此为管理员账户，不能被禁用！", message());
        icon(lv, 1).performClick();
        // The icon changes only after the server answers, hence the wait; afterwards the server
        // rejects the sub's login as disabled.
        await(() -> shadowOf(icon(lv, 1).getDrawable()).getCreatedFromResId() == R.drawable.cancel);
        assertEquals("该账户已被禁用，请联系管理员", login(sub, "888888").getString("msg"));
        icon(lv, 1).performClick();
        await(() -> shadowOf(icon(lv, 1).getDrawable()).getCreatedFromResId() == R.drawable.ok);
        // Tapping again re-enables the account, and it logs in with its role unchanged.
        assertEquals(2, login(sub, "888888").getJSONObject("data").getIntValue("role"));

        menu(lv, 0, 2);
        assertEquals("此为管理员账户，不能被删除", message());
        menu(lv, 1, 2);
        TestSupport.confirm();
        await(() -> message().equals("删除成功！") && lv.getChildCount() == 1);
        // Asking the server for the admin's users confirms that only the admin row remains.
        assertEquals(1, post(ConstServlet.GETMYUSER, "telnum", tel).getJSONArray("values").size());
    }

    @Test
    public void subAccountSeesExactlyTheLedgersItIsGiven() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        // Registration already gave the admin one ledger, so this second one makes two checkboxes.
        int shop = BooksTest.book(uid, "店铺", "300");
        BooksTest.record(uid, tel, shop, BooksTest.Y, BooksTest.M, BooksTest.D, "20");
        String sub = sub(uid, "888888");
        ListView lv = manage(tel, 2);
        menu(lv, 0, 3);
        assertEquals("此为管理员账户，无需设置账本！", message());
        menu(lv, 1, 3);
        UserManageActivity um = (UserManageActivity) lv.getContext();
        UserBookActivity ub = started(um, UserBookActivity.class);
        RadioGroup boxes = ub.findViewById(R.id.user_book_rg_book);
        await(() -> boxes.getChildCount() == 2);
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        ub.findViewById(R.id.user_book_btnsave).performClick();
        BooksTest.returnResult(um, ub);
        await(() -> message().equals("成功设置子账户的账本！"));

        MainActivity main = loginToMain(sub, "888888");
        TextView name = main.findViewById(R.id.main_top_tv_zhangbenname);
        ListView records = main.findViewById(R.id.main_lv);
        await(() -> text(name).equals("店铺") && records.getAdapter().getCount() == 2);
        // The sub sees only its assigned ledger, not the admin's default one.
        assertEquals(1, MainActivity.listBook.size());
    }

    @Test
    public void uncheckingEveryLedgerTakesThemAllAway() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        String sub = sub(uid, "888888");
        int subId = login(sub, "888888").getJSONObject("data").getIntValue("userid");
        // Assigns the admin's first ledger to the sub directly, using SAVEUSERBOOK's JSON array of
        // fuserid/fzhangbenid pairs.
        post(ConstServlet.SAVEUSERBOOK, "data", "[{\"fuserid\":" + subId + ",\"fzhangbenid\":"
                + BooksTest.books(uid).getJSONObject(0).getIntValue("fzhangbenid") + "}]");
        ListView lv = manage(tel, 2);
        menu(lv, 1, 3);
        UserManageActivity um = (UserManageActivity) lv.getContext();
        UserBookActivity ub = started(um, UserBookActivity.class);
        RadioGroup boxes = ub.findViewById(R.id.user_book_rg_book);
        // The box starts checked, which shows the screen reads the existing assignment from the
        // server.
        await(() -> boxes.getChildCount() == 1 && ((CheckBox) boxes.getChildAt(0)).isChecked());
        ((CheckBox) boxes.getChildAt(0)).setChecked(false);
        ub.findViewById(R.id.user_book_btnsave).performClick();
        BooksTest.returnResult(um, ub);
        // Waiting on the server's own list proves the assignment was really removed, not just
        // unchecked on screen.
        await(() -> BooksTest.books(subId).isEmpty());
        // openMain is used because loginToMain would wait for a ledger id above zero that never
        // arrives.
        TextView name = openMain(sub, "888888").findViewById(R.id.main_top_tv_zhangbenname);
        await(() -> "无账本，请管理员设置工作账本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无账本", text(name));
    }

    @Test
    public void resetPasswordLetsTheSubAccountLogInWith888888() throws Exception {
        String tel = newPhone();
        int uid = register(tel, "pw1234");
        String sub = sub(uid, "abc123");
        // The sub needs a ledger, or loginToMain at the end would wait forever.
        post(ConstServlet.SAVEUSERBOOK, "data", "[{\"fuserid\":" + login(sub, "abc123").getJSONObject("data").getIntValue("userid")
                + ",\"fzhangbenid\":" + BooksTest.books(uid).getJSONObject(0).getIntValue("fzhangbenid") + "}]");
        ListView lv = manage(tel, 2);
        menu(lv, 0, 4);
        assertEquals("此为管理员账户，不允许初始化密码！", message());
        menu(lv, 1, 4);
        await(() -> message().equals("初始化密码成功！[888888]"));
        // The old password is rejected after the reset.
        assertEquals("用户名或密码错误", login(sub, "abc123").getString("msg"));
        loginToMain(sub, "888888");
        // qj_role is set from the login reply.
        assertEquals(2, MyApplication.qj_role);
    }
}

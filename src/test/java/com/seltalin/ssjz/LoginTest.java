/*
 * Tests the login screen through real view clicks under Robolectric. Each test registers a fresh
 * phone number with TestSupport and opens LoginActivity through open(). It then checks the outcome
 * in shared preferences, toasts, started activities, MyApplication statics and database rows. The
 * tests cover the remember-password switch, the messages for a wrong password and for an
 * unreachable server, and moving a guest's ledger and records to an account that logs in
 * afterwards. ConstServlet.SERVER and the MyApplication fields are static, so one test's changes
 * stay visible to code that runs later.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.seltalin.ssjz.activity.LoginActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.activity.SettingActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The Robolectric application, used to read shared preferences and to inspect activities
     * started from any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static LoginActivity open() {
        // TestSupport.server() runs before every build of the screen, so each login screen a test
        // opens is preceded by this call.
        TestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((RadioButton) login.findViewById(R.id.rb_user_tongyi)).setChecked(true);
        return login;
    }

    private static String text(LoginActivity login, int id) {
        // Returns the field's current content, so an untouched field compares equal to "".
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void rememberPasswordFillsTheNextLoginOnlyWhenOn() throws Exception {
        // Turns the switch on, logs in, and checks that the next screen is prefilled. Then it
        // turns the switch off, logs in, and checks that the screen after that comes up empty.
        String tel = TestSupport.newPhone();
        TestSupport.register(tel, "pw1234");
        // The switch starts off, as the guest test also relies on, so this single click turns it
        // on.
        open().findViewById(R.id.login_swh_remenberpwd).performClick();
        TestSupport.loginToMain(tel, "pw1234");
        // The empty default keeps the wait going until the "password" preference actually holds
        // pw1234.
        await(() -> "pw1234".equals(SPUtils.getPrefString(app, "password", "")));

        LoginActivity next = open();
        assertEquals(tel, text(next, R.id.phone));
        assertEquals("pw1234", text(next, R.id.password));
        // Clicking the switch on the prefilled screen turns it off again.
        next.findViewById(R.id.login_swh_remenberpwd).performClick();
        TestSupport.loginToMain(tel, "pw1234");
        // The null default means the wait ends only once the key exists and holds "", not while it
        // is missing.
        await(() -> "".equals(SPUtils.getPrefString(app, "password", null)));
        LoginActivity last = open();
        // With the switch off, the phone field comes up empty as well, not only the password.
        assertEquals("", text(last, R.id.phone));
        assertEquals("", text(last, R.id.password));
    }

    @Test
    public void wrongPasswordOrNoServerShowsTheMessageAndStaysOnLogin() throws Exception {
        // One screen is used for both failures: first wrong credentials against a running server,
        // then a request that cannot connect.
        String tel = TestSupport.newPhone();
        TestSupport.register(tel, "pw1234");
        LoginActivity login = open();
        ((EditText) login.findViewById(R.id.phone)).setText(tel);
        ((EditText) login.findViewById(R.id.password)).setText("pw9999");
        login.findViewById(R.id.loginBtn).performClick();
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Port 1 on localhost makes the second click's request fail to connect.
        ConstServlet.SERVER = "http://localhost:1/";
        login.findViewById(R.id.loginBtn).performClick();
        await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // TestSupport.server() runs again here, after the unreachable address has been used and
        // before the assertions.
        TestSupport.server();
        // Neither failure opened another screen or set a logged-in user id; -1 is the id with
        // nobody logged in.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1, MyApplication.qj_login_userid);
    }

    @Test
    public void guestLedgersAndRecordsMoveToTheAccountLoggedInLater() throws Exception {
        // Enters as a guest, saves one record, switches to a registered account from the settings
        // list, and checks that the record's owner columns were rewritten and the guest has no
        // books left.
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234");
        LoginActivity login = open();   // 记住密码 stays off
        // login_tv_youke enters without credentials; the user id read afterwards is the guest's.
        login.findViewById(R.id.login_tv_youke).performClick();
        // A one-element array lets the lambda store the intent it polls for, so it can be used
        // after the wait.
        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // MainActivity is built from the captured intent so it receives the extras the login
        // screen put in it.
        Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        // Waits until a ledger is chosen and the working phone equals the login phone, so the
        // record below uses the guest's ledger.
        await(() -> MyApplication.qj_zhangbenid > 0 && MyApplication.qj_work_telnum.equals(MyApplication.qj_login_telnum));
        int guest = MyApplication.qj_login_userid;
        int fid = MainScreenTest.record(guest, MyApplication.qj_login_telnum, MyApplication.qj_zhangbenid, MainScreenTest.TODAY, 0, "6", 0);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_lv)).performItemClick(null, 8, 8);   // 切换账号
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginToMain(tel, "pw1234");
        // Waits for the transfer toast and for two ledgers in MainActivity.listBook after the
        // move.
        await(() -> "临时账本已转入该正式账户下！".equals(ShadowToast.getTextOfLatestToast()) && MainActivity.listBook.size() == 2);
        assertEquals(uid, TestSupport.sql("SELECT fuserid FROM account WHERE fid=?", fid));
        assertEquals(tel, TestSupport.sql("SELECT ftelnum FROM account WHERE fid=?", fid));
        // COUNT(*) comes back as a long, hence 0L.
        assertEquals(0L, TestSupport.sql("SELECT COUNT(*) FROM books WHERE userid=?", guest));
    }
}

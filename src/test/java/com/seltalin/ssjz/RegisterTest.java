/*
 * Exercises the register and password-reset modes of one screen, chosen by its "type" extra,
 * against the test server. Each flow types a phone, asks for a code and reads it from the newest
 * SMSSDK log entry, then fills both password fields and submits; success is a started
 * LoginActivity. Registration also checks the error toasts, that the code countdown stops once the
 * screen is destroyed, and that the prefilled login reaches the main screen. Reset checks that an
 * unregistered phone gets no SMS and that only the new password logs in.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.seltalin.ssjz.activity.LoginActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.activity.RegisterActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static ActivityController<RegisterActivity> open(String type) {
        TestSupport.server();
        // The tests pass "register" or "find" as the type.
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", type)).setup();
    }

    private static void fill(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for a code for tel and types the one the SMS carried, with the password twice. */
    private static void codeAndPassword(RegisterActivity a, String tel, String pwd) {
        fill(a, R.id.etPhone, tel);
        a.findViewById(R.id.btnYanZhengCode).performClick();
        // Waiting for the sent toast first means the SMS log entry exists before it is read.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The newest SMSSDK entry is the one just sent.
        String sms = ShadowLog.getLogsForTag("SMSSDK").get(ShadowLog.getLogsForTag("SMSSDK").size() - 1).msg;
        // Its text up to the first ':' must name this phone with +86.
        assertEquals("SMS to +86 " + tel, sms.substring(0, sms.indexOf(':')));
        // The code is taken as the last four characters of the message.
        fill(a, R.id.etYanZhengcode, sms.substring(sms.length() - 4));
        fill(a, R.id.etPassword, pwd);
        fill(a, R.id.etPassword2, pwd);
    }

    private static Intent submit(RegisterActivity a) {
        a.findViewById(R.id.registerbtn).performClick();
        // A one-element array holds the intent, since the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // Polls until some activity start is recorded and keeps it.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        String tel = TestSupport.newPhone();
        ActivityController<RegisterActivity> c = open("register");
        RegisterActivity a = c.get();
        codeAndPassword(a, tel, "pw1234");
        fill(a, R.id.etPassword2, "pw9999");
        a.findViewById(R.id.registerbtn).performClick();
        // The mismatch is checked right after the click with no wait, so it is refused before any
        // request.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.etPassword2, "pw1234");
        String code = ((EditText) a.findViewById(R.id.etYanZhengcode)).getText().toString();
        // Chooses a code that always differs from the real one: "0001" if the real code is "0000",
        // otherwise "0000".
        fill(a, R.id.etYanZhengcode, code.equals("0000") ? "0001" : "0000");
        // Cleared so the await below sees only the toast from this click.
        ShadowToast.reset();
        a.findViewById(R.id.registerbtn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong code starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        fill(a, R.id.etYanZhengcode, code);

        Intent toLogin = submit(a);
        c.destroy();
        String countdown = ((Button) a.findViewById(R.id.btnYanZhengCode)).getText().toString();
        // If the button text is unchanged after 61 seconds of main-looper time, the countdown has
        // stopped ticking once the screen was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(countdown, ((Button) a.findViewById(R.id.btnYanZhengCode)).getText().toString());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The intent to login carries the new phone, which the login screen shows prefilled.
        assertEquals(tel, ((EditText) login.findViewById(R.id.phone)).getText().toString());
        ((RadioButton) login.findViewById(R.id.rb_user_tongyi)).setChecked(true);
        // With the agreement button checked above, login starts MainActivity; that start is
        // recorded on the application, so it is read there.
        login.findViewById(R.id.loginBtn).performClick();
        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // The global login phone now holds the registered number.
        assertEquals(tel, MyApplication.qj_login_telnum);
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        String tel = TestSupport.newPhone(), unknown = TestSupport.newPhone();
        TestSupport.register(tel, "old123");
        ActivityController<RegisterActivity> c = open("find");
        RegisterActivity a = c.get();
        fill(a, R.id.etPhone, unknown);
        a.findViewById(R.id.btnYanZhengCode).performClick();
        // An unknown phone is refused in find mode, and the next line shows no SMS was logged for
        // it.
        await(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").stream().noneMatch(l -> l.msg.contains(unknown)));

        codeAndPassword(a, tel, "new456");
        submit(a);
        c.destroy();
        // Code 0 is the successful login; the old password now gets a nonzero code.
        assertEquals(0, TestSupport.post(ConstServlet.LOGIN, "telnum", tel, "password", CommonTools.md5my("new456")).getIntValue("code"));
        assertNotEquals(0, TestSupport.post(ConstServlet.LOGIN, "telnum", tel, "password", CommonTools.md5my("old123")).getIntValue("code"));
    }
}

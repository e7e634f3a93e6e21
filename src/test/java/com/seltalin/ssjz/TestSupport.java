package com.seltalin.ssjz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.activity.LoginActivity;
import com.seltalin.ssjz.activity.MainActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.CommonTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * Shared by the tests: one server stand-in for the whole run, direct calls to it for setting up
 * data, and waiting for the app's background requests.
 */
public final class TestSupport {
    private static StubServer server;
    private static int phone = 0;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0, "jdbc:h2:mem:ssjz" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        }
        ConstServlet.SERVER = "http://localhost:" + server.getPort() + "/";
        com.seltalin.ssjz.utils.ftp.FTPBaby.port = server.getFtpPort(); // photos go to the server's FTP stand-in
        return server;
    }

    /** A phone number no other test has used. */
    public static synchronized String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + phone++) % 100000000);
    }

    /** Posts key, value, ... to the server stand-in as the app does and returns the reply. */
    public static JSONObject post(String servlet, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server().getPort() + "/" + servlet).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return JSON.parseObject(body.toString("UTF-8"));
        }
    }

    /** Registers a user with the server and returns its user id. */
    public static int register(String telnum, String password) throws Exception {
        return post(ConstServlet.REGISTGER, "telnum", telnum, "password", CommonTools.md5my(password), "ip", "")
                .getJSONObject("data").getIntValue("fuserid");
    }

    /** Saves a record on the server as the record screen does; returns its id. */
    public static int record(int uid, String tel, int zb, int y, int m, int d, int kind, String type, String money, String note,
                             int notCounted) throws Exception {
        return post(ConstServlet.SAVEACCOUNT, "fid", "-1", "fuserid", "" + uid, "ftelnum", tel, "fzhangbenid", "" + zb, "ftypename", type,
                "fimageid", "0", "fbeizhu", note, "fmoney", money, "ftime", "", "fyear", "" + y, "fmonth", "" + m, "fday", "" + d,
                "fkind", "" + kind, "fnotjizhang", "" + notCounted).getJSONObject("data").getIntValue("fid");
    }

    /** Runs one statement on the server's database; returns the first column of the first row for a query. */
    public static Object sql(String sql, Object... args) throws Exception {
        try (Connection c = DriverManager.getConnection(server().getJdbcUrl()); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            if (!ps.execute()) {
                return ps.getUpdateCount();
            }
            return ps.getResultSet().next() ? ps.getResultSet().getObject(1) : null;
        }
    }

    /** Clicks the latest alert's "确定"/"需要" button (the app puts them on the negative side). */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Test-only: makes the user a VIP ("1") or takes it away, straight in the server's database. */
    public static void setVip(String telnum, String vip) throws Exception {
        sql("UPDATE users SET fvip = ? WHERE ftelnum = ?", vip, telnum);
    }

    /**
     * Logs in through the login screen and opens the main screen it starts, once its ledger has
     * come from the server.
     */
    public static MainActivity loginToMain(String telnum, String password) {
        MainActivity activity = openMain(telnum, password);
        await(() -> MyApplication.qj_zhangbenid > 0 && MyApplication.qj_work_telnum.equals(telnum));
        return activity;
    }

    /** Logs in through the login screen and opens the main screen it starts, without waiting for its ledger. */
    public static MainActivity openMain(String telnum, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(telnum);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((RadioButton) login.findViewById(R.id.rb_user_tongyi)).setChecked(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities(); // e.g. a record screen's permission request
        login.findViewById(R.id.loginBtn).performClick();
        Intent[] main = new Intent[1];
        await(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

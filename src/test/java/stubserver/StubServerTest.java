// Part of the server stand-in for the app's absent backend: checks over HTTP the rules the app rests on.
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the server directly over HTTP without Robolectric, against its own H2 in-memory database;
 * DB_CLOSE_DELAY=-1 keeps that database alive between connections.
 */
public class StubServerTest {
    /**
     * One server and database serve both tests, so each test registers its own phone number.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0, "jdbc:h2:mem:stubservertest;DB_CLOSE_DELAY=-1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** POSTs the form (key, value, key, value, ...) like the app's NetUtils and parses the reply. */
    private static JSONObject post(String servlet, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort() + "/" + servlet).openConnection();
        c.setDoOutput(true);
        // The body is UTF-8, so the charset is declared for the Chinese type names.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so an HTTP error fails the test here.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
            // Every reply must carry a "values" array, even when its payload is under "data".
            assertEquals(JSONArray.class, reply.get("values").getClass());
            return reply;
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %032x pads it to 32 hex digits so a digest
        // with a leading zero keeps its length.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void loginAcceptsTheStoredMd5Only() throws Exception {
        JSONObject reg = post("appRegister", "telnum", "13800000001", "password", md5("123456"), "ip", "");
        assertEquals(0, reg.getIntValue("code"));
        int userid = reg.getJSONObject("data").getIntValue("fuserid");
        // Registering the same phone again must fail with a nonzero code.
        assertNotEquals(0, post("appRegister", "telnum", "13800000001", "password", md5("x")).getIntValue("code"));

        JSONObject ok = post("appLogin", "telnum", "13800000001", "password", md5("123456"), "ip", "");
        assertEquals(0, ok.getIntValue("code"));
        assertEquals(userid, ok.getJSONObject("data").getIntValue("userid"));
        // A new user starts as non-VIP with role 0.
        assertEquals("0", ok.getJSONObject("data").getString("vip"));
        assertEquals(0, ok.getJSONObject("data").getIntValue("role"));

        JSONObject bad = post("appLogin", "telnum", "13800000001", "password", md5("654321"), "ip", "");
        assertNotEquals(0, bad.getIntValue("code"));
        assertFalse(bad.getString("msg").isEmpty());
    }

    @Test
    public void listsByMonthOrDayAndTotalsLeaveOutNotCounted() throws Exception {
        int userid = post("appRegister", "telnum", "13800000002", "password", md5("1")).getJSONObject("data").getIntValue("fuserid");
        // Registration creates one ledger, already marked in use.
        JSONObject book = post("appGetBookList", "userid", "" + userid, "telnum", "13800000002", "role", "0").getJSONArray("values").getJSONObject(0);
        assertEquals(1, book.getIntValue("useing"));
        String zb = book.getString("fzhangbenid");
        // day, kind, money, notjizhang
        String[][] recs = {{"5", "0", "10.5", "0"}, {"5", "0", "100", "1"}, {"5", "1", "7", "0"}, {"9", "0", "2", "0"}};
        for (String[] x : recs) {
            assertEquals(0, post("appSaveAccount", "fid", "-1", "fuserid", "" + userid, "ftelnum", "13800000002", "fzhangbenid", zb,
                    "ftypename", "餐饮", "fimageid", "1", "fbeizhu", "", "fmoney", x[2], "ftime", "2024年03月0" + x[0] + "日 12:00",
                    "fyear", "2024", "fmonth", "3", "fday", x[0], "fkind", x[1], "fnotjizhang", x[3]).getIntValue("code"));
        }
        // Day "0" lists the whole month, so all four records come back, not-counted included;
        // q[11] is the day value.
        String[] q = {"userid", "" + userid, "role", "0", "zhangbenid", zb, "year", "2024", "month", "3", "day", "0"};
        assertEquals(4, post("appGetAccountList", q).getJSONArray("values").size());
        q[11] = "9";
        JSONArray day9 = post("appGetAccountList", q).getJSONArray("values");
        assertEquals(1, day9.size());
        assertEquals(9, day9.getJSONObject(0).getIntValue("day"));

        q[11] = "5";
        JSONObject t = post("appGetAccountTongJi", q).getJSONObject("data");
        // Day 5 spending is 10.5 because the 100 is left out. The month's spending is 10.5 + 2 =
        // 12.5, and income is 7 both ways.
        assertEquals(10.5, t.getDoubleValue("foutofday"), 1e-9);
        assertEquals(7, t.getDoubleValue("finofday"), 1e-9);
        assertEquals(12.5, t.getDoubleValue("foutofmonth"), 1e-9);
        assertEquals(7, t.getDoubleValue("finofmonth"), 1e-9);
    }
}

// Part of the server stand-in for the app's absent backend: the HTTP side (form parsing, dispatch by
// servlet name through a registry, reply envelope), the H2 schema, start/stop and main.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replies are {"code":0|1,"msg":...,"data":{...}|null,"values":[...]}; code 0 is success. Each
 * request runs in one transaction that is committed on success and rolled back on a failure reply.
 */
public class StubServer {
    /** One endpoint: reads the request, answers with ok(...) or fail(...). */
    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS users(fuserid INT AUTO_INCREMENT PRIMARY KEY, ftelnum VARCHAR NOT NULL,"
            + " fpassword VARCHAR NOT NULL, fnikename VARCHAR DEFAULT '' NOT NULL, frole INT DEFAULT 0 NOT NULL,"
            + " fparentuserid INT DEFAULT 0 NOT NULL, fdeled INT DEFAULT 0 NOT NULL, fvip VARCHAR DEFAULT '0' NOT NULL,"
            + " fhidden INT DEFAULT 0 NOT NULL, fip VARCHAR DEFAULT '' NOT NULL, fregdate TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
        "CREATE TABLE IF NOT EXISTS books(fzhangbenid INT AUTO_INCREMENT PRIMARY KEY, userid INT NOT NULL,"
            + " telnum VARCHAR DEFAULT '' NOT NULL, name VARCHAR NOT NULL, type VARCHAR DEFAULT '' NOT NULL,"
            + " useing INT DEFAULT 0 NOT NULL, yusuan DECIMAL(15,2) DEFAULT 0 NOT NULL)",
        "CREATE TABLE IF NOT EXISTS userbook(fid INT AUTO_INCREMENT PRIMARY KEY, fuserid INT NOT NULL,"
            + " fzhangbenid INT NOT NULL, fuseing INT DEFAULT 0 NOT NULL)",
        "CREATE TABLE IF NOT EXISTS booktype(fid INT AUTO_INCREMENT PRIMARY KEY, fname VARCHAR NOT NULL)",
        "CREATE TABLE IF NOT EXISTS kemu(fid INT AUTO_INCREMENT PRIMARY KEY, fuserid INT NOT NULL, ftypename VARCHAR NOT NULL,"
            + " fimageid INT NOT NULL, fimgidselected INT NOT NULL, fkind INT NOT NULL, freadonly INT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS kemupic(fid INT AUTO_INCREMENT PRIMARY KEY, fimageid INT NOT NULL, fimgidselected INT NOT NULL)",
        "CREATE TABLE IF NOT EXISTS account(fid INT AUTO_INCREMENT PRIMARY KEY, fuserid INT NOT NULL, ftelnum VARCHAR NOT NULL,"
            + " fzhangbenid INT NOT NULL, ftypename VARCHAR NOT NULL, fimageid INT NOT NULL, fbeizhu VARCHAR NOT NULL,"
            + " fmoney DECIMAL(15,2) NOT NULL, ftime VARCHAR NOT NULL, fyear INT NOT NULL, fmonth INT NOT NULL, fday INT NOT NULL,"
            + " fkind INT NOT NULL, fnotjizhang INT NOT NULL, fphoto1 VARCHAR NOT NULL, fphoto2 VARCHAR NOT NULL, fphoto3 VARCHAR NOT NULL)",
        "CREATE INDEX IF NOT EXISTS account_book ON account(fzhangbenid, fyear, fmonth)",
        "CREATE TABLE IF NOT EXISTS accountlock(fid INT AUTO_INCREMENT PRIMARY KEY, fzhangbenid INT NOT NULL, fyear INT NOT NULL,"
            + " fmonth INT NOT NULL, flocked INT NOT NULL, ftime VARCHAR DEFAULT '' NOT NULL, fbeizhu VARCHAR DEFAULT '' NOT NULL)",
        "CREATE TABLE IF NOT EXISTS config(fid INT AUTO_INCREMENT PRIMARY KEY, gonggao1 VARCHAR DEFAULT '' NOT NULL,"
            + " gonggao2 VARCHAR DEFAULT '' NOT NULL, gonggao3 VARCHAR DEFAULT '' NOT NULL, gonggao4 VARCHAR DEFAULT '' NOT NULL,"
            + " bak1 VARCHAR DEFAULT '' NOT NULL, bak2 VARCHAR DEFAULT '' NOT NULL, bak3 VARCHAR DEFAULT '' NOT NULL,"
            + " bak4 VARCHAR DEFAULT '' NOT NULL, bak5 VARCHAR DEFAULT '' NOT NULL, bak6 VARCHAR DEFAULT '' NOT NULL,"
            + " baki1 INT DEFAULT 0 NOT NULL, baki2 INT DEFAULT 0 NOT NULL, baki3 INT DEFAULT 0 NOT NULL,"
            + " baki4 INT DEFAULT 0 NOT NULL, baki5 INT DEFAULT 0 NOT NULL, baki6 INT DEFAULT 0 NOT NULL, useing INT DEFAULT 1 NOT NULL)",
        "CREATE TABLE IF NOT EXISTS yijian(fid INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR NOT NULL, yijian VARCHAR NOT NULL,"
            + " ip VARCHAR NOT NULL, sign VARCHAR NOT NULL, ftime TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
    };
    private static final String[] BOOK_TYPES = {"日常", "生意", "旅游", "装修"};

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final String jdbcUrl;
    private final Connection db;
    private final HttpServer http;
    private final FtpStub ftp;

    private StubServer(int port, String jdbcUrl) throws IOException, SQLException {
        this.jdbcUrl = jdbcUrl;
        org.h2.Driver.load(); // registers H2 for this class loader too (tests run the server in and outside Robolectric's)
        db = DriverManager.getConnection(jdbcUrl);
        schema(SCHEMA);
        Req r = new Req(new HashMap<>(), db);
        if (r.row("SELECT fid FROM booktype") == null) {
            for (String t : BOOK_TYPES) {
                r.exec("INSERT INTO booktype(fname) VALUES(?)", t);
            }
        }
        if (r.row("SELECT fid FROM config") == null) {
            r.exec("INSERT INTO config(gonggao1, gonggao2, gonggao3, gonggao4, useing) VALUES(?,?,?,?,?)", "", "", "", "", 1);
        }
        db.commit();
        UserHandlers.register(this);
        BookHandlers.register(this);
        AccountHandlers.register(this);
        KemuHandlers.register(this);
        MiscHandlers.register(this);
        MemoHandlers.register(this);
        // FTP for photos: on 2121 under target/stub-ftp/ beside a fixed port, else any free port and a temp folder
        ftp = FtpStub.start(port == 0 ? 0 : 2121, port == 0 ? java.nio.file.Files.createTempDirectory("stub-ftp").toFile() : new File("target/stub-ftp"));
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0 = any free port) over the H2 database at jdbcUrl. */
    public static StubServer start(int port, String jdbcUrl) {
        try {
            return new StubServer(port, jdbcUrl);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getFtpPort() {
        return ftp.getPort();
    }

    public File getFtpRoot() {
        return ftp.getRoot();
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public synchronized void stop() {
        http.stop(0);
        ftp.stop();
        try {
            db.close();
        } catch (SQLException ignored) {
            // already closed
        }
    }

    /** Adds or replaces the endpoint answering at /servletName. */
    public void register(String servletName, Handler handler) {
        handlers.put(servletName, handler);
    }

    /** Runs DDL statements (CREATE TABLE IF NOT EXISTS ...), e.g. for tables of added endpoints. */
    public synchronized void schema(String... ddl) throws SQLException {
        db.setAutoCommit(false);
        try (Statement st = db.createStatement()) {
            for (String sql : ddl) {
                st.execute(sql);
            }
        }
        db.commit();
    }

    public static JSONObject ok() {
        return reply(0, "ok", null, null);
    }

    public static JSONObject ok(JSONObject data) {
        return reply(0, "ok", data, null);
    }

    public static JSONObject ok(JSONArray values) {
        return reply(0, "ok", null, values);
    }

    public static JSONObject fail(String msg) {
        return reply(1, msg, null, null);
    }

    private static JSONObject reply(int code, String msg, JSONObject data, JSONArray values) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        o.put("values", values == null ? new JSONArray() : values);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Handler h = handlers.get(name);
            JSONObject reply = h == null ? fail("未知的接口：" + name) : call(h, params);
            byte[] out = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(h == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // malformed escape: skip the pair
            }
        }
    }

    private synchronized JSONObject call(Handler h, Map<String, String> params) {
        try {
            db.setAutoCommit(false);
            JSONObject reply = h.handle(new Req(params, db));
            if (reply.getIntValue("code") == 0) {
                db.commit();
            } else {
                db.rollback();
            }
            return reply;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                db.rollback();
            } catch (SQLException ignored) {
                // nothing to undo
            }
            return fail("服务器内部错误：" + e.getMessage());
        }
    }

    /** Runs on port 8086 (or args[0]) with a file database under target/stub-server/. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        File dir = new File("target/stub-server");
        dir.mkdirs();
        StubServer s = start(port, "jdbc:h2:file:" + new File(dir, "ssjz").getAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("ssjz stub server listening on http://localhost:" + s.getPort() + "/ (database " + s.getJdbcUrl() + "), FTP on port "
                + s.getFtpPort() + " (files under " + s.getFtpRoot() + ")");
        Thread.currentThread().join();
    }
}

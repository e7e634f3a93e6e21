// Part of the server stand-in for the app's absent backend: one request's form parameters plus the
// plain-JDBC helpers (every value bound as a PreparedStatement parameter) and shared look-ups.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Map;

public class Req {
    public final Map<String, String> params;
    public final Connection db;

    public Req(Map<String, String> params, Connection db) {
        this.params = params;
        this.db = db;
    }

    /** The parameter as sent, "" when missing. */
    public String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** An integer parameter ("12", "12.0"), or def when missing or unparsable. */
    public int i(String key, int def) {
        try {
            return (int) Double.parseDouble(s(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** An amount ("12.5", "1.0E7") rounded to cents, or null when unparsable. */
    public BigDecimal money(String key) {
        try {
            return BigDecimal.valueOf(Double.parseDouble(s(key).trim())).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A JSON array parameter (e.g. "data"); empty when missing or not an array. */
    public JSONArray arr(String key) {
        try {
            JSONArray a = JSON.parseArray(s(key));
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    private PreparedStatement prepare(String sql, int keys, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql, keys);
        for (int k = 0; k < args.length; k++) {
            ps.setObject(k + 1, args[k]);
        }
        return ps;
    }

    /** Rows as JSON objects keyed by the lower-cased column labels. */
    public JSONArray rows(String sql, Object... args) throws SQLException {
        JSONArray out = new JSONArray();
        try (PreparedStatement ps = prepare(sql, Statement.NO_GENERATED_KEYS, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                JSONObject row = new JSONObject(true);
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    row.put(md.getColumnLabel(c).toLowerCase(Locale.ROOT), rs.getObject(c));
                }
                out.add(row);
            }
        }
        return out;
    }

    /** The first row, or null. */
    public JSONObject row(String sql, Object... args) throws SQLException {
        JSONArray r = rows(sql, args);
        return r.isEmpty() ? null : r.getJSONObject(0);
    }

    /** Runs an UPDATE/DELETE/INSERT, returns the row count. */
    public int exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, Statement.NO_GENERATED_KEYS, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT, returns the generated id. */
    public int insert(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, Statement.RETURN_GENERATED_KEYS, args)) {
            ps.executeUpdate();
            try (ResultSet k = ps.getGeneratedKeys()) {
                return k.next() ? k.getInt(1) : -1;
            }
        }
    }

    /** A visible (not hidden) user by id, or null. */
    public JSONObject user(int userid) throws SQLException {
        return row("SELECT fuserid, ftelnum, frole, fdeled, fparentuserid, fvip FROM users WHERE fuserid=? AND fhidden=0", userid);
    }

    /** True for a sub-account (记账主管/记账员), which has an admin above it. */
    public static boolean isSub(JSONObject user) {
        return user.getIntValue("fparentuserid") > 0;
    }

    /** The admin owning the data: the user itself, or the admin above a sub-account. */
    public static int adminOf(JSONObject user) {
        return isSub(user) ? user.getIntValue("fparentuserid") : user.getIntValue("fuserid");
    }

    /** Whether the user may see the ledger: an admin's own ledger, or one granted to a sub-account. */
    public boolean canSee(int userid, int zhangbenid) throws SQLException {
        return row("SELECT b.fzhangbenid FROM books b WHERE b.fzhangbenid=? AND (b.userid=? OR EXISTS "
                + "(SELECT 1 FROM userbook ub JOIN users u ON u.fuserid=ub.fuserid "
                + "WHERE ub.fzhangbenid=b.fzhangbenid AND ub.fuserid=? AND u.fhidden=0))", zhangbenid, userid, userid) != null;
    }
}

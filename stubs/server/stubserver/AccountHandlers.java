// Part of the server stand-in for the app's absent backend: records (流水), their totals and charts,
// and month locks (封账).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * kind 0 = expense, 1 = income. Records with fnotjizhang 1 ("不计入") are listed but left out of every
 * total and chart. Lists and totals answer for anyone who may see the ledger (Req.canSee), else empty.
 */
final class AccountHandlers {
    /** The AccountBean's keys (its setters: setFid, setTypename, ..., setTime, ..., setPhoto3). */
    private static final String RECORD = "SELECT fid, ftypename AS \"typename\", fimageid AS \"imageid\", fbeizhu AS \"beizhu\","
            + " fmoney AS \"money\", ftime AS \"time\", fyear AS \"year\", fmonth AS \"month\", fday AS \"day\", fkind AS \"kind\","
            + " ftelnum AS \"telnum\", fzhangbenid AS \"zhangbenid\", fnotjizhang AS \"notjizhang\", fphoto1 AS \"photo1\","
            + " fphoto2 AS \"photo2\", fphoto3 AS \"photo3\" FROM account ";
    private static final String NEWEST = " ORDER BY fyear DESC, fmonth DESC, fday DESC, ftime DESC, fid DESC";
    /** Counted records of one ledger, month and kind (parameters zhangbenid, year, month, kind). */
    private static final String COUNTED_MONTH_KIND = " FROM account WHERE fzhangbenid=? AND fyear=? AND fmonth=? AND fkind=? AND fnotjizhang<>1";

    private AccountHandlers() {
    }

    static void register(StubServer s) {
        s.register("appSaveAccount", AccountHandlers::saveAccount);
        s.register("appDelAccount", AccountHandlers::delAccount);
        s.register("appGetAccountList", AccountHandlers::getAccountList);
        s.register("appGetAccountListBySearch", AccountHandlers::search);
        s.register("appGetAccountTongJi", AccountHandlers::tongJi);
        s.register("appGetAccountTongJiMonth", AccountHandlers::tongJiMonth);
        s.register("appGetAccountChartList", r -> visible(r) ? ok(r.rows("SELECT MAX(fimageid) AS fimageid, ftypename,"
                + " 0 AS fratio, SUM(fmoney) AS fmoney" + COUNTED_MONTH_KIND + " GROUP BY ftypename ORDER BY SUM(fmoney) DESC",
                monthKind(r))) : ok(new JSONArray()));
        s.register("appGetAccountChartAxisList", r -> visible(r) ? ok(r.rows("SELECT fday, SUM(fmoney) AS fmoney"
                + COUNTED_MONTH_KIND + " AND fday BETWEEN 1 AND 31 GROUP BY fday ORDER BY fday", monthKind(r))) : ok(new JSONArray()));
        s.register("appGetMaxMoneyOneDayInMonth", AccountHandlers::maxDay);
        s.register("appGetYearList", r -> visible(r) ? ok(r.rows("SELECT fyear AS fmydata FROM account WHERE fzhangbenid=?"
                + " GROUP BY fyear ORDER BY fyear", r.i("zhangbenid", -1))) : ok(new JSONArray()));
        s.register("appGetAccountMonthList", r -> ok(r.rows("SELECT fmonth AS fmydata FROM account WHERE fzhangbenid=? AND fyear=?"
                + " GROUP BY fmonth ORDER BY fmonth", r.i("zhangbenid", -1), r.i("year", 0))));
        s.register("appGetLockedMonthList", r -> ok(r.rows("SELECT fid, fzhangbenid, fyear, fmonth, flocked, ftime, fbeizhu"
                + " FROM accountlock WHERE fzhangbenid=? AND fyear=? AND flocked=1 ORDER BY fmonth", r.i("zhangbenid", -1), r.i("year", 0))));
        s.register("appSetAccountMonthList", AccountHandlers::setMonthList);
    }

    private static boolean visible(Req r) throws SQLException {
        return r.canSee(r.i("userid", -1), r.i("zhangbenid", -1));
    }

    private static Object[] monthKind(Req r) {
        return new Object[] {r.i("zhangbenid", -1), r.i("year", 0), r.i("month", 0), r.i("kind", 0)};
    }

    private static boolean locked(Req r, int zhangbenid, int year, int month) throws SQLException {
        return r.row("SELECT fid FROM accountlock WHERE fzhangbenid=? AND fyear=? AND fmonth=? AND flocked=1", zhangbenid, year, month) != null;
    }

    /** fid (-1 = new), fuserid, ftelnum, fzhangbenid, ftypename, fimageid, fbeizhu, fmoney, ftime, fyear, fmonth, fday, fkind, fnotjizhang, fphoto1..3. */
    private static JSONObject saveAccount(Req r) throws SQLException {
        int fid = r.i("fid", -1), uid = r.i("fuserid", -1), zb = r.i("fzhangbenid", -1);
        int y = r.i("fyear", 0), m = r.i("fmonth", 0), d = r.i("fday", 0), kind = r.i("fkind", -1);
        String tel = r.s("ftelnum").trim(), time = r.s("ftime").trim();
        BigDecimal money = r.money("fmoney");
        if (money == null) {
            return fail("金额无效");
        }
        if (y < 1 || m < 1 || m > 12 || d < 1 || d > 31) {
            return fail("日期无效");
        }
        if (kind != 0 && kind != 1) {
            return fail("收支类型无效");
        }
        if (!r.canSee(uid, zb)) {
            return fail("无权在该账本中记账");
        }
        if (locked(r, zb, y, m)) {
            return fail(y + "年" + m + "月已封账，不能记账或修改");
        }
        if (time.indexOf(' ') < 0) { // the app splits the time text on its space
            time = (time.isEmpty() ? String.format("%04d年%02d月%02d日", y, m, d) : time) + " 00:00";
        }
        Object[] v = {zb, r.s("ftypename"), r.i("fimageid", 0), r.s("fbeizhu"), money, time, y, m, d, kind,
            r.i("fnotjizhang", 0) == 1 ? 1 : 0, r.s("fphoto1"), r.s("fphoto2"), r.s("fphoto3"), uid, tel};
        if (fid <= 0) {
            int id = r.insert("INSERT INTO account(fzhangbenid, ftypename, fimageid, fbeizhu, fmoney, ftime, fyear, fmonth, fday,"
                    + " fkind, fnotjizhang, fphoto1, fphoto2, fphoto3, fuserid, ftelnum) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", v);
            return ok(r.row(RECORD + "WHERE fid=?", id));
        }
        JSONObject old = r.row("SELECT ftelnum, fzhangbenid, fyear, fmonth FROM account WHERE fid=?", fid);
        if (old == null) {
            return fail("记录不存在");
        }
        if (!old.getString("ftelnum").equals(tel)) {
            return fail("只能修改自己的记录");
        }
        if (locked(r, old.getIntValue("fzhangbenid"), old.getIntValue("fyear"), old.getIntValue("fmonth"))) {
            return fail("该记录所在月份已封账，不能修改");
        }
        v[14] = fid; // the owner (fuserid, ftelnum) stays; the last two parameters become the id
        r.exec("UPDATE account SET fzhangbenid=?, ftypename=?, fimageid=?, fbeizhu=?, fmoney=?, ftime=?, fyear=?, fmonth=?, fday=?,"
                + " fkind=?, fnotjizhang=?, fphoto1=?, fphoto2=?, fphoto3=? WHERE fid=? AND ftelnum=?", v);
        return ok(r.row(RECORD + "WHERE fid=?", fid));
    }

    private static JSONObject delAccount(Req r) throws SQLException {
        int id = r.i("id", -1);
        JSONObject old = r.row("SELECT fzhangbenid, fyear, fmonth FROM account WHERE fid=?", id);
        if (old == null) {
            return fail("记录不存在");
        }
        if (locked(r, old.getIntValue("fzhangbenid"), old.getIntValue("fyear"), old.getIntValue("fmonth"))) {
            return fail("该记录所在月份已封账，不能删除");
        }
        r.exec("DELETE FROM account WHERE fid=?", id);
        return ok();
    }

    /** zhangbenid, year, month, day (0 = the whole month) → values AccountBean[], newest first. */
    private static JSONObject getAccountList(Req r) throws SQLException {
        int zb = r.i("zhangbenid", -1), y = r.i("year", 0), m = r.i("month", 0), d = r.i("day", 0);
        if (!visible(r)) {
            return ok(new JSONArray());
        }
        return ok(d == 0 ? r.rows(RECORD + "WHERE fzhangbenid=? AND fyear=? AND fmonth=?" + NEWEST, zb, y, m)
                : r.rows(RECORD + "WHERE fzhangbenid=? AND fyear=? AND fmonth=? AND fday=?" + NEWEST, zb, y, m, d));
    }

    /** zhangbenid, key → records whose category name or note contains key. */
    private static JSONObject search(Req r) throws SQLException {
        String key = r.s("key").trim();
        if (key.isEmpty() || !visible(r)) {
            return ok(new JSONArray());
        }
        String like = "%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return ok(r.rows(RECORD + "WHERE fzhangbenid=? AND (ftypename LIKE ? OR fbeizhu LIKE ?)" + NEWEST,
                r.i("zhangbenid", -1), like, like));
    }

    /** zhangbenid, year, month, day → data AccountTongJi (day and month sums of income and expense). */
    private static JSONObject tongJi(Req r) throws SQLException {
        int zb = r.i("zhangbenid", -1), d = r.i("day", 0);
        if (!visible(r)) {
            return ok();
        }
        JSONObject t = r.row("SELECT CAST(? AS INT) AS fzhangbenid,"
                + " COALESCE(SUM(CASE WHEN fkind=1 AND fday=? THEN fmoney END), 0) AS finofday,"
                + " COALESCE(SUM(CASE WHEN fkind=0 AND fday=? THEN fmoney END), 0) AS foutofday,"
                + " COALESCE(SUM(CASE WHEN fkind=1 THEN fmoney END), 0) AS finofmonth,"
                + " COALESCE(SUM(CASE WHEN fkind=0 THEN fmoney END), 0) AS foutofmonth"
                + " FROM account WHERE fzhangbenid=? AND fyear=? AND fmonth=? AND fnotjizhang<>1",
                zb, d, d, zb, r.i("year", 0), r.i("month", 0));
        return ok(t);
    }

    /** zhangbenid, year, month → data AccountOfMonth (counts and sums of income and expense). */
    private static JSONObject tongJiMonth(Req r) throws SQLException {
        if (!visible(r)) {
            return ok();
        }
        return ok(r.row("SELECT 0 AS fid, COUNT(CASE WHEN fkind=1 THEN 1 END) AS fnumofin,"
                + " COALESCE(SUM(CASE WHEN fkind=1 THEN fmoney END), 0) AS fmoneyofin,"
                + " COUNT(CASE WHEN fkind=0 THEN 1 END) AS fnumofout,"
                + " COALESCE(SUM(CASE WHEN fkind=0 THEN fmoney END), 0) AS fmoneyofout"
                + " FROM account WHERE fzhangbenid=? AND fyear=? AND fmonth=? AND fnotjizhang<>1",
                r.i("zhangbenid", -1), r.i("year", 0), r.i("month", 0)));
    }

    /** → data {fmydata: the largest day total of the month and kind, as text}, or null without records. */
    private static JSONObject maxDay(Req r) throws SQLException {
        if (!visible(r)) {
            return ok();
        }
        JSONObject max = r.row("SELECT MAX(s) AS m FROM (SELECT SUM(fmoney) AS s" + COUNTED_MONTH_KIND + " GROUP BY fday) t", monthKind(r));
        BigDecimal m = max == null ? null : max.getBigDecimal("m");
        if (m == null) {
            return ok();
        }
        JSONObject d = new JSONObject(true);
        d.put("fid", 0);
        d.put("fmydata", m.toPlainString());
        return ok(d);
    }

    /** zhangbenid, data = AccountLock[] (12 months) → stored per (ledger, year, month). */
    private static JSONObject setMonthList(Req r) throws SQLException {
        int zb = r.i("zhangbenid", -1);
        JSONArray list = r.arr("data");
        if (r.row("SELECT fzhangbenid FROM books WHERE fzhangbenid=?", zb) == null) {
            return fail("账本不存在");
        }
        if (list.isEmpty()) {
            return fail("没有要保存的月份");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int k = 0; k < list.size(); k++) {
            JSONObject lock = list.getJSONObject(k);
            int y = lock.getIntValue("fyear"), m = lock.getIntValue("fmonth");
            if (m < 1 || m > 12) {
                return fail("月份无效");
            }
            String note = lock.getString("fbeizhu");
            r.exec("DELETE FROM accountlock WHERE fzhangbenid=? AND fyear=? AND fmonth=?", zb, y, m);
            r.exec("INSERT INTO accountlock(fzhangbenid, fyear, fmonth, flocked, ftime, fbeizhu) VALUES(?,?,?,?,?,?)",
                    zb, y, m, lock.getIntValue("flocked") == 1 ? 1 : 0, now, note == null ? "" : note);
        }
        return ok();
    }
}

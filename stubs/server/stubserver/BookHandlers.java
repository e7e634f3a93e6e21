// Part of the server stand-in for the app's absent backend: ledgers (账本), ledger types and the
// ledgers granted to sub-accounts.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.SQLException;

/** An admin owns its ledgers (books.userid); a sub-account sees those granted to it (userbook). */
final class BookHandlers {
    /** The Books bean's keys. */
    private static final String BOOK = "SELECT fzhangbenid, userid, name, type, useing, yusuan, telnum FROM books ";

    private BookHandlers() {
    }

    static void register(StubServer s) {
        s.register("appGetBookList", BookHandlers::getBookList);
        s.register("appGetBookTypeList", r -> ok(r.rows("SELECT fid, fname FROM booktype ORDER BY fid")));
        s.register("appInsertEditBook", BookHandlers::insertEditBook);
        s.register("appDeleteBook", BookHandlers::deleteBook);
        s.register("appSetBookUseing", BookHandlers::setBookUseing);
        s.register("appMergeBook", BookHandlers::mergeBook);
        s.register("appGetUserBookList", r -> ok(r.rows(
                "SELECT fid, fuserid, fzhangbenid, fuseing FROM userbook WHERE fuserid=? ORDER BY fid", r.i("userid", -1))));
        s.register("appSaveUserBook", BookHandlers::saveUserBook);
    }

    /** Makes the admin's first ledger the one in use when none is. */
    static void ensureInUse(Req r, int userid) throws SQLException {
        if (r.row("SELECT fzhangbenid FROM books WHERE userid=? AND useing=1", userid) == null) {
            r.exec("UPDATE books SET useing=1 WHERE fzhangbenid=(SELECT MIN(fzhangbenid) FROM books WHERE userid=?)", userid);
        }
    }

    /** userid, telnum, role → values Books[]. */
    private static JSONObject getBookList(Req r) throws SQLException {
        int uid = r.i("userid", -1);
        JSONObject u = r.user(uid);
        if (u == null) {
            return ok(new JSONArray());
        }
        if (Req.isSub(u)) {
            return ok(r.rows("SELECT b.fzhangbenid, b.userid, b.name, b.type, ub.fuseing AS useing, b.yusuan, b.telnum"
                    + " FROM userbook ub JOIN books b ON b.fzhangbenid=ub.fzhangbenid WHERE ub.fuserid=? ORDER BY b.fzhangbenid", uid));
        }
        return ok(r.rows(BOOK + "WHERE userid=? ORDER BY fzhangbenid", uid));
    }

    /** fzhangbenid (-1 = new, data Books), fuserid, fname, ftype, fyusuan, fuseing. */
    private static JSONObject insertEditBook(Req r) throws SQLException {
        int bid = r.i("fzhangbenid", -1), uid = r.i("fuserid", -1);
        String name = r.s("fname").trim(), type = r.s("ftype").trim();
        BigDecimal yusuan = r.money("fyusuan");
        if (name.isEmpty()) {
            return fail("账本名称不能为空");
        }
        JSONObject u = r.user(uid);
        if (u == null) {
            return fail("用户不存在");
        }
        if (Req.isSub(u)) {
            return fail("只有管理员才能新建或修改账本");
        }
        if (yusuan == null) {
            yusuan = BigDecimal.ZERO;
        }
        if (bid <= 0) {
            boolean noneInUse = r.row("SELECT fzhangbenid FROM books WHERE userid=? AND useing=1", uid) == null;
            int useing = noneInUse || r.i("fuseing", 0) == 1 ? 1 : 0;
            if (useing == 1) {
                r.exec("UPDATE books SET useing=0 WHERE userid=?", uid);
            }
            int id = r.insert("INSERT INTO books(userid, telnum, name, type, useing, yusuan) VALUES(?,?,?,?,?,?)",
                    uid, u.getString("ftelnum"), name, type, useing, yusuan);
            return ok(r.row(BOOK + "WHERE fzhangbenid=?", id));
        }
        int n = r.exec("UPDATE books SET name=?, type=?, yusuan=? WHERE fzhangbenid=? AND userid=?", name, type, yusuan, bid, uid);
        return n > 0 ? ok() : fail("账本不存在");
    }

    private static JSONObject deleteBook(Req r) throws SQLException {
        int bid = r.i("fzhangbenid", -1);
        if (r.row("SELECT fid FROM account WHERE fzhangbenid=? LIMIT 1", bid) != null) {
            return fail("该账本已有流水，禁止删除");
        }
        JSONObject book = r.row(BOOK + "WHERE fzhangbenid=?", bid);
        if (book == null) {
            return fail("账本不存在");
        }
        r.exec("DELETE FROM books WHERE fzhangbenid=?", bid);
        r.exec("DELETE FROM userbook WHERE fzhangbenid=?", bid);
        r.exec("DELETE FROM accountlock WHERE fzhangbenid=?", bid);
        // whoever had it in use falls back to another ledger
        ensureInUse(r, book.getIntValue("userid"));
        r.exec("UPDATE userbook SET fuseing=1 WHERE fid IN (SELECT MIN(fid) FROM userbook GROUP BY fuserid HAVING MAX(fuseing)=0)");
        return ok();
    }

    /** fzhangbenid, fuserid: that ledger becomes the one in use for the user, the others not. */
    private static JSONObject setBookUseing(Req r) throws SQLException {
        int bid = r.i("fzhangbenid", -1), uid = r.i("fuserid", -1);
        JSONObject u = r.user(uid);
        if (u == null) {
            return fail("用户不存在");
        }
        boolean sub = Req.isSub(u);
        String has = sub ? "SELECT fid FROM userbook WHERE fzhangbenid=? AND fuserid=?"
                : "SELECT fzhangbenid FROM books WHERE fzhangbenid=? AND userid=?";
        if (r.row(has, bid, uid) == null) {
            return fail("账本不存在");
        }
        r.exec(sub ? "UPDATE userbook SET fuseing=CASE WHEN fzhangbenid=? THEN 1 ELSE 0 END WHERE fuserid=?"
                : "UPDATE books SET useing=CASE WHEN fzhangbenid=? THEN 1 ELSE 0 END WHERE userid=?", bid, uid);
        return ok();
    }

    /** zhangbenidsrc, zhangbeniddesc: every record of the source moves to the target ledger. */
    private static JSONObject mergeBook(Req r) throws SQLException {
        int src = r.i("zhangbenidsrc", -1), dest = r.i("zhangbeniddesc", -1);
        if (src == dest) {
            return fail("源账本和目标账本不能相同");
        }
        if (r.row("SELECT fzhangbenid FROM books WHERE fzhangbenid=?", src) == null
                || r.row("SELECT fzhangbenid FROM books WHERE fzhangbenid=?", dest) == null) {
            return fail("账本不存在");
        }
        r.exec("UPDATE account SET fzhangbenid=? WHERE fzhangbenid=?", dest, src);
        return ok();
    }

    /** data = UserBook[] of one sub-account (userid, when data is empty): replaces its granted ledgers; one of them stays in use. */
    private static JSONObject saveUserBook(Req r) throws SQLException {
        JSONArray list = r.arr("data");
        int uid = list.isEmpty() ? r.i("userid", -1) : list.getJSONObject(0).getIntValue("fuserid");
        JSONObject u = r.user(uid);
        if (u == null || !Req.isSub(u)) {
            return fail("子账户不存在");
        }
        r.exec("DELETE FROM userbook WHERE fuserid=?", uid);
        boolean inUse = false;
        for (int k = 0; k < list.size(); k++) {
            JSONObject ub = list.getJSONObject(k);
            int bid = ub.getIntValue("fzhangbenid");
            if (r.row("SELECT fzhangbenid FROM books WHERE fzhangbenid=? AND userid=?", bid, Req.adminOf(u)) == null) {
                return fail("账本不存在");
            }
            if (r.row("SELECT fid FROM userbook WHERE fuserid=? AND fzhangbenid=?", uid, bid) != null) {
                continue;
            }
            int use = !inUse && ub.getIntValue("fuseing") == 1 ? 1 : 0;
            inUse |= use == 1;
            r.exec("INSERT INTO userbook(fuserid, fzhangbenid, fuseing) VALUES(?,?,?)", uid, bid, use);
        }
        if (!inUse) {
            r.exec("UPDATE userbook SET fuseing=1 WHERE fid=(SELECT MIN(fid) FROM userbook WHERE fuserid=?)", uid);
        }
        return ok();
    }
}

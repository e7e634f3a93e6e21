// Part of the server stand-in for the app's absent backend: the memo book (备忘录, bean Beiwanglu).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;

/** Each user sees and changes only the memos with its own fuserid; fdate is the app's milliseconds. */
final class MemoHandlers {
    /** The Beiwanglu bean's keys. */
    private static final String MEMO = "SELECT fid, fuserid, ftitle, fdate, fcolor, fnote FROM beiwanglu ";

    private MemoHandlers() {
    }

    static void register(StubServer s) throws SQLException {
        s.schema("CREATE TABLE IF NOT EXISTS beiwanglu(fid INT AUTO_INCREMENT PRIMARY KEY, fuserid INT NOT NULL,"
                + " ftitle VARCHAR NOT NULL, fdate BIGINT NOT NULL, fcolor INT NOT NULL, fnote VARCHAR NOT NULL)");
        s.register("appGetBeiWangLuList", r -> ok(r.rows(MEMO + "WHERE fuserid=? ORDER BY fdate DESC, fid DESC", r.i("fuserid", -1))));
        s.register("appSaveBeiWangLu", MemoHandlers::save);
        s.register("appDelBeiWangLu", r -> r.exec("DELETE FROM beiwanglu WHERE fid=? AND fuserid=?",
                r.i("fid", -1), r.i("fuserid", -1)) > 0 ? ok() : fail("该备忘不存在"));
    }

    /** fid (-1 adds), fuserid, ftitle, fdate, fcolor, fnote → data Beiwanglu. */
    private static JSONObject save(Req r) throws SQLException {
        int fid = r.i("fid", -1), uid = r.i("fuserid", -1);
        String title = r.s("ftitle").trim();
        long date = r.s("fdate").matches("\\d+") ? Long.parseLong(r.s("fdate")) : System.currentTimeMillis();
        if (r.user(uid) == null) {
            return fail("用户不存在");
        }
        if (title.isEmpty()) {
            return fail("备忘标题不能为空");
        }
        if (fid == -1) {
            fid = r.insert("INSERT INTO beiwanglu(fuserid, ftitle, fdate, fcolor, fnote) VALUES(?,?,?,?,?)",
                    uid, title, date, r.i("fcolor", 0), r.s("fnote"));
        } else if (r.exec("UPDATE beiwanglu SET ftitle=?, fdate=?, fcolor=?, fnote=? WHERE fid=? AND fuserid=?",
                title, date, r.i("fcolor", 0), r.s("fnote"), fid, uid) == 0) {
            return fail("该备忘不存在");
        }
        return ok(r.row(MEMO + "WHERE fid=?", fid));
    }
}

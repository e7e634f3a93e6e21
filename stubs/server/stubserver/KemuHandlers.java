// Part of the server stand-in for the app's absent backend: categories (科目) and their icons.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;

/**
 * The shared dictionary (fuserid 0, freadonly 1) is seeded by the app through SETKEMUDICT and
 * SETKEMUPICDICT, since image ids are the app build's resource ids; admins add their own (freadonly 0).
 */
final class KemuHandlers {
    /** The Kemu bean's keys. */
    private static final String KEMU = "SELECT fid, fuserid, ftypename, fimageid, fimgidselected, fkind, freadonly FROM kemu ";
    /** The category that opens category management; the app expects it last. */
    private static final String SETTINGS = "设置";

    private KemuHandlers() {
    }

    static void register(StubServer s) {
        s.register("appGetKemuList", KemuHandlers::getKemuList);
        s.register("appGetKemuPicList", r -> ok(r.rows("SELECT fid, fimageid, fimgidselected FROM kemupic ORDER BY fid")));
        s.register("appInsertKemu", KemuHandlers::insertKemu);
        s.register("appDeleteKemu", r -> r.exec("DELETE FROM kemu WHERE fid=? AND fuserid=? AND freadonly=0",
                r.i("id", -1), r.i("userid", -1)) > 0 ? ok() : fail("该科目不存在或不能删除"));
        s.register("appSetKemuDict", KemuHandlers::setKemuDict);
        s.register("appSetKemuPicDict", KemuHandlers::setKemuPicDict);
    }

    /** userid, kind → the dictionary plus the admin's own categories of that kind, "设置" last. */
    private static JSONObject getKemuList(Req r) throws SQLException {
        JSONObject u = r.user(r.i("userid", -1));
        int owner = u == null ? -1 : Req.adminOf(u);
        return ok(r.rows(KEMU + "WHERE fkind=? AND (fuserid=0 OR fuserid=?)"
                + " ORDER BY CASE WHEN ftypename=? THEN 1 ELSE 0 END, freadonly DESC, fid", r.i("kind", 0), owner, SETTINGS));
    }

    /** userid, typename, imageid, imgidselected, kind → data Kemu. */
    private static JSONObject insertKemu(Req r) throws SQLException {
        int uid = r.i("userid", -1), kind = r.i("kind", -1);
        String name = r.s("typename").trim();
        JSONObject u = r.user(uid);
        if (u == null) {
            return fail("用户不存在");
        }
        if (Req.isSub(u)) {
            return fail("只有管理员才拥有此权限！");
        }
        if (name.isEmpty() || name.equals(SETTINGS)) {
            return fail("请输入有效的科目名称");
        }
        if (kind != 0 && kind != 1) {
            return fail("收支类型无效");
        }
        if (r.row("SELECT fid FROM kemu WHERE fkind=? AND ftypename=? AND (fuserid=0 OR fuserid=?)", kind, name, uid) != null) {
            return fail("该科目已存在");
        }
        int id = r.insert("INSERT INTO kemu(fuserid, ftypename, fimageid, fimgidselected, fkind, freadonly) VALUES(?,?,?,?,?,0)",
                uid, name, r.i("imageid", 0), r.i("imgidselected", 0), kind);
        return ok(r.row(KEMU + "WHERE fid=?", id));
    }

    /** data = Kemu[] → replaces the shared category dictionary. */
    private static JSONObject setKemuDict(Req r) throws SQLException {
        JSONArray list = r.arr("data");
        if (list.isEmpty()) {
            return fail("科目数据为空");
        }
        r.exec("DELETE FROM kemu WHERE fuserid=0");
        for (int k = 0; k < list.size(); k++) {
            JSONObject km = list.getJSONObject(k);
            String name = km.getString("ftypename");
            if (name == null || name.trim().isEmpty()) {
                return fail("科目名称不能为空");
            }
            r.exec("INSERT INTO kemu(fuserid, ftypename, fimageid, fimgidselected, fkind, freadonly) VALUES(0,?,?,?,?,1)",
                    name.trim(), km.getIntValue("fimageid"), km.getIntValue("fimgidselected"), km.getIntValue("fkind") == 1 ? 1 : 0);
        }
        return ok();
    }

    /** data = KemuPic[] → replaces the icon dictionary. */
    private static JSONObject setKemuPicDict(Req r) throws SQLException {
        JSONArray list = r.arr("data");
        if (list.isEmpty()) {
            return fail("图标数据为空");
        }
        r.exec("DELETE FROM kemupic");
        for (int k = 0; k < list.size(); k++) {
            JSONObject p = list.getJSONObject(k);
            r.exec("INSERT INTO kemupic(fimageid, fimgidselected) VALUES(?,?)", p.getIntValue("fimageid"), p.getIntValue("fimgidselected"));
        }
        return ok();
    }
}

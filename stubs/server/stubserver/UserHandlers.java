// Part of the server stand-in for the app's absent backend: users, guests, login and sub-accounts.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;

/** Passwords arrive as the client's md5 hex and are stored and compared as such. Roles: 0 admin, 1 记账主管, 2 记账员. */
final class UserHandlers {
    /** The User bean's keys read by the app (UserManageActivity, UserAdapter, LoginActivity). */
    private static final String USER = "SELECT fuserid, ftelnum, fpassword, fnikename, frole, fdeled, fparentuserid FROM users ";

    private UserHandlers() {
    }

    static void register(StubServer s) {
        s.register("appRegister", UserHandlers::registerUser);
        s.register("appLogin", UserHandlers::login);
        s.register("appGetUserInfo", UserHandlers::userInfo);
        s.register("appCheckTelNoReged", r -> byTel(r, r.s("telnum").trim()) == null ? ok() : fail("该手机号已被注册"));
        s.register("appCheckTelYesReged", r -> byTel(r, r.s("telnum").trim()) != null ? ok() : fail("该手机号尚未注册"));
        s.register("appSetPassword", UserHandlers::setPassword);
        s.register("appTmpToFormal", UserHandlers::tmpToFormal);
        s.register("appGetMyUser", UserHandlers::getMyUser);
        s.register("appSaveMyUser", UserHandlers::saveMyUser);
        s.register("appDeleteUser", UserHandlers::deleteUser);
    }

    private static JSONObject byTel(Req r, String telnum) throws SQLException {
        return r.row(USER + "WHERE ftelnum=? AND fhidden=0", telnum);
    }

    /** VIP state comes from the admin account; nothing in this server sets it to anything but "0". */
    private static String vip(Req r, JSONObject user) throws SQLException {
        JSONObject admin = r.user(Req.adminOf(user));
        return admin == null ? "0" : admin.getString("fvip");
    }

    /** telnum, password(md5) → data User; a new user gets one ledger "日常" in use. */
    private static JSONObject registerUser(Req r) throws SQLException {
        String tel = r.s("telnum").trim(), pwd = r.s("password").trim();
        if (tel.isEmpty() || pwd.isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        if (byTel(r, tel) != null) {
            return fail("该手机号已被注册");
        }
        int id = r.insert("INSERT INTO users(ftelnum, fpassword, fip) VALUES(?,?,?)", tel, pwd, r.s("ip"));
        r.exec("INSERT INTO books(userid, telnum, name, type, useing) VALUES(?,?,?,?,?)", id, tel, "日常", "日常", 1);
        return ok(r.row(USER + "WHERE fuserid=?", id));
    }

    /** telnum, password(md5) → data {vip, role, userid}. */
    private static JSONObject login(Req r) throws SQLException {
        JSONObject u = byTel(r, r.s("telnum").trim());
        if (u == null || !u.getString("fpassword").equalsIgnoreCase(r.s("password").trim())) {
            return fail("用户名或密码错误");
        }
        if (u.getIntValue("fdeled") == 1) {
            return fail("该账户已被禁用，请联系管理员");
        }
        JSONObject d = new JSONObject(true);
        d.put("vip", vip(r, u));
        d.put("role", u.getIntValue("frole"));
        d.put("userid", u.getIntValue("fuserid"));
        return ok(d);
    }

    /** userid → data {vip, role}. */
    private static JSONObject userInfo(Req r) throws SQLException {
        JSONObject u = r.user(r.i("userid", -1));
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("vip", vip(r, u));
        d.put("role", u.getIntValue("frole"));
        return ok(d);
    }

    private static JSONObject setPassword(Req r) throws SQLException {
        String pwd = r.s("password").trim();
        if (pwd.isEmpty()) {
            return fail("密码不能为空");
        }
        int n = r.exec("UPDATE users SET fpassword=? WHERE ftelnum=? AND fhidden=0", pwd, r.s("telnum").trim());
        return n > 0 ? ok() : fail("该手机号尚未注册");
    }

    /** userid, telnum, useridtmp: the guest's ledgers, records and categories go to the user; the guest is hidden. */
    private static JSONObject tmpToFormal(Req r) throws SQLException {
        int uid = r.i("userid", -1), tmp = r.i("useridtmp", -1);
        JSONObject u = r.user(uid), guest = r.user(tmp);
        if (u == null) {
            return fail("用户不存在");
        }
        if (guest == null || tmp == uid) {
            return ok(); // nothing (left) to move
        }
        if (Req.isSub(u) || Req.isSub(guest)) {
            return fail("子账户的数据不能转移");
        }
        String tel = u.getString("ftelnum");
        r.exec("UPDATE books SET userid=?, telnum=?, useing=0 WHERE userid=?", uid, tel, tmp);
        r.exec("UPDATE account SET fuserid=?, ftelnum=? WHERE fuserid=?", uid, tel, tmp);
        r.exec("UPDATE kemu SET fuserid=? WHERE fuserid=?", uid, tmp);
        r.exec("UPDATE users SET fhidden=1 WHERE fuserid=?", tmp);
        BookHandlers.ensureInUse(r, uid);
        return ok();
    }

    /** telnum → values User[]: the admin (first) and its sub-accounts. */
    private static JSONObject getMyUser(Req r) throws SQLException {
        JSONObject u = byTel(r, r.s("telnum").trim());
        if (u == null) {
            return ok(new JSONArray());
        }
        int admin = Req.adminOf(u);
        return ok(r.rows(USER + "WHERE fhidden=0 AND (fuserid=? OR fparentuserid=?) ORDER BY fparentuserid, fuserid", admin, admin));
    }

    /** userid (0/-1 = new sub-account), name, telnum, password(md5), role 1|2, parentuserid, deled. */
    private static JSONObject saveMyUser(Req r) throws SQLException {
        int id = r.i("userid", 0), role = r.i("role", 2), deled = r.i("deled", 0) == 1 ? 1 : 0;
        String tel = r.s("telnum").trim(), name = r.s("name").trim(), pwd = r.s("password").trim();
        if (tel.isEmpty() || name.isEmpty()) {
            return fail("电话号码和姓名不允许为空");
        }
        if (role != 1 && role != 2) {
            return fail("子账户的角色只能是记账主管或记账员");
        }
        JSONObject same = byTel(r, tel);
        if (id <= 0) {
            JSONObject parent = r.user(r.i("parentuserid", 0));
            if (parent == null || Req.isSub(parent)) {
                return fail("管理员账户不存在");
            }
            if (same != null) {
                return fail("该手机号已被注册");
            }
            if (pwd.isEmpty()) {
                return fail("密码不能为空");
            }
            r.exec("INSERT INTO users(ftelnum, fpassword, fnikename, frole, fparentuserid, fdeled) VALUES(?,?,?,?,?,?)",
                    tel, pwd, name, role, parent.getIntValue("fuserid"), deled);
            return ok();
        }
        JSONObject u = r.user(id);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!Req.isSub(u)) {
            return fail("此为管理员账户，不能被修改！");
        }
        if (same != null && same.getIntValue("fuserid") != id) {
            return fail("该手机号已被注册");
        }
        r.exec("UPDATE users SET fnikename=?, ftelnum=?, fpassword=COALESCE(NULLIF(?, ''), fpassword), frole=?, fdeled=? WHERE fuserid=?",
                name, tel, pwd, role, deled, id);
        return ok();
    }

    private static JSONObject deleteUser(Req r) throws SQLException {
        int id = r.i("userid", -1);
        JSONObject u = r.user(id);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!Req.isSub(u)) {
            return fail("此为管理员账户，不能被删除");
        }
        if (r.row("SELECT fid FROM account WHERE fuserid=? LIMIT 1", id) != null) {
            return fail("该账户下有流水，不允许被删除！");
        }
        r.exec("DELETE FROM userbook WHERE fuserid=?", id);
        r.exec("DELETE FROM users WHERE fuserid=?", id);
        return ok();
    }
}

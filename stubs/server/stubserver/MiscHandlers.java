// Part of the server stand-in for the app's absent backend: configuration notices and feedback.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class MiscHandlers {
    private MiscHandlers() {
    }

    static void register(StubServer s) {
        // telnum is ignored: every user gets the active configuration rows (ConfigListBean keys).
        s.register("appGetConfig", r -> ok(r.rows("SELECT fid, gonggao1, gonggao2, gonggao3, gonggao4, bak1, bak2, bak3, bak4,"
                + " bak5, bak6, baki1, baki2, baki3, baki4, baki5, baki6, useing FROM config WHERE useing=1 ORDER BY fid")));
        // username (the phone), yijian, ip, sign
        s.register("appSetYiJian", r -> {
            if (r.s("yijian").trim().isEmpty()) {
                return fail("意见内容不能为空");
            }
            r.exec("INSERT INTO yijian(username, yijian, ip, sign) VALUES(?,?,?,?)", r.s("username"), r.s("yijian"), r.s("ip"), r.s("sign"));
            return ok();
        });
    }
}

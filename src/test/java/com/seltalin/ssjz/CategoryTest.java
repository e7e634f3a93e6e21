/*
 * Tests categories against the live server's database, which TestSupport.sql reads and changes
 * directly. loadDicts empties the shared dictionaries, loads them again through the feedback
 * screen's 初始化 button and waits until 36 category rows with fuserid 0 and 30 picture rows exist.
 * The tests cover sending feedback, the category grids a new user sees, listing and deleting in
 * category management, and adding a category, which depends on VIP and admin state. The database
 * and the logged-in user are shared state, so each test registers a new phone and reloads the
 * dictionaries before relying on counts.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.RecordTest.add;
import static com.seltalin.ssjz.RecordTest.confirm;
import static com.seltalin.ssjz.TestSupport.message;
import static com.seltalin.ssjz.RecordTest.v;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.seltalin.ssjz.activity.KuMuActivity;
import com.seltalin.ssjz.activity.KuMuManageActivity;
import com.seltalin.ssjz.activity.RecordActivity;
import com.seltalin.ssjz.activity.YiJianActivity;
import com.seltalin.ssjz.constant.ConstServlet;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /** Runs SQL on the server's database: the update count, or the first column of the first row. */
    static int sql(String q, Object... args) throws Exception {
        // The result is cast to Number so that both an update count and a COUNT(*) value become an
        // int; a query that finds no row gives null here and throws NullPointerException.
        return ((Number) TestSupport.sql(q, args)).intValue();
    }

    /** Empties the server's dictionaries, then loads them through the feedback screen's 初始化 button. */
    static void loadDicts() throws Exception {
        // Only rows with fuserid 0, the shared dictionary, are removed; categories users made for
        // themselves stay.
        sql("DELETE FROM kemu WHERE fuserid=0");
        sql("DELETE FROM kemupic");
        YiJianActivity yj = Robolectric.buildActivity(YiJianActivity.class).setup().get();
        yj.findViewById(R.id.yijian_frm_tv_chushihuadb).performClick();
        confirm();
        // Loading runs in the background, so the counts are polled; the lambda cannot throw a
        // checked exception, so an SQL failure is rethrown as an AssertionError.
        TestSupport.await(() -> {
            try {
                return sql("SELECT COUNT(*) FROM kemu WHERE fuserid=0") == 36 && sql("SELECT COUNT(*) FROM kemupic") == 30;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    static int icon(GridView gv, int pos, int id) {
        // A fresh cell view is built for pos, and the Robolectric shadow of its drawable gives the
        // resource id the image was made from.
        ImageView iv = gv.getAdapter().getView(pos, null, gv).findViewById(id);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedbackAndInitialisingDictionariesGivesNewUsersCategories() throws Exception {
        TestSupport.server();
        YiJianActivity yj = Robolectric.buildActivity(YiJianActivity.class).setup().get();
        yj.findViewById(R.id.yijian_frm_tv_save).performClick();
        // Saving with empty text shows a message and sends nothing.
        assertEquals("内容不允许为空", message());
        ((EditText) yj.findViewById(R.id.yijian_frm_edt_yijian)).setText("希望增加预算提醒");
        yj.findViewById(R.id.yijian_frm_tv_save).performClick();
        confirm();
        // The first confirm answers the submit prompt; the second closes the success message,
        // which finishes the screen.
        TestSupport.await(() -> message().startsWith("提交成功"));
        confirm();
        assertTrue(yj.isFinishing());
        assertEquals(1, sql("SELECT COUNT(*) FROM yijian WHERE yijian=?", "希望增加预算提醒"));

        loadDicts();
        String tel = TestSupport.newPhone();
        TestSupport.register(tel, "pw1234");
        RecordActivity rec = add(TestSupport.loginToMain(tel, "pw1234"), 0);
        GridView out = v(rec, 0, R.id.frag_record_gv);
        // The expense page of a new user holds 18 cells; the cell at position 0 is selected, so it
        // shows the _fs icon while the others show their plain one.
        assertEquals(18, out.getCount());
        assertEquals(R.mipmap.ic_canyin_fs, icon(out, 0, R.id.item_recordfrag_iv)); // the selected one
        assertEquals(R.mipmap.ic_jiaotong, icon(out, 1, R.id.item_recordfrag_iv));
        GridView in = v(rec, 1, R.id.frag_record_gv);
        // The income page fills later than the expense page, so its count is awaited before
        // reading its icons.
        TestSupport.await(() -> in.getCount() == 18);
        assertEquals(R.mipmap.in_jiangjin, icon(in, 1, R.id.item_recordfrag_iv));
    }

    @Test
    public void settingsOpensCategoryManagementWhereOwnCategoryIsDeleted() throws Exception {
        loadDicts();
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234");
        // Adds an expense category (kind 0) of the user's own straight through the server call, so
        // the record grid has 19 cells, the 18 of a new user plus this one, with 设置 last at
        // position 18.
        TestSupport.post(ConstServlet.INSERKEMU, "userid", "" + uid, "typename", "宠物", "imageid", "" + R.mipmap.ic_dog,
                "imgidselected", "" + R.mipmap.ic_dog_fs, "kind", "0");
        RecordActivity rec = add(TestSupport.loginToMain(tel, "pw1234"), 0);
        GridView gv = v(rec, 0, R.id.frag_record_gv);
        assertEquals(19, gv.getCount());
        gv.performItemClick(null, 18, 18); // 设置, the last one
        KuMuManageActivity km = Robolectric.buildActivity(KuMuManageActivity.class, shadowOf(rec).getNextStartedActivity()).setup().get();
        GridView list = km.findViewById(R.id.frm_kemu_manage_gv);
        // Category management shows 18 expense categories because 设置 is not among them; the radio
        // buttons reload the list, giving 17 for income and 18 again for expenses.
        TestSupport.await(() -> list.getCount() == 18); // without 设置
        km.findViewById(R.id.frm_kemu_manage_rb_in).performClick();
        TestSupport.await(() -> list.getCount() == 17);
        km.findViewById(R.id.frm_kemu_manage_rb_out).performClick();
        TestSupport.await(() -> list.getCount() == 18);

        View own = null;
        // The delete icon must be visible on exactly one cell: a second visible one fails the null
        // check, and none leaves own null, so the click below throws.
        for (int i = 0; i < 18; i++) { // only the user's own category may be deleted
            View del = list.getAdapter().getView(i, null, list).findViewById(R.id.item_record_kemumanage_iv_jian);
            if (del.getVisibility() == View.VISIBLE) {
                assertEquals(null, own);
                own = del;
            }
        }
        own.performClick();
        confirm();
        TestSupport.await(() -> list.getCount() == 17);
        // After the confirmed delete, the server holds no category for this user.
        assertEquals(0, sql("SELECT COUNT(*) FROM kemu WHERE fuserid=?", uid));
    }

    @Test
    public void addCategoryWithPictureOnlyForVipAdmin() throws Exception {
        loadDicts();
        String tel = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234");
        KuMuActivity ku = openKuMu(tel, "宠物");
        // A non-VIP user is stopped at saving, before anything reaches the server.
        ku.findViewById(R.id.frm_kemu_tv_save).performClick();
        assertTrue(message().startsWith("此功能只对VIP会员开放使用"));

        TestSupport.setVip(tel, "1");
        ku = openKuMu(tel, "宠物");
        ((GridView) ku.findViewById(R.id.frm_kemu_gv)).performItemClick(null, 3, 3);
        ku.findViewById(R.id.frm_kemu_rb_in).performClick();
        ku.findViewById(R.id.frm_kemu_tv_save).performClick();
        confirm();
        // ku is assigned again later, so the lambda needs this copy, which never changes.
        KuMuActivity done = ku;
        TestSupport.await(done::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sql("SELECT COUNT(*) FROM kemu WHERE fuserid=? AND ftypename=? AND fkind=1 AND fimageid=? AND fimgidselected=?",
                uid, "宠物", R.mipmap.ic_jiezhi, R.mipmap.ic_jiezhi_fs));

        // With the picture table empty, a screen built directly has no picture to choose, and
        // saving asks for one; the dictionaries are loaded again so the remaining steps have
        // pictures.
        sql("DELETE FROM kemupic"); // no picture to choose: adding asks for one
        ku = Robolectric.buildActivity(KuMuActivity.class).setup().get();
        ((EditText) ku.findViewById(R.id.frm_kemu_edt_name)).setText("花草");
        ku.findViewById(R.id.frm_kemu_tv_save).performClick();
        confirm();
        assertEquals("请选择科目图片", message());
        loadDicts();

        // Logged in as the phone RecordTest.sub gives for uid, saving is refused with the
        // admin-only message.
        ku = openKuMu(RecordTest.sub(uid), "饲料");
        ku.findViewById(R.id.frm_kemu_tv_save).performClick();
        assertEquals("只有管理员才拥有此权限！", message());
    }

    /** Logs in and opens category management's 新增 screen with the name typed in, once its pictures are in. */
    static KuMuActivity openKuMu(String tel, String name) {
        TestSupport.loginToMain(tel, "pw1234");
        KuMuManageActivity km = Robolectric.buildActivity(KuMuManageActivity.class).setup().get();
        km.findViewById(R.id.frm_kemu_manage_tv_new).performClick();
        KuMuActivity ku = Robolectric.buildActivity(KuMuActivity.class, shadowOf(km).getNextStartedActivity()).setup().get();
        // Waiting for all 30 pictures lets callers click grid cells that already exist.
        TestSupport.await(() -> ((GridView) ku.findViewById(R.id.frm_kemu_gv)).getCount() == 30);
        ((EditText) ku.findViewById(R.id.frm_kemu_edt_name)).setText(name);
        return ku;
    }
}

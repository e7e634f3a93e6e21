/*
 * Robolectric tests of the import screen that reads Alipay and WeChat CSV bills into a checkable
 * list. `screen` registers a fresh user through `TestSupport`, sets the user's VIP flag, logs in
 * and opens the screen from the main screen. It then points the global `MyApplication.qj_rootdir`
 * at a temp folder built by `root`. `pick` drives the file dialog and returns the parse alert's
 * message, and `rows` reads the list adapter back as `AccountBean`s. The reader settings are
 * static fields on `MyApplication`, which the last test changes in place.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.TestSupport.confirm;
import static com.seltalin.ssjz.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.seltalin.ssjz.activity.ZFBWXActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.excel.WriteExcelUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /** A root folder with the two sample bills and a file the browser must not offer. */
    static String root() throws Exception {
        // A new temp folder per call keeps each listing to exactly these three files.
        File dir = Files.createTempDirectory("bills").toFile();
        for (String name : new String[] {"zfb.csv", "wx.csv"}) {
            try (InputStream in = ImportTest.class.getResourceAsStream("/bills/" + name)) {
                Files.copy(in, new File(dir, name).toPath());
            }
        }
        // The browser is expected to drop this non-CSV file, which is why `pick` asserts only two
        // names.
        new File(dir, "notes.txt").createNewFile();
        return dir.getAbsolutePath();
    }

    /** A VIP user's import screen, opened from the main screen, reading from a root with the samples. */
    static ZFBWXActivity screen(String vip) throws Exception {
        String tel = TestSupport.newPhone();
        TestSupport.register(tel, "pw1234");
        TestSupport.setVip(tel, vip);
        ZFBWXActivity z = HistoryTest.open(TestSupport.loginToMain(tel, "pw1234"), R.id.item_mainlv_top_iv_zfbwx, ZFBWXActivity.class);
        // The root is set after the screen opens, so the screen has to read the folder when a file
        // button is clicked, not when it is created.
        MyApplication.qj_rootdir = root();
        // With the read permission granted, the hint in the non-VIP test comes from the bad path
        // alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return z;
    }

    /**
     * Reads rows from the adapter rather than from views, so rows that are not laid out are still
     * seen.
     */
    static List<AccountBean> rows(ZFBWXActivity z) {
        ListView lv = z.findViewById(R.id.zfbwx_frm_lv);
        List<AccountBean> list = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            list.add((AccountBean) lv.getAdapter().getItem(i));
        }
        return list;
    }

    /** Opens the file dialog with the button, checks it offers just the two bills, picks one; returns the parse message. */
    @SuppressWarnings("unchecked")
    static String pick(ZFBWXActivity z, int button, String file) {
        z.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.dialog_openfile_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add((String) ((Map<String, Object>) lv.getAdapter().getItem(i)).get("name"));
        }
        // The names come back sorted, wx before zfb, so `indexOf` below picks the position the
        // dialog shows.
        assertEquals(List.of("wx.csv", "zfb.csv"), names);
        int pos = names.indexOf(file);
        // The listener is called directly with no view, passing the position as the id too.
        lv.getOnItemClickListener().onItemClick(lv, null, pos, pos);
        // Idling the main looper lets the parse finish and dismiss the file dialog before the
        // result alert is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void check(AccountBean a, String type, String note, float money, int kind, String time) {
        // Concatenates the fields so one assert compares them all; the trailing 1 is the id, which
        // marks a checked row. For example, `12.5f` prints as "12.5" on both sides.
        assertEquals(type + note + money + kind + time + 1, a.getTypename() + a.getBeizhu() + a.getMoney() + a.getKind() + a.getHourMin() + a.getId());
    }

    @Test
    public void picksAlipayThenWeChatFileAndListsRowsChecked() throws Exception {
        ZFBWXActivity z = screen("1");
        assertEquals("解析到[ 3 ]条记录", pick(z, R.id.zfbwx_frm_iv_zfb, "zfb.csv"));
        List<AccountBean> rows = rows(z);
        assertEquals(3, rows.size());
        check(rows.get(0), "支付宝", "早餐", 12.5f, 0, "2024-03-01 08:15:20");
        check(rows.get(1), "支付宝", "转账", 200f, 1, "2024-03-02 12:00:00");
        assertEquals(2024 + "/" + 3 + "/" + 5, rows.get(2).getYear() + "/" + rows.get(2).getMonth() + "/" + rows.get(2).getDay());

        // WeChat rows are appended after the three Alipay rows, so they sit at indices 3 to 5.
        assertEquals("解析到[ 3 ]条记录", pick(z, R.id.zfbwx_frm_iv_wx, "wx.csv"));
        rows = rows(z);
        assertEquals(6, rows.size());
        check(rows.get(3), "微信", "咖啡店", 30f, 0, "2024-03-03 09:10:00");
        check(rows.get(4), "微信", "李四", 88f, 1, "2024-03-04 18:00:00");
        check(rows.get(5), "微信", "面包房", 15f, 0, "2024-03-06 07:45:00");
    }

    @Test
    public void unchecksAndChecksAllDeletesByLongPressAndClears() throws Exception {
        ZFBWXActivity z = screen("1");
        pick(z, R.id.zfbwx_frm_iv_zfb, "zfb.csv");
        CheckBox all = z.findViewById(R.id.zfbwx_frm_cb_allcheck);
        ListView lv = z.findViewById(R.id.zfbwx_frm_lv);
        // Two clicks leave every row unchecked (id 0), and a freshly built row view shows its
        // checkbox cleared too.
        all.performClick();
        all.performClick();
        assertTrue(rows(z).stream().allMatch(a -> a.getId() == 0));
        assertFalse(((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_zfbwxlv_cb_check)).isChecked());
        all.performClick();
        assertTrue(rows(z).stream().allMatch(a -> a.getId() == 1));

        AccountBean first = rows(z).get(0);
        // A long press asks first, so `confirm` has to click the alert before row 0 is removed.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirm();
        assertEquals(2, rows(z).size());
        assertFalse(rows(z).contains(first));
        z.findViewById(R.id.zfbwx_frm_iv_clearall).performClick();
        confirm();
        assertEquals(0, rows(z).size());
    }

    @Test
    public void uploadsEachCheckedRowOnceToCurrentLedger() throws Exception {
        ZFBWXActivity z = screen("1");
        pick(z, R.id.zfbwx_frm_iv_zfb, "zfb.csv");
        ListView lv = z.findViewById(R.id.zfbwx_frm_lv);
        // Clicking row 1 unchecks it, so only rows 0 and 2 stay checked.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_zfbwxlv_ll_item).performClick();
        z.findViewById(R.id.zfbwx_frm_iv_ok).performClick();
        confirm();
        // The upload answers on the main looper, so this waits until the alert's message turns
        // into the upload summary.
        await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("选中"));
        assertEquals("选中[2]条\r\n共导出[ 2 ]条记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Gives the background saves time to land before the database is queried.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        String where = " FROM account WHERE fzhangbenid=" + MyApplication.qj_zhangbenid;
        assertEquals(2L, ((Number) TestSupport.sql("SELECT COUNT(*)" + where)).longValue());
        // Row 1 was not uploaded, so the sum is row 0's 12.50 plus row 2's 56.80, which gives
        // 69.30.
        assertEquals("69.30", TestSupport.sql("SELECT SUM(fmoney)" + where + " AND fkind=0 AND ftypename='支付宝' AND fyear=2024 AND fmonth=3").toString());
    }

    @Test
    public void nonVipGetsPromptAndUnreadableRootGetsHint() throws Exception {
        ZFBWXActivity z = screen("0");
        z.findViewById(R.id.zfbwx_frm_iv_zfb).performClick();
        // A user whose VIP flag is "0" gets this prompt in place of the file dialog.
        assertEquals("此功能只对VIP会员开放使用！\r\n需要了解一下吗？ ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        z = screen("1");
        MyApplication.qj_rootdir = "/no/such/dir";
        z.findViewById(R.id.zfbwx_frm_iv_wx).performClick();
        assertEquals("无权访问根目录:/no/such/dir,请在[参数设置]中修改[csv文件存放根目录]",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void readersFollowCharsetHeadAndBottomSettings() throws Exception {
        String dir = root(), zfb = dir + "/zfb.csv", wx = dir + "/wx.csv";
        assertEquals("早餐店", WriteExcelUtils.readZFBCSV(null, zfb).get(0).getDf_name());
        assertEquals(3, WriteExcelUtils.readWXCSV(null, wx).size());
        // Skips three head lines of the Alipay file, so its first record becomes the second sample
        // row and the count drops from 3 to 2.
        MyApplication.qj_zfbhead = 3;
        // WeChat records from this day on are cut, so 2 of 3 remain.
        MyApplication.qj_wxbottom = "2024-03-06";
        assertEquals("张三", WriteExcelUtils.readZFBCSV(null, zfb).get(0).getDf_name());
        assertEquals(2, WriteExcelUtils.readZFBCSV(null, zfb).size());
        assertEquals(2, WriteExcelUtils.readWXCSV(null, wx).size());
        MyApplication.qj_zfbgbk = "UTF-8";
        // Decoding the same bytes as UTF-8 no longer yields the expected name.
        assertNotEquals("张三", WriteExcelUtils.readZFBCSV(null, zfb).get(0).getDf_name());
        MyApplication.qj_wxgbk = "no-such-charset";
        // An unknown charset makes the reader return an empty list rather than throw.
        assertEquals(0, WriteExcelUtils.readWXCSV(null, wx).size());
    }
}

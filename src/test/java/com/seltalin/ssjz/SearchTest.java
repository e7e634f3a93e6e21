/*
 * Seeds three records on the test server and then searches from the main screen's search button.
 * Two records belong to the user's ledger, and one carries the same keyword in another user's
 * ledger. A blank query must be refused, "早餐" must return only the user's matching record, checked
 * by fid, and a miss must empty the list and show the not-found dialog.
 */
package com.seltalin.ssjz;

import static com.seltalin.ssjz.HistoryTest.M;
import static com.seltalin.ssjz.HistoryTest.Y;
import static com.seltalin.ssjz.HistoryTest.rec;
import static com.seltalin.ssjz.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.seltalin.ssjz.activity.SearchActivity;
import com.seltalin.ssjz.bean.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void findsKeywordInCurrentLedgerRefusesEmptyAndSaysNotFound() throws Exception {
        String tel = TestSupport.newPhone(), other = TestSupport.newPhone();
        int uid = TestSupport.register(tel, "pw1234"), zb = MainScreenTest.ledger(uid, tel);
        int oid = TestSupport.register(other, "pw1234");
        // rec returns the new record's id, compared below with the hit's fid.
        int hit = rec(uid, tel, zb, Y, M, 1, 0, "餐饮", "6", "早餐 豆浆");
        rec(uid, tel, zb, Y, M, 1, 0, "交通", "3", "地铁");
        rec(oid, other, MainScreenTest.ledger(oid, other), Y, M, 1, 0, "餐饮", "9", "早餐");

        SearchActivity search = HistoryTest.open(TestSupport.loginToMain(tel, "pw1234"), R.id.main_iv_search, SearchActivity.class);
        EditText et = search.findViewById(R.id.search_et);
        ListView lv = search.findViewById(R.id.search_lv);
        // Whitespace alone counts as empty.
        et.setText("  ");
        search.findViewById(R.id.search_iv_sh).performClick();
        assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());

        et.setText("早餐");
        search.findViewById(R.id.search_iv_sh).performClick();
        // Exactly one hit: the other user's matching record in another ledger is left out.
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals(hit, ((AccountBean) lv.getAdapter().getItem(0)).getFid());

        et.setText("无此记录");
        search.findViewById(R.id.search_iv_sh).performClick();
        await(() -> lv.getAdapter().getCount() == 0);
        assertEquals("未找到！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}

/*
 * Checks the VIP upsell for a non-VIP user. Tapping add on the books screen shows a prompt whose
 * negative button opens VipActivity. That page lists every feature VIP unlocks and says it cannot
 * be bought. The user's qj_isvip stays "0", and the back icon finishes the page.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seltalin.ssjz.activity.BooksActivity;
import com.seltalin.ssjz.activity.VipActivity;
import com.seltalin.ssjz.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Test
    public void secondLedgerPromptOpensVipPageThatSellsNothing() throws Exception {
        String tel = TestSupport.newPhone();
        TestSupport.register(tel, "abc123");
        TestSupport.loginToMain(tel, "abc123");
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
        books.findViewById(R.id.books_tv_add).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text keeps the trailing space the prompt uses.
        assertEquals("此功能只对VIP会员开放使用！需要了解一下吗？ ", shadowOf(prompt).getMessage());
        // In this app the negative button is the accepting action.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the click's handler start the activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(books).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());

        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started).setup().get();
        String info = ((TextView) vip.findViewById(R.id.vip_tv_info)).getText().toString();
        for (String unlocks : new String[]{"多个账本", "附件", "子账户", "导出", "导入", "自定义科目", "不能购买"}) {
            assertTrue(unlocks, info.contains(unlocks));
        }
        // qj_isvip is set at login and is not changed by visiting the page.
        assertEquals("0", MyApplication.qj_isvip);
        vip.findViewById(R.id.vip_iv_back).performClick();
        assertTrue(vip.isFinishing());
    }
}

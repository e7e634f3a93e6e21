/*
 * Walks the settings list, the web-page screens and the import-parameter screen. LoggingWebView is
 * a Robolectric shadow that records each loadUrl, which is needed where HelpActivity loads more
 * than one URL. The import test switches the global role between non-admin and admin and saves
 * through the screen. It then clears globals and runs Application.onCreate again to see which
 * values are read back, and finally restores defaults and saves again.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.seltalin.ssjz.activity.ChineseCalendarActivity;
import com.seltalin.ssjz.activity.HelpActivity;
import com.seltalin.ssjz.activity.KuMuManageActivity;
import com.seltalin.ssjz.activity.LoginActivity;
import com.seltalin.ssjz.activity.SettingActivity;
import com.seltalin.ssjz.activity.Setting_TixingActivity;
import com.seltalin.ssjz.activity.Setting_ZfbWxActivity;
import com.seltalin.ssjz.activity.UserManageActivity;
import com.seltalin.ssjz.activity.WebActivity;
import com.seltalin.ssjz.activity.XieYiActivity;
import com.seltalin.ssjz.activity.YiJianActivity;
import com.seltalin.ssjz.activity.YinSiActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps every URL a WebView is asked to load (HelpActivity loads a reload script after its page). */
    @Implements(WebView.class)
    public static class LoggingWebView extends ShadowWebView {
        /**
         * A static list shared by every WebView under this shadow, so it is cleared before use.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            // Calling super keeps ShadowWebView's own record, so getLastLoadedUrl still works.
            super.loadUrl(url);
        }
    }

    private Intent openEntry(SettingActivity settings, int position) {
        ((ListView) settings.findViewById(R.id.setting_lv)).performItemClick(null, position, position);
        // Returns the start that the item click caused.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsOpenEachEntry() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // List position i must open pages[i], in this order.
        Class<?>[] pages = {KuMuManageActivity.class, UserManageActivity.class, Setting_TixingActivity.class,
                Setting_ZfbWxActivity.class, ChineseCalendarActivity.class, YiJianActivity.class,
                YinSiActivity.class, XieYiActivity.class, LoginActivity.class};
        for (int i = 0; i < pages.length; i++) {
            Intent started = openEntry(settings, i);
            assertEquals(pages[i].getName(), started.getComponent().getClassName());
            if (pages[i] == ChineseCalendarActivity.class) {
                // The calendar entry passes a Date under "EVENT", which must fall on today as
                // Utils.getDay reports it.
                Date day = (Date) started.getSerializableExtra("EVENT");
                assertEquals(Utils.getDay(new Date()), Utils.getDay(day));
            }
        }
        settings.findViewById(R.id.setting_iv_back).performClick();
        // The back icon finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    @Config(shadows = LoggingWebView.class)
    public void helpPrivacyAgreementAndWebPagesLoadTheirUrls() {
        Setting_TixingActivity tixing = Robolectric.buildActivity(Setting_TixingActivity.class).setup().get();
        tixing.findViewById(R.id.frm_setting_tixing_iv_help).performClick();
        // Cleared after the click and before HelpActivity is built, so index 0 is that activity's
        // first load rather than the script it loads later.
        LoggingWebView.urls.clear();
        Robolectric.buildActivity(HelpActivity.class, shadowOf(tixing).getNextStartedActivity()).setup();
        assertEquals("http://www.helpsite.example/ssjz/help_tixing.html", LoggingWebView.urls.get(0));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Positions 6 and 7 open the YinSi and XieYi screens, matching the order in
        // settingsOpenEachEntry.
        YinSiActivity yinsi = Robolectric.buildActivity(YinSiActivity.class, openEntry(settings, 6)).setup().get();
        assertEquals("http://www.privacy.example/ssjz/yinsi.html",
                shadowOf((WebView) yinsi.findViewById(R.id.activity_yinsi_webScore)).getLastLoadedUrl());
        XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class, openEntry(settings, 7)).setup().get();
        assertEquals("http://www.vendor.example/ssjz/xuke.html",
                shadowOf((WebView) xieyi.findViewById(R.id.web_webview)).getLastLoadedUrl());

        // goWeb starts WebActivity, and the activity built from that start loads the URL it was
        // given.
        Utils.goWeb(settings, "http://www.vendor.example/ssjz/yinsi.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("http://www.vendor.example/ssjz/yinsi.html",
                shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
    }

    private static void type(Setting_ZfbWxActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void importSettingsSaveForAdminOnlyRestoreDefaultsAndSurviveRestart() {
        // Role 1 is refused the save below.
        MyApplication.qj_role = 1;
        Setting_ZfbWxActivity screen = Robolectric.buildActivity(Setting_ZfbWxActivity.class).setup().get();
        type(screen, R.id.canshu_frm_et_zfbhead, "3");
        type(screen, R.id.canshu_frm_et_zfbbottom, "END");
        screen.findViewById(R.id.canshu_frm_iv_xiala_zfbgbk).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        // Item 1 of the encoding dropdown fills in "UTF-8".
        assertEquals("UTF-8", ((EditText) screen.findViewById(R.id.canshu_frm_et_zfbgbk)).getText().toString());
        type(screen, R.id.canshu_frm_et_wxhead, "16");
        type(screen, R.id.canshu_frm_et_wxbottom, "==");
        type(screen, R.id.canshu_frm_et_wxgbk, "GBK");
        type(screen, R.id.canshu_frm_et_rootdir, "/mnt/sdcard/");
        screen.findViewById(R.id.canshu_frm_tv_save).performClick();
        assertEquals("只有管理员才拥有此权限！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The refused save leaves qj_zfbhead at 2, not the typed 3.
        assertEquals(2, MyApplication.qj_zfbhead);

        // Role 0 may save.
        MyApplication.qj_role = 0;
        screen.findViewById(R.id.canshu_frm_tv_save).performClick();
        assertEquals("参数保存成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Clearing two globals proves that the values after onCreate come from storage.
        MyApplication.qj_zfbhead = 0;
        MyApplication.qj_wxgbk = "";
        app.onCreate();   // the app starts again and loads the saved settings
        assertEquals(3, MyApplication.qj_zfbhead);
        assertEquals("END", MyApplication.qj_zfbbottom);
        assertEquals("UTF-8", MyApplication.qj_zfbgbk);
        assertEquals(16, MyApplication.qj_wxhead);
        assertEquals("==", MyApplication.qj_wxbottom);
        assertEquals("GBK", MyApplication.qj_wxgbk);
        assertEquals("/mnt/sdcard/", MyApplication.qj_rootdir);

        // The default button asks for confirmation on its dialog's negative button; idling lets
        // the defaults fill the fields, which are then saved and reloaded.
        screen.findViewById(R.id.canshu_frm_tv_default).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.canshu_frm_tv_save).performClick();
        app.onCreate();
        assertEquals(2, MyApplication.qj_zfbhead);
        assertTrue(MyApplication.qj_zfbbottom.startsWith("-----"));
        assertEquals(17, MyApplication.qj_wxhead);
        assertEquals("/storage/emulated/0/", MyApplication.qj_rootdir);
        assertEquals("UTF-8", MyApplication.qj_zfbgbk);   // encodings are not part of the defaults
    }
}

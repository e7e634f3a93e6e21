/*
 * Checks the consent flow of SplashAdActivity across three launches in one test, which share the
 * app's preference store. Refusing the consent dialog and confirming twice finishes the screen
 * with "tongYi" still false. A fresh launch then shows the dialog again and starts nothing until
 * its positive button is clicked. That click starts LoginActivity, finishes the splash and stores
 * true. A third launch shows no dialog and goes straight to login. ShadowDialog.reset between
 * launches makes getLatestDialog report only the current launch's dialog.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.seltalin.ssjz.activity.LoginActivity;
import com.seltalin.ssjz.activity.SplashAdActivity;
import com.seltalin.ssjz.utils.SPUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksForConsentThenLaterLaunchesGoStraightToLogin() {
        // The consent dialog is already showing once setup() returns, so its negative button can
        // be clicked right away.
        SplashAdActivity refused = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        TestSupport.confirm(); // 仍不同意
        TestSupport.confirm(); // 退出应用
        assertTrue(refused.isFinishing());
        assertFalse(SPUtils.getPrefBoolean(refused, "tongYi", false));

        ShadowDialog.reset();
        SplashAdActivity first = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        MaterialDialog privacy = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Nothing may start while consent is still pending.
        assertNull(shadowOf(first).getNextStartedActivity());

        privacy.getActionButton(DialogAction.POSITIVE).performClick();
        Intent login = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(SPUtils.getPrefBoolean(first, "tongYi", false));
        // Building LoginActivity from the started intent runs that screen's lifecycle too, so the
        // follow-on launch is exercised as well.
        Robolectric.buildActivity(LoginActivity.class, login).setup();

        ShadowDialog.reset();
        SplashAdActivity second = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // The true value written during the second launch persists within the test, so this launch
        // skips the dialog entirely.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

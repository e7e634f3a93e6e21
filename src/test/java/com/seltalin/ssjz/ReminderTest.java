/*
 * Tests the daily reminder. The settings screen stores repeat days, ring mode and time and arms
 * one AlarmManager alarm for the next matching time. The alarm's broadcast leads to AlarmService,
 * which posts a notification, vibrates and arms the next alarm. Expected trigger times are
 * elapsedRealtime plus the wall-clock milliseconds until the target time, compared with a
 * tolerance of one or two seconds. Tests that skip the screen write the reminder settings straight
 * into the default SharedPreferences file.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.seltalin.ssjz.activity.Setting_TixingActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.receiver.AlarmService;
import com.seltalin.ssjz.utils.Utils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Milliseconds from now to h:m, days after today. */
    private static long untilDaysAhead(int days, int h, int m) {
        Calendar at = Calendar.getInstance();
        long now = at.getTimeInMillis();
        at.set(Calendar.HOUR_OF_DAY, h);
        at.set(Calendar.MINUTE, m);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        at.add(Calendar.DAY_OF_MONTH, days);
        // The result is negative when the time has already passed; for example, at 14:00
        // untilDaysAhead(0, 9, 0) is -5 h and untilDaysAhead(1, 9, 0) is +19 h.
        return at.getTimeInMillis() - now;
    }

    /** Milliseconds from now to the next h:m on the wall clock. */
    private static long untilNext(int h, int m) {
        long today = untilDaysAhead(0, h, m);
        // A time equal to now gives 0, which counts as passed and moves to tomorrow.
        return today > 0 ? today : untilDaysAhead(1, h, m);
    }

    private static void assertArmedFor(ShadowAlarmManager alarms, int h, int m) {
        // Exactly one alarm may be scheduled, so re-arming must replace the alarm rather than add
        // one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        long expected = SystemClock.elapsedRealtime() + untilNext(h, m);
        // The 2000 ms tolerance covers the time that passes between the app's computation and this
        // one.
        assertEquals(expected, alarms.peekNextScheduledAlarm().triggerAtTime, 2000);
    }

    /** Clicks a row of the reminder screen, then an entry of the popup it opens. */
    private PopupWindow pick(Setting_TixingActivity screen, int row, int entry) {
        screen.findViewById(row).performClick();
        // The row's click shows a popup, read as the application's latest popup window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        return popup;
    }

    @Test
    public void dailyReminderIsArmedFiresRearmsAndTurnsOff() throws Exception {
        Setting_TixingActivity screen = Robolectric.buildActivity(Setting_TixingActivity.class).setup().get();
        Switch open = screen.findViewById(R.id.frm_setting_tixing_swi_open);
        // The reminder starts switched off.
        assertFalse(open.isChecked());

        TextView repeat = screen.findViewById(R.id.frm_setting_tixing_tv_repeat_value);
        screen.findViewById(R.id.frm_setting_tixing_rl_repeat).performClick();
        View cycle = shadowOf(app).getLatestPopupWindow().getContentView();
        cycle.findViewById(R.id.popup_cycle_w2).performClick();
        cycle.findViewById(R.id.popup_cycle_w7).performClick();
        cycle.findViewById(R.id.popup_cycle_ok).performClick();
        assertEquals("周二,周日", repeat.getText());
        // Tuesday's bit 2 plus Sunday's bit 64 gives 66.
        assertEquals(2 + 64, MyApplication.qj_tixing_repeat);
        // Choosing every day closes the popup, and choosing a repeat also turns the switch on.
        assertFalse(pick(screen, R.id.frm_setting_tixing_rl_repeat, R.id.popup_cycle_daily).isShowing());
        assertEquals("每天", repeat.getText());
        assertTrue(open.isChecked());

        assertFalse(pick(screen, R.id.frm_setting_tixing_rl_ring, R.id.popup_way_vibrate).isShowing());
        assertEquals("震动", ((TextView) screen.findViewById(R.id.frm_setting_tixing_tv_ring_value)).getText());

        Calendar at = Calendar.getInstance();
        // 90 minutes ahead of now; if that passes midnight, h:m lies earlier than now and the
        // alarm goes to tomorrow, which untilNext allows for.
        at.add(Calendar.MINUTE, 90);
        int h = at.get(Calendar.HOUR_OF_DAY), m = at.get(Calendar.MINUTE);
        screen.findViewById(R.id.frm_setting_tixing_tv_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(h, m);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the dialog's positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The time shows zero-padded as HH:MM.
        assertEquals(String.format("%02d:%02d", h, m),
                ((TextView) screen.findViewById(R.id.frm_setting_tixing_tv_time)).getText());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        assertArmedFor(alarms, h, m);

        // The alarm goes off: its broadcast reaches AlarmRootReceiver, which starts AlarmService.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling delivers the fired broadcast, whose receiver starts AlarmService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
        // The service is built and started with the intent the receiver sent.
        Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        TestSupport.await(() -> notes.size() == 1);
        // The notification is posted under id 100.
        assertEquals("定时记账时间到了，快来记账了~", notes.getNotification(100).extras.getString(Notification.EXTRA_TEXT));
        // The vibrate mode chosen above gives the pattern 500, 500.
        assertArrayEquals(new long[]{500, 500}, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
        // The clock has not moved, so the next daily time is the same h:m, and there is still one
        // alarm.
        assertArmedFor(alarms, h, m);

        open.performClick();
        assertFalse(open.isChecked());
        // Turning the switch off cancels the alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private void setTime(int h, int m) {
        // Hour and two-digit minute are stored as strings under the keys the app reads, with the
        // names as they stand.
        app.getSharedPreferences("com.seltalin.ssjz_preferences", 0).edit()
                .putString("tixing_houre", "" + h).putString("tixing_minut", String.format("%02d", m)).commit();
    }

    @Test
    public void nextReminderTimeForDailyAndWeekly() {
        Calendar now = Calendar.getInstance();
        Calendar later = (Calendar) now.clone();
        // Two hours after and before now; either one may cross midnight, which untilNext allows
        // for.
        later.add(Calendar.HOUR_OF_DAY, 2);
        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.HOUR_OF_DAY, -2);
        for (Calendar at : new Calendar[]{later, earlier}) {
            int h = at.get(Calendar.HOUR_OF_DAY), m = at.get(Calendar.MINUTE);
            setTime(h, m);
            // once (-1) and every day (0): the next h:m, today or tomorrow
            assertEquals(untilNext(h, m), Utils.getNextTiXingSec(app, -1), 1000);
            assertEquals(untilNext(h, m), Utils.getNextTiXingSec(app, 0), 1000);
        }
        // weekday masks (Monday 1, Tuesday 2 … Sunday 64); today's day in the app's numbering, Monday 0
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // % binds before <<; for example, on a Friday today is 4, so in3Days is 1 << 0 = 1
        // (Monday) and in5Days is 1 << 2 = 4 (Wednesday).
        int in3Days = 1 << (today + 3) % 7, in5Days = 1 << (today + 5) % 7;
        setTime(23, 59);   // still ahead today, which is not chosen
        // Today is not in the mask, so the earliest chosen day is 3 days ahead at 23:59.
        assertEquals(untilDaysAhead(3, 23, 59), Utils.getNextTiXingSec(app, in3Days | in5Days), 1000);

        // Already past today, which is chosen: firing the reminder arms the next chosen day.
        // 无 (ring -1): no 3-second ring before the next alarm is armed.
        setTime(0, 0);
        // The reminder is on, the ring is -1, and the repeat mask holds today and the day in 3
        // days.
        app.getSharedPreferences("com.seltalin.ssjz_preferences", 0).edit().putInt("tixing_open", 1).putInt("tixing_ring", -1)
                .putInt("tixing_repeat", 1 << today | in3Days).commit();
        // Started with the "clock" extra; today's 0:00 has passed, so the next alarm goes 3 days
        // ahead at 0:00.
        Robolectric.buildService(AlarmService.class, new Intent().putExtra("clock", 1)).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        assertEquals(SystemClock.elapsedRealtime() + untilDaysAhead(3, 0, 0), alarms.peekNextScheduledAlarm().triggerAtTime, 2000);
    }

    @Test
    public void serviceRestartedWithoutIntentArmsTheNextReminder() {
        setTime(0, 0);
        // Repeat 0 means every day.
        app.getSharedPreferences("com.seltalin.ssjz_preferences", 0).edit().putInt("tixing_open", 1).putInt("tixing_repeat", 0).commit();
        // the system restarts a sticky service with no intent
        Robolectric.buildService(AlarmService.class).create().get().onStartCommand(null, 0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Even with a null intent the service arms the next 0:00.
        assertEquals(SystemClock.elapsedRealtime() + untilNext(0, 0), alarms.peekNextScheduledAlarm().triggerAtTime, 2000);
    }
}

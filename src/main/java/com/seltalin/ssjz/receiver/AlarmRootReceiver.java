/*
 * Turns the alarm and boot-completed broadcasts into a start of AlarmService, tagging the intent
 * with clock 1 for a timed reminder or 0 for boot, and ignores every other action.
 */
package com.seltalin.ssjz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmRootReceiver extends BroadcastReceiver {
    static final String ACTION_ALARM = "android.intent.action.ALARM";
    static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action= intent.getAction();
        // getAction() must be non-null here, since equals is called on it.
        if (action.equals(ACTION_ALARM) || action.equals(ACTION_BOOT)) {
            Intent i = new Intent(context, AlarmService.class);
            //开机启动为0，定时提醒为1
            if (action.equals(ACTION_BOOT)) {
                i.putExtra("clock", 0);
            } else {
                i.putExtra("clock", 1);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }
    }
}

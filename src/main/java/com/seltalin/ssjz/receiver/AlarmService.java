/*
 * Runs one reminder cycle each time it is started, and returns early unless the reminder switch in
 * preferences is on. A boot start (clock 0) only re-arms the next alarm. A timed start (clock 1)
 * posts a notification and Toast on a worker thread, vibrates and/or rings for about three
 * seconds, stops both, and re-arms unless the repeat mode is -1. Re-arming goes back through
 * AlarmRootReceiver with the alarm action, so each alarm leads to the next.
 */
package com.seltalin.ssjz.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.activity.SplashAdActivity;
import com.seltalin.ssjz.utils.SPUtils;
import com.seltalin.ssjz.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmService extends Service {

    static final String ACTION_ALARM = "android.intent.action.ALARM";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //提醒是否开启
        int isOpen = SPUtils.getPrefInt(getApplicationContext(), "tixing_open", 0);
        // A stored 0 ends the start here with nothing shown or scheduled, so no next alarm is
        // armed either.
        if(isOpen == 0) {
            //不运行了
            return super.onStartCommand(intent, flags, startId);
        }
        //是否是真正的定时提醒，还是开机启动
        final int isClock = intent == null ? 0 : intent.getIntExtra("clock", 0);
        //提醒模式
        final int repeatMode = SPUtils.getPrefInt(getApplicationContext(), "tixing_repeat", 0);

        // The thread prepares its own Looper so a Toast can be shown from it; the Looper quits after
        // the Toast's time, which ends the thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    // The notification and Toast need clock 1 and a switch value of exactly 1, so
                    // a boot start shows nothing.
                    if (isClock == 1 && isOpen == 1) {
                        //只是在开机时不提醒
                        String msg = "定时记账时间到了，快来记账了~";
                        sendNofication(msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    // Quitting safely after 3000 ms lets the Toast's queued messages run first.
                    // Without it, loop() would keep this thread blocked.
                    new Handler(Looper.myLooper()).postDelayed(Looper.myLooper()::quitSafely, 3000);
                    Looper.loop();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // Elapsed-realtime alarms do not survive a reboot, so the next one is armed again here.
        if(isClock == 0) {
            //开机启动时，重新设置定时提醒
            Intent intentN = new Intent(this, AlarmRootReceiver.class);
            intentN.setAction(ACTION_ALARM);
            // Request code 0 with the same intent yields the same PendingIntent, so set() replaces
            // any alarm already pending rather than adding another.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intentN, 0);
            AlarmManager am;
            am = (AlarmManager) getSystemService(ALARM_SERVICE);
            long nextTiXingSec = Utils.getNextTiXingSec(getApplicationContext(), repeatMode);
            // The delay Utils gives for the repeat mode is added to the current time since boot,
            // and the WAKEUP type wakes the device when it is due.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + nextTiXingSec, sender);
        } else if(isClock == 1){
            //震动或者响铃
            int tixing_ring = SPUtils.getPrefInt(getApplicationContext(), "tixing_ring", 2);
            // 0 vibrates, 1 plays the ringtone, and 2 (the default when unset) does both. The
            // pattern {500, 500} with repeat 0 alternates 500 ms off and 500 ms on until
            // cancelled.
            if (tixing_ring == 0) {
                AlarmVibrateUtil.vibrate(this, new long[]{500, 500}, 0);
            } else if(tixing_ring == 1){
                AlarmMediaPlayer.playing(this);
            }else if(tixing_ring == 2){
                AlarmVibrateUtil.vibrate(this, new long[]{500, 500}, 0);
                AlarmMediaPlayer.playing(this);
            }
            // This blocks the call for about 3000 ms, so the signal lasts that long before the
            // stop below. The sleep runs for any non-negative setting.
            if(tixing_ring >= 0) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Each branch undoes what the matching branch above started, which also frees the
            // shared player and vibrator for the next alarm.
            if (tixing_ring == 0) {
                AlarmVibrateUtil.cancelVirate();
            } else if(tixing_ring == 1) {
                AlarmMediaPlayer.stop();
            } else if(tixing_ring == 2) {
                AlarmVibrateUtil.cancelVirate();
                AlarmMediaPlayer.stop();
            }

            //设置下次提醒（只响一次的除外）
            if(repeatMode != -1){
                Intent intentN = new Intent(this, AlarmRootReceiver.class);
                intentN.setAction(ACTION_ALARM);
                PendingIntent sender = PendingIntent.getBroadcast(this, 0, intentN, 0);
                AlarmManager am;
                am = (AlarmManager) getSystemService(ALARM_SERVICE);
                long nextTiXingSec = Utils.getNextTiXingSec(getApplicationContext(), repeatMode);
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + nextTiXingSec, sender);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts the reminder with the current time plus a greeting as its title, and a tap on it opens
     * SplashAdActivity.
     */
    private void sendNofication(String msg) {
        //发出记账提醒通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            //区分通知渠道
            String id = "com.seltalin.ssjz";
            String name = "Channel ssjz";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On Android O and later a notification needs a channel. This id matches the
            // builder's, and recreating an existing channel adds no second one.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }
        SimpleDateFormat myFmt2 = new SimpleDateFormat("M月d日H时m分");

        //用来启动目标应用的意图
        Intent intentActivity = new Intent(this, SplashAdActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this intent before making a new
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intentActivity, PendingIntent.FLAG_CANCEL_CURRENT);

        //发送通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.seltalin.ssjz");
        builder.setContentTitle(myFmt2.format(new Date())+",主人:"+getZhaoFu())
                .setContentText(msg)
                .setTicker("随手记账")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 100 makes each new reminder replace the previous one instead of stacking.
        notificationManager.notify(100, notification);
    }

    /**
     * 根据时间获取问候
     */
    private String getZhaoFu() {
        Calendar cal = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23. For example, hour 9 gives the late-morning greeting, hour
        // 12 the lunch prompt, and hour 3 the late-night reminder.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String hourTxt = "";
        if(hour>=5 && hour<=8){
            hourTxt = "早上好! ";
        }else if(hour>8 && hour<=10){
            hourTxt = "上午好! ";
        }else if(hour>10 && hour<=12){
            hourTxt = "中午了,吃午饭了吗？";
        }else if(hour>12 && hour<=18){
            hourTxt = "下午好! ";
        }else if(hour>18 && hour<=24){
            hourTxt = "晚上好! ";
        }else if(hour>=0 && hour<5){
            hourTxt = "已凌晨了,注意休息哦! ";
        }else{
            hourTxt = "您好！";
        }
        return hourTxt;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

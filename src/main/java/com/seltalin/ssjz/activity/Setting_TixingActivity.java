/*
 * Lets the user set up one recurring reminder and an ad switch, all kept in static fields of
 * MyApplication. onCreate copies those fields into the switches and labels. Each later change of
 * time, repeat cycle or ring mode writes the new value back and calls OpenAlarm, which marks the
 * reminder on, saves through SaveToIni and schedules a single AlarmManager broadcast to
 * AlarmRootReceiver that replaces any earlier one. Turning the main switch off calls cancelAlarm
 * to remove that broadcast. On every resume the screen checks that notifications are allowed, and
 * if they are not it opens the system settings for the app.
 */
package com.seltalin.ssjz.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.receiver.AlarmRootReceiver;
import com.seltalin.ssjz.utils.Utils;
import com.seltalin.ssjz.view.SelectRemindCyclePopup;
import com.seltalin.ssjz.view.SelectRemindWayPopup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提醒活动 Activity
 */

public class Setting_TixingActivity extends BaseActivity implements View.OnClickListener {
    /**  返回 icon */
    private ImageView ivBack;
    /**  帮助 icon */
    private ImageView ivHelp;
    /**  提醒 Switch */
    private Switch  swiOpen;
    /**
     * Its click flips MyApplication.qj_ad_open instead of reading isChecked, so switch and flag
     * agree only because onCreate seeds the switch from that flag.
     */
    private Switch swiAd;
    /**  时间设置控件 */
    private TimePickerView tpvTime;
    /**  重复周期_Rl */
    RelativeLayout rlRepeat;
    /**  提醒时间_Rl */
    RelativeLayout  rlRepeatDate;
    /**  提醒方式_Rl */
    RelativeLayout rlRing;
    /**
     * Row holding the ad switch, visible only while today's date is not later than
     * MyApplication.dispPayDate.
     */
    RelativeLayout rlOpenAd;
    private TextView tvTimeCap;
    private TextView tvTimearrow;
    /**  提醒时间_Tv */
    private TextView tvTime;
    private TextView tvRepeatValue;
    private TextView tvRing;

    private LinearLayout llMain;
    @Override
    protected void findViewByIDS() {
        llMain = findViewById(R.id.frm_setting_tixing_ll_main);
        ivBack = findViewById(R.id.frm_setting_tixing_iv_back);
        ivHelp = findViewById(R.id.frm_setting_tixing_iv_help);
        swiOpen = findViewById(R.id.frm_setting_tixing_swi_open);
        swiAd = findViewById(R.id.frm_setting_tixing_swi_ad);

        rlRepeatDate = findViewById(R.id.frm_setting_tixing_rl_repeatdate);
        tvTimeCap = findViewById(R.id.frm_setting_tixing_tv_repeat_cap);
        tvTimearrow = findViewById(R.id.frm_setting_tixing_arrow_one1);
        tvTime = findViewById(R.id.frm_setting_tixing_tv_time);

        rlRepeat = findViewById(R.id.frm_setting_tixing_rl_repeat);
        rlRing = findViewById(R.id.frm_setting_tixing_rl_ring);
        tvRepeatValue = findViewById(R.id.frm_setting_tixing_tv_repeat_value);
        tvRing = findViewById(R.id.frm_setting_tixing_tv_ring_value);
        rlOpenAd = findViewById(R.id.frm_setting_tixing_rl_ad);
    }

    /**
     * Routes clicks on these views to onClick; it dereferences the view fields, so it must run
     * after findViewByIDS has filled them.
     */
    private void bindListener() {
        ivBack.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        swiOpen.setOnClickListener(this);
        swiAd.setOnClickListener(this);
        rlRing.setOnClickListener(this);
        rlRepeatDate.setOnClickListener(this);
        tvTimeCap.setOnClickListener(this);
        tvTimearrow.setOnClickListener(this);
        rlRepeat.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_tixing);
        bindListener();
        // qj_tixing_open is an int flag where only 1 means on.
        swiOpen.setChecked(MyApplication.qj_tixing_open == 1);
        swiAd.setChecked(MyApplication.qj_ad_open);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(new Date());
        // If dispPayDate uses the same yyyy-MM-dd form, string order matches date order, so the
        // row hides only once today is strictly later than that date and stays visible on the day
        // itself.
        if (str.compareTo(MyApplication.dispPayDate) > 0)
        {
            rlOpenAd.setVisibility(View.GONE);
        }
        else
        {
            rlOpenAd.setVisibility(View.VISIBLE);
        }

        tpvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        // The picker opens one minute (60000 ms) from now, not on the saved reminder time.
        tpvTime.setTime(new Date(System.currentTimeMillis() + 60000));
        tpvTime.setCyclic(false);
        tpvTime.setCancelable(true);
        // -1 means ring once; any other value goes through parseRepeat, which expands 0 to all
        // seven day names.
        tvRepeatValue.setText(MyApplication.qj_tixing_repeat == -1 ? "只响一次" : parseRepeat(MyApplication.qj_tixing_repeat, 0));
        // Ring codes are -1 none, 0 vibrate and 1 ring tone; any other value is shown as both.
        if (MyApplication.qj_tixing_ring == -1) {
            tvRing.setText("无");
        } else if (MyApplication.qj_tixing_ring == 0) {
            tvRing.setText("震动");
        } else if (MyApplication.qj_tixing_ring == 1) {
            tvRing.setText("铃声");
        } else {
            tvRing.setText("震动和铃声");
        }
        // Hour and minute are joined without zero padding, so 8 and 5 display as 8:5.
        tvTime.setText((MyApplication.qj_tixing_hour) + ":" + MyApplication.qj_tixing_minute);

        tpvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                MyApplication.qj_tixing_hour = Utils.getHour(date);
                MyApplication.qj_tixing_minute = Utils.getMinute(date);
                tvTime.setText((MyApplication.qj_tixing_hour) + ":" + MyApplication.qj_tixing_minute);
                OpenAlarm();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frm_setting_tixing_tv_repeat_cap:
            case R.id.frm_setting_tixing_arrow_one1:
            case R.id.frm_setting_tixing_rl_repeatdate:
            case R.id.frm_setting_tixing_tv_time:
                tpvTime.show();
                break;
            case R.id.frm_setting_tixing_iv_help:
                Intent helpIntent = new Intent(this, HelpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://www.helpsite.example/ssjz/help_tixing.html");
                helpIntent.putExtras(bundle);
                startActivity(helpIntent);
                break;
            case R.id.frm_setting_tixing_iv_back:
                finish();
                break;
            case R.id.frm_setting_tixing_rl_repeat:
                selectRemindCycle();
                break;
            case R.id.frm_setting_tixing_rl_ring:
                selectRingWay();
                break;
            case R.id.frm_setting_tixing_swi_open:
                // The Switch has already toggled when its click listener runs, so isChecked gives
                // the new state.
                if (swiOpen.isChecked()) {
                    OpenAlarm();
                } else {
                    cancelAlarm();
                }
                break;
            case R.id.frm_setting_tixing_swi_ad:
                MyApplication.qj_ad_open = !MyApplication.qj_ad_open;
                MyApplication.getInstance().SaveToIni();
                break;

        }
    }

    /**
     * Shared by OpenAlarm and cancelAlarm so that both build equal intents, which lets cancel find
     * the alarm that set registered.
     */
    static final String ACTION_ALARM = "android.intent.action.ALARM";
    /**
     * Every call switches the reminder on and saves that before scheduling. Request code 0 and the
     * same intent are used each time, so AlarmManager.set replaces the earlier alarm instead of
     * adding another. The trigger is elapsedRealtime plus the value Utils.getNextTiXingSec returns
     * for the current repeat setting, and the wakeup type fires it even while the device sleeps.
     */
    private void OpenAlarm() {
        MyApplication.qj_tixing_open = 1;
        swiOpen.setChecked(true);
        MyApplication.getInstance().SaveToIni();
        Intent intent = new Intent(this, AlarmRootReceiver.class);
        intent.setAction(ACTION_ALARM);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0,intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        long sec = Utils.getNextTiXingSec(this, MyApplication.qj_tixing_repeat);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() +sec, sender);
    }

    /**
     * Marks the reminder off and saves that first; unlike OpenAlarm it leaves swiOpen alone, which
     * is already unchecked when onClick calls it.
     */
    public void cancelAlarm() {
        MyApplication.qj_tixing_open = 0;
        MyApplication.getInstance().SaveToIni();
        Intent intent = new Intent(this, AlarmRootReceiver.class);
        // 与设置闹钟时的 Intent 保持一致，才能匹配并取消
        intent.setAction(ACTION_ALARM);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0,intent ,PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarm.cancel(sender);
    }

    /**
     * Popup event codes are 9 for ring once (stored as -1), 8 for every day (stored as 0) and 7
     * for a custom weekday bitmask passed as text in str. Each handled code updates the label,
     * stores the value, closes the popup and reschedules. Any other code is ignored and leaves the
     * popup open.
     */
    private void selectRemindCycle() {
        SelectRemindCyclePopup mSelectRemindCyclePopup = new SelectRemindCyclePopup(Setting_TixingActivity.this);
        mSelectRemindCyclePopup.showPopup(llMain);
        mSelectRemindCyclePopup.setOnSelectRemindCyclePopupListener(new SelectRemindCyclePopup.SelectRemindCyclePopupOnClickListener() {
            @Override
            public void obtainMessage(int event_type, String str) {
                int value = 0;
                switch (event_type) {
                    case 9:
                        tvRepeatValue.setText("只响一次");
                        MyApplication.qj_tixing_repeat = -1;
                        mSelectRemindCyclePopup.dismiss();
                        OpenAlarm();
                        break;
                    case 8:
                        tvRepeatValue.setText("每天");
                        MyApplication.qj_tixing_repeat = 0;
                        mSelectRemindCyclePopup.dismiss();
                        OpenAlarm();
                        break;
                    case 7:
                        // Integer.valueOf throws NumberFormatException when str is not a decimal
                        // number; for example "5" stores 5 and shows 周一,周三.
                        value = Integer.valueOf(str);
                        tvRepeatValue.setText(parseRepeat(value, 0));
                        MyApplication.qj_tixing_repeat = value;
                        mSelectRemindCyclePopup.dismiss();
                        OpenAlarm();
                        break;
                }

            }
        });
    }

    private void selectRingWay() {
        SelectRemindWayPopup mSelectRemindWayPopup = new SelectRemindWayPopup(Setting_TixingActivity.this);
        mSelectRemindWayPopup.showPopup(llMain);
        mSelectRemindWayPopup.setOnSelectRemindWayPopupListener(new SelectRemindWayPopup.SelectRemindWayPopupOnClickListener() {
            @Override
            public void obtainMessage(int event_type) {
                // The raw code is stored before the switch, so a code outside -1..2 is still
                // saved, leaves the label unchanged here, and appears as both on the next
                // onCreate.
                MyApplication.qj_tixing_ring = event_type;
                switch (event_type) {
                    case -1:
                        tvRing.setText("无");
                        break;
                    case 0:
                        tvRing.setText("震动");
                        break;
                    case 1:
                        tvRing.setText("铃声");
                        break;
                    case 2:
                        tvRing.setText("震动和铃声");
                        break;
                }
                OpenAlarm();
            }
        });
    }

    /**
     * 把值转成可显示的提示语
     */
    private static String parseRepeat(int repeat, int isValue) {
        // repeat is a weekday bitmask running from bit 0 for Monday to bit 6 (64) for Sunday, and
        // 0 counts as all seven days (127). Each test below reads one bit with a modulus; for
        // example repeat % 8 >= 4 checks bit 2. For 5 (binary 101) only Monday and Wednesday pass,
        // giving 周一,周三, or 1,3 when isValue is non-zero.
        if (repeat == 0)
            repeat = 127;

        // str collects day names and strValue the matching day numbers 1 to 7; an empty str means
        // no day has been added yet, so the first day gets no leading comma.
        String str = "";
        String strValue = "";// 存储值排序后的数据
        if (repeat % 2 == 1) {
            str = "周一";
            strValue = "1";
        }
        if (repeat % 4 >= 2) {
            if ("".equals(str)) {
                str = "周二";
                strValue = "2";
            } else {
                str = str + "," + "周二";
                strValue = strValue + "," + 2;
            }
        }
        if (repeat % 8 >= 4) {
            if ("".equals(str)) {
                str = "周三";
                strValue = "3";
            } else {
                str = str + "," + "周三";
                strValue = strValue + "," + 3;
            }
        }
        if (repeat % 16 >= 8) {
            if ("".equals(str)) {
                str = "周四";
                strValue = "4";
            } else {
                str = str + "," + "周四";
                strValue = strValue + "," + 4;
            }
        }
        if (repeat % 32 >= 16) {
            if ("".equals(str)) {
                str = "周五";
                strValue = "5";
            } else {
                str = str + "," + "周五";
                strValue = strValue + "," + 5;
            }
        }
        if (repeat % 64 >= 32) {
            if ("".equals(str)) {
                str = "周六";
                strValue = "6";
            } else {
                str = str + "," + "周六";
                strValue = strValue + "," + 6;
            }
        }
        // Sunday is tested by division rather than by a modulus, so it is recognised only for
        // values 64 to 127.
        if (repeat / 64 == 1) {
            if ("".equals(str)) {
                str = "周日";
                strValue = "7";
            } else {
                str = str + "," + "周日";
                strValue = strValue + "," + 7;
            }
        }
        // Any non-zero isValue selects the number list; every call shown here passes 0 and gets
        // the names.
        if (isValue != 0) {
            return strValue;
        } else {
            return str;
        }
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so while notifications stay disabled, coming back from the
        // settings screen opens it again.
        checkNotifySetting();
        super.onResume();
    }

    private void checkNotifySetting() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Toast.makeText(getApplicationContext(), "请开启通知权限", Toast.LENGTH_SHORT).show();
            openNoti();
        }
    }

    private void openNoti() {
        try {
            // The android.provider.extra.APP_PACKAGE extra and the app_package/app_uid extras are
            // set together, so settings screens that read either form can find the app.
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

}

/*
 * Static helpers for an Android app: a privacy-consent dialog whose text holds tappable links, a
 * color darkness test, file-name splitting, string and number conversion, network checks that run
 * the system ping, date field extraction, and the delay until the next daily or weekly reminder.
 * The dialog path runs showPrivacyDialog → getPrivacyContent → getPrivacyLink, and a tapped link
 * calls goWeb. The reminder path runs getNextTiXingSec → StrToInt, parseRepeat and getDays2Week.
 * isNetworkConnected falls through to isNetworkOnline. The class holds no fields and no shared
 * state, and each ping helper blocks the calling thread until its ping process exits.
 */
package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.activity.WebActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.constant.ConstServlet;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.XUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only static methods and is never instantiated.
 */
public final class Utils {
    private Utils() {
        // Throwing here makes even a reflective constructor call fail, not just ordinary
        // construction.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 显示隐私提示的弹窗
     *
     * @param context        上下文
     * @param submitListener 同意按钮的事件
     * @return 弹窗
     */
    public static Dialog showPrivacyDialog(final Context context, MaterialDialog.SingleButtonCallback submitListener) {
        // Because autoDismiss is off, pressing agree does not close the dialog by itself, so a
        // non-null submitListener must dismiss it. cancelable(false) means the back key and
        // outside taps cannot close it either.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.title_reminder)
                .autoDismiss(false)
                .cancelable(false)
                .positiveText(R.string.lab_agree)
                .onPositive((dialog1, which) -> {
                    if (submitListener != null) {
                        submitListener.onClick(dialog1, which);
                    } else {
                        dialog1.dismiss();
                    }
                })
                .negativeText(R.string.lab_disagree)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        DialogLoader.getInstance().showConfirmDialog(
                                context,
                                ResUtils.getString(R.string.title_reminder),
                                String.format(ResUtils.getString(R.string.content_privacy_explain_again), ResUtils.getString(R.string.app_name)),
                                ResUtils.getString(R.string.lab_look_again),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showPrivacyDialog(context, submitListener);
                                    }
                                },
                                ResUtils.getString(R.string.lab_still_disagree),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        DialogLoader.getInstance().showConfirmDialog(
                                                context,
                                                ResUtils.getString(R.string.content_think_about_it_again),
                                                ResUtils.getString(R.string.lab_look_again),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        showPrivacyDialog(context, submitListener);
                                                    }
                                                },
                                                ResUtils.getString(R.string.lab_exit_app),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        XUtil.exitApp();
                                                    }
                                                }
                                        );
                                    }
                                });
                    }
                }).build();
        // Content is set after build() because it is a span builder that needs the context to
        // create its link spans.
        dialog.setContent(Utils.getPrivacyContent(context));
        //设置内容框的点击跳转事件
        dialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
        return dialog;
    }

    /**
     * Builds the consent text by appending two clickable titles, the license and the privacy
     * policy. Each title opens its remote page in WebActivity.
     */
    private static SpannableStringBuilder getPrivacyContent(Context context) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder()
                .append("    欢迎来到")
                .append(ResUtils.getString(R.string.app_name))
                .append("!\n")
                .append("    我们深知个人信息对你的重要性，也感谢你对我们的信任。\n")
                .append("    为了更好地保护你的权益，同时遵守相关监管的要求，我们将通过");
        spanBuilder.append(getPrivacyLink(context, "http://www.vendor.example/ssjz/xuke.html", ResUtils.getString(R.string.lab_xuke))).append("和\n")
                .append(getPrivacyLink(context, "http://www.vendor.example/ssjz/yinsi.html", ResUtils.getString(R.string.lab_yinsi)))
                .append("向你说明我们会如何收集、存储、保护、使用及对外提供你的信息，并说明你享有的权利。\n")
                .append("    更多详情，敬请点击对应链接查阅全文。");
        return spanBuilder;
    }

    /**
     * 获取隐私的可点击文字
     *
     * @param context    上下文
     * @param privacyUrl 点击后打开的地址
     * @param title      标题
     * @return SpannableString
     */
    private static SpannableString getPrivacyLink(final Context context, final String privacyUrl, String title) {
        // The title resource may hold a format placeholder, which is filled with the app name
        // before the span is measured. The span length therefore matches the final text.
        title = String.format(title, ResUtils.getString(R.string.app_name));
        SpannableString spanableInfo = new SpannableString(title);
        // The span covers the whole title, from 0 to its length, so a tap anywhere on it opens
        // privacyUrl.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goWeb(context, privacyUrl);
            }
        }, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 跳转打开新的一个浏览器页面
     *
     * @param context 上下文
     * @param url     地址
     */
    public static void goWeb(Context context, String url) {
        // The URL goes in as an Intent extra under a fixed key, so the screen that reads it must
        // use the same key string.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.seltalin.ssjz.base.webview.key_url", url);
        context.startActivity(intent);
    }

    /**
     * 根据背景色，判断当前背景是否为深色的（用于设置字体颜色）
     *
     * @param color 背景色
     * @return 背景是否为深色
     */
    public static boolean isColorDark(int color) {
        // Weights the channels by perceived brightness, with green highest. White (255,255,255)
        // gives darkness 0. Pure red gives 1 − 0.299 = 0.701, and grey 128 gives about 0.498, so
        // both count as dark. Put another way, any weighted brightness above about 157.6 of 255
        // counts as light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.382;
    }

    public static String getPicFilePath(String FFileName) {
        // Keeps everything up to and including the last slash. "a/b/c.jpg" gives "a/b/", and a
        // name with no slash gives "".
        int slashpos = FFileName.lastIndexOf("/");
        String sPath = "";
        if (slashpos != -1) {
            sPath = FFileName.substring(0, slashpos + 1);
        }
        return sPath;
    }

    public static String getPicFileExt(String FFileName) {
        // Takes the text after the last dot anywhere in the string. "c.tar.gz" gives "gz", and a
        // name with no dot gives "".
        int dotpos = FFileName.lastIndexOf(".");
        String Ext = "";
        if (dotpos != -1) {
            Ext = FFileName.substring(dotpos + 1, FFileName.length());
        }
        return Ext;
    }

    public static Integer StrToInt(String s) {
        // Null maps to −1. Any other input goes to Integer.valueOf, which throws
        // NumberFormatException for "" or non-digits.
        if (s == null) {
            return -1;
        }
        return Integer.valueOf(s);
    }

    public static float StrToFloat(String s) {
        // Null and "" give −1, but unparsable text such as "abc" gives 0, because the caught
        // exception leaves ret at its initial value.
        if (s == null || s.equals("")) {
            return -1f;
        }
        float ret = 0;
        try {
            ret = Float.valueOf(s).floatValue();
        } catch (Exception e) {
        }
        return ret;
    }

    public static String IntToStr(int i) {
        return String.valueOf(i);
    }

    public static String FloatToStr(float f, String format) {
        // The pattern follows DecimalFormat syntax, which rounds half-even by default. For
        // example, 3.14159f with "0.00" gives "3.14".
        NumberFormat ddf1 = new DecimalFormat(format);
        return ddf1.format(f);
    }

    public static String DoubleToStr(double f, String format) {
        NumberFormat ddf1 = new DecimalFormat(format);
        return ddf1.format(f);
    }

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        // A null context skips the system check, so the result stays false and no ping is run.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                result = mNetworkInfo.isAvailable();
            }
        }
        // 网络可用时再真实地ping一次确认
        if (result) {
            result = Utils.isNetworkOnline();
        }
        return result;
    }

    public static boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Pings the host taken from ConstServlet.SERVER, with -w 5 setting a deadline of about
            // five seconds. Exit code 0 means at least one reply came back. An IOException or an
            // interrupt gives false.
            Process ipProcess = runtime.exec("ping -w 5 " + Uri.parse(ConstServlet.SERVER).getHost());
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }
        return false;
    }

    /**
     * ping 指定主机名
     *
     * @param hostname 主机名
     */
    public static boolean pingHostnamePass(String hostname) {
        // A null host returns false before any process is started.
        if (hostname == null) {
            return false;
        }
        try {
            // -c 5 asks for five echo requests, and -w 10 caps the wait at about ten seconds. The
            // method returns true only on exit code 0.
            String command = "ping -c 5 -w 10 " + hostname;
            Process process = Runtime.getRuntime().exec(command);
            int status = process.waitFor();
            return (status == 0);
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Pings a fixed public host with a deadline of up to 100 seconds and logs its full output.
     */
    public static final boolean ping() {
        String result = null;
        try {
            String ip = "www.baidu.com";
            Process p = Runtime.getRuntime().exec("ping -w 100 " + ip);
            InputStream inStream = p.getInputStream();
            BufferedReader inReader = new BufferedReader(new InputStreamReader(inStream));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is drained before waitFor. If it were not, a full pipe buffer could stall
            // the ping process and the wait would not return.
            while ((content = inReader.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.d("------ping-----", "result content : " + stringBuffer.toString());
            int status = p.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // The finally block runs even after the early return true, so "success" is logged too.
            Log.d("----result---", "result = " + result);
        }
        return false;
    }

    public static String getWeek(Date d) {
        // Starts as Sunday because Calendar.SUNDAY is the one value not tested below.
        String strWeek = "星期日";
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(d);
        int week = aCalendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == week) {
            strWeek = "星期一";
        } else if (Calendar.TUESDAY == week) {
            strWeek = "星期二";
        } else if (Calendar.WEDNESDAY == week) {
            strWeek = "星期三";
        } else if (Calendar.THURSDAY == week) {
            strWeek = "星期四";
        } else if (Calendar.FRIDAY == week) {
            strWeek = "星期五";
        } else if (Calendar.SATURDAY == week) {
            strWeek = "星期六";
        }
        return strWeek;
    }

    public static int getYear(Date d) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(d);
        return aCalendar.get(Calendar.YEAR);
    }

    public static int getMonth(Date d) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(d);
        // Calendar.MONTH counts from zero, so January returns 0 and December returns 11.
        return aCalendar.get(Calendar.MONTH);
    }

    public static int getDay(Date d) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(d);
        return aCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getHourMin(Date d) {
        // HH is the 24-hour field, so 9:05 pm formats as "21:05". The device's default time zone
        // is used.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(d);
    }

    public static String getHour(Date d) {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(d);
    }

    public static String getMinute(Date d) {
        SimpleDateFormat format = new SimpleDateFormat("mm");
        return format.format(d);
    }

    /**
     * Returns the milliseconds from now to the next reminder. The time comes from preferences as
     * strings, defaulting to hour "20" and minute "0". A style of −1 or 0 means every day, and any
     * other value is a weekday bitmask for parseRepeat.
     */
    public static long getNextTiXingSec(Context context, int tixing_style) {
        int tixinHoure = StrToInt(SPUtils.getPrefString(context, "tixing_houre", "20"));
        int tixingMin = StrToInt(SPUtils.getPrefString(context, "tixing_minut", "0"));
        long sec = 0;
        Calendar c = Calendar.getInstance();
        Calendar aCalendar = Calendar.getInstance();
        // Builds today's date at the reminder hour and minute, with seconds set to 0.
        aCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), tixinHoure, tixingMin, 0);
        // Now counts as past the reminder from the start of the set minute, so a reminder that has
        // just rung is armed for a later day. For example, at 21:00 with a 20:00 setting, the
        // target becomes 20:00 tomorrow, 82,800,000 ms away.
        boolean passed = c.get(Calendar.HOUR_OF_DAY) > tixinHoure
                || (c.get(Calendar.HOUR_OF_DAY) == tixinHoure && c.get(Calendar.MINUTE) >= tixingMin);
        if (tixing_style == -1 || tixing_style == 0) {
            //每天提醒，如果当前时间大于设定的时间就设置为第二天，否则设置为当天
            if (passed) {
                aCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            sec = aCalendar.getTimeInMillis();
        } else {
            //每周提醒，获取最近一个周的提醒时间
            String[] repeatArr = parseRepeat(tixing_style, 1).split(",");
            if (repeatArr.length <= 0) {
                return 60 * 60 * 24 * 7;
            } else {
                // Takes the first listed day after today, or today while its time is still ahead.
                // If none matches, it wraps to the first listed day.
                int cur_week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; //星期一为1，星期日为7
                int tix_day = 0, tix_found = 0;
                for (int i = 0; i < repeatArr.length; i++) {
                    int repeat_day = Integer.parseInt(repeatArr[i]);
                    if (repeat_day > cur_week || (repeat_day == cur_week && !passed)) {
                        tix_day = repeat_day;
                        tix_found = 1;
                        break;
                    }
                }
                if (tix_found == 0) {
                    tix_day = Integer.parseInt(repeatArr[0]);
                }
                //再看时间
                if (tix_day != cur_week || passed) {
                    aCalendar.add(Calendar.DAY_OF_MONTH, getDays2Week(cur_week, tix_day));
                }
                sec = aCalendar.getTimeInMillis();
            }
        }
        // Subtracts now to turn the absolute target time into a delay.
        sec -= c.getTimeInMillis();
        return sec;
    }

    /*
     * 解析计划重复值
     * 整型转化为周几，星期一为0x01，(类推)星期日为0x40，0表示每天
     * 例：0x7f:星期一、二、三、四、五、六、日
     * flag为0时返回周几的名称，否则返回以逗号分隔的数字
     * */
    private static String parseRepeat(int repeat, int flag) {
        // strWeek and strNumWeek grow together, and a comma is added only when something is
        // already present.
        String strWeek = "";
        String strNumWeek = "";
        int aWeek = repeat;
        if (aWeek == 0) {
            // Zero is read as every day and expands to all seven bits, "1,2,3,4,5,6,7".
            aWeek = 0x7f;
        }
        // Each "aWeek % 2^(k+1) ≥ 2^k" test checks bit k, so the days are appended in order from
        // Monday to Saturday.
        if (1 == aWeek % 2) {
            strWeek = "周一";
            strNumWeek = "1";
        }
        if (2 <= aWeek % 4) {
            if ("".equals(strWeek)) {
                strWeek = "周二";
                strNumWeek = "2";
            } else {
                strWeek += ",周二";
                strNumWeek += ",2";
            }
        }
        if (4 <= aWeek % 8) {
            if ("".equals(strWeek)) {
                strWeek = "周三";
                strNumWeek = "3";
            } else {
                strWeek += ",周三";
                strNumWeek += ",3";
            }
        }
        if (8 <= aWeek % 16) {
            if ("".equals(strWeek)) {
                strWeek = "周四";
                strNumWeek = "4";
            } else {
                strWeek += ",周四";
                strNumWeek += ",4";
            }
        }
        if (16 <= aWeek % 32) {
            if ("".equals(strWeek)) {
                strWeek = "周五";
                strNumWeek = "5";
            } else {
                strWeek += ",周五";
                strNumWeek += ",5";
            }
        }
        if (32 <= aWeek % 64) {
            if ("".equals(strWeek)) {
                strWeek = "周六";
                strNumWeek = "6";
            } else {
                strWeek += ",周六";
                strNumWeek += ",6";
            }
        }
        // Sunday is bit 6. For masks from 0x40 to 0x7f the quotient is exactly 1, so 0x41 = 65
        // gives "1,7" or "周一,周日".
        if (1 == aWeek / 64) {
            if ("".equals(strWeek)) {
                strWeek = "周日";
                strNumWeek = "7";
            } else {
                strWeek += ",周日";
                strNumWeek += ",7";
            }
        }
        if (0 == flag) {
            return strWeek;
        } else {
            return strNumWeek;
        }
    }

    /**
     * Returns days forward from PresentDay to ToWeek, from 1 to 7. The same day gives 7, not 0, so
     * a passed reminder moves a full week. For example, (5,1) gives 3 and (3,5) gives 2.
     */
    private static int getDays2Week(int PresentDay, int ToWeek) {
        int days = 0;
        if (ToWeek > PresentDay) {
            days = ToWeek - PresentDay;
        } else {
            days = ToWeek - PresentDay + 7;
        }
        return days;
    }
}

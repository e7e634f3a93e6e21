/*
 * Acts as the Android Application object and the app-wide store for login state, the current
 * account book and budget, bill-file import settings and reminder settings, all held in public
 * static fields. The system calls attachBaseContext, which installs MultiDex, then onCreate, which
 * runs the base setup, publishes this instance through getContext and getInstance, and only then
 * reads saved values. Both getters therefore return null before onCreate. Afterwards callers read
 * and assign the statics directly; SaveToIni persists the full set at once, while each saveCur
 * method updates one field and writes only its own key.
 */
package com.seltalin.ssjz.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.seltalin.ssjz.base.BaseApplication;
import com.seltalin.ssjz.utils.AppManager;
import com.seltalin.ssjz.utils.Utils;

import java.util.Date;

/**
 * App-wide session and settings live in static fields. LoadFromIni fills them in onCreate from the
 * "com.seltalin.ssjz_preferences" file, and SaveToIni writes them back under the same keys.
 */
public class MyApplication extends BaseApplication {
    /**
     * Set to this application in onCreate and never cleared, so it is null only before onCreate;
     * getContext returns it.
     */
    public static Context applicationContext;

    /**
     * Same object as applicationContext, typed as MyApplication so callers can reach SaveToIni and
     * the saveCur methods.
     */
    private static MyApplication mInstance;
    /**
     * Filled on the first call to getActivityManager from AppManager.getInstance and reused
     * afterwards.
     */
    private AppManager mAppManager = null;

    /**
     * Loaded from the "isyouke" key, but SaveToIni stores qj_login_isyouke_curr under that key.
     * The _curr value is what the next launch reads here, and what 切换账号 hands on.
     */
    public static boolean qj_login_isyouke = false; //标识当前是否是游客登录状态
    public static boolean qj_login_isyouke_curr = false;
    /**
     * Starts at 0, but LoadFromIni replaces it with -1 when the "zhangbenid" key has never been
     * written, so after launch -1 rather than 0 marks that no book was saved.
     */
    public static int qj_zhangbenid = 0;
    /**
     * LoadFromIni falls back to "日常" when no name is stored, so the empty initializer is seen only
     * before onCreate.
     */
    public static String qj_zhangbenname = "";
    public static float qj_yusuan = 0;

    public static boolean qj_ad_open = true;//广告设置（true开启，false关闭）

    public static String qj_isvip = "0";
    /**
     * Has no preference key, so it returns to 1 on every launch.
     */
    public static int qj_addorupdate = 1;

    /**
     * Initialized to an empty string, but LoadFromIni uses "0" as the missing-key default for both
     * this and qj_youke_telnum.
     */
    public static String qj_login_telnum = "";//手机号码或游客的 UUID
    public static int qj_login_userid = -1; //服务端数据库用户 id
    public static int qj_youke_userid = -1; //服务端数据库用户 id，临时保存游客主键id
    public static String qj_youke_telnum = "";//手机号码或游客的 UUID，临时保存游客手机号码
    public static String qj_login_pwd = "";
    public static boolean qj_relogin = false;

    public static boolean qj_regetAccount = false;
    public static boolean qj_getNewPrice = false;
    public static int qj_role = 0; //角色
    public static String qj_ip = "";
    public static String qj_rootdir = "/";//默认文件夹地址
    public static boolean qj_tongyi = false;
    public static int qj_role_pre = 0;//最近一次登录获取的角色

    /**
     * LoadFromIni uses these same six values as its missing-key defaults, so a fresh install reads
     * back exactly what the initializers hold; change both places together.
     */
    public static int qj_zfbhead = 2; //支付宝账单文件换行前缀空格/空格符可调节
    public static String qj_zfbbottom = "------------------------------------------------------------------------------------";
    public static String qj_zfbgbk = "GBK";
    public static int qj_wxhead = 17;//微信账单文件换行前缀空格/空格符可调节
    public static String qj_wxbottom = "";
    public static String qj_wxgbk = "UTF-8";

    public static String qj_work_telnum = "";
    public static int qj_work_userid = -1; //服务端数据库用户 id

    public static String appid = "YOUR_APP_ID";
    public static String appName = "随手记账_android";

    public static String dispPayDate = "2023-12-06";
    public static boolean bcShow = true;//显示账单管理服务端内容
    /**
     * 5 * 1024 = 5120 KB. This field and the three below it have no preference key and reset on
     * each launch.
     */
    public static int maxFileSize = 5 * 1024;//日志本地存储管理，文件大小限制 5M(单位：KB)
    public static int maxFileCount = 3;//日志本地保存数量
    public static boolean bcDayOrMonth = true;//日志文件按日命名，按月文件夹
    public static boolean blUpdatedInMainActivity = false;//是否在主界面更新过数据。 初始无更新

    //下面几个变量是用来设置提醒的
    public static String qj_tixing_hour = "20"; //提醒发生时间(时)
    public static String qj_tixing_minute = "00";//提醒发生时间(分钟)
    /**
     * The initializer is 1, but LoadFromIni reads "tixing_open" with a default of 0, so without a
     * saved value the mode after launch is 0.
     */
    public static int qj_tixing_open = 1; //0表示关闭，1表示每天，2表示每周，3表示每月，4表示每年
    public static int qj_tixing_repeat = 0; //是否重复0表示不重复，1表示重复
    public static int qj_tixing_ring = 0; //是否响铃0表示不响铃，1表示响铃
    public static int qj_tixing_count = 0;

    public static Context getContext() {
        return applicationContext;
    }

    /**
     * Hides BaseApplication.getInstance with a MyApplication return type; unlike that one it
     * returns null instead of throwing if onCreate has not run yet.
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Runs BaseApplication.onCreate first so its static instance is set before any loading
        // here.
        super.onCreate();

        applicationContext = this;
        mInstance = this;

        // Loaded last, after both statics are published; until this call every setting holds its
        // field initializer.
        LoadFromIni();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load on devices without native multidex support.
        MultiDex.install(base);
    }

    // get AppManager
    public AppManager getActivityManager() {
        if (mAppManager == null) {
            mAppManager = AppManager.getInstance();
        }
        return mAppManager;
    }

    /**
     * Writes every persisted field through one editor so a single commit stores them together;
     * assigning a static field alone writes nothing, so call this after changes that must survive
     * a restart.
     */
    public void SaveToIni(){
        SharedPreferences sp = getSharedPreferences("com.seltalin.ssjz_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("telnum",qj_login_telnum);
        editor.putInt("userid",qj_login_userid);
        editor.putString("password",qj_login_pwd);
        editor.putInt("login_pre_role",qj_role_pre);
        editor.putBoolean("isyouke",qj_login_isyouke_curr);
        editor.putInt("userid_tmp",qj_youke_userid);
        editor.putString("telnum_tmp",qj_youke_telnum);

        editor.putInt("zhangbenid",qj_zhangbenid);
        editor.putString("zhangbenname",qj_zhangbenname);
        editor.putFloat("yusuan",qj_yusuan);

        editor.putBoolean("tongYi",qj_tongyi);
        editor.putString("isvip",qj_isvip);
        editor.putInt("role",qj_role);

        editor.putInt("zfbhead",qj_zfbhead);//支付宝账单文件换行前缀空格/空格符可调节
        editor.putString("zfbbottom",qj_zfbbottom);//支付宝账单底行
        editor.putString("zfbgbk",qj_zfbgbk);//支付宝账单文件编码格式可调节
        editor.putInt("wxhead",qj_wxhead);//微信账单文件换行前缀空格/空格符可调节
        editor.putString("wxbottom",qj_wxbottom);//微信账单底行
        editor.putString("wxgbk",qj_wxgbk);//微信账单文件编码格式可调节
        editor.putString("rootdir",qj_rootdir);//默认文件夹地址设置

        editor.putInt("tixing_open",qj_tixing_open);//设置每天，周,月,年提醒
        // The keys "tixing_houre" and "tixing_minut" are spelled the same in LoadFromIni; renaming
        // one side makes the next launch fall back to the two-minutes-ahead default.
        editor.putString("tixing_houre",qj_tixing_hour);//设置提醒的时间
        editor.putString("tixing_minut",qj_tixing_minute);
        editor.putInt("tixing_repeat",qj_tixing_repeat);
        editor.putInt("tixing_ring",qj_tixing_ring);
        editor.putInt("tixing_count",qj_tixing_count);


        editor.putBoolean("ad_open",qj_ad_open);



        // commit blocks until the file is written, unlike apply.
        editor.commit();
        Log.i("ok","存储用户信息到本地成功");

    }

    //获取本地数据
    private void LoadFromIni() {
        // Each getter's second argument is used only when that key has never been saved; several
        // differ from the field initializers, so these defaults, not the initializers, are what
        // code sees after launch.
        SharedPreferences sp = getSharedPreferences("com.seltalin.ssjz_preferences", Context.MODE_PRIVATE);
        qj_login_userid = sp.getInt("userid",-1);
        qj_login_telnum = sp.getString("telnum","0");
        qj_role_pre = sp.getInt("login_pre_role",0);
        qj_login_isyouke = sp.getBoolean("isyouke",false);
        qj_youke_userid = sp.getInt("userid_tmp",-1);
        qj_youke_telnum = sp.getString("telnum_tmp","0");

        qj_zhangbenid = sp.getInt("zhangbenid",-1);
        qj_zhangbenname = sp.getString("zhangbenname","日常");
        qj_yusuan = sp.getFloat("yusuan",0);

        qj_tongyi = sp.getBoolean("tongYi",false);
        qj_isvip = sp.getString("isvip","0");
        qj_role = sp.getInt("role",0);

        qj_zfbhead = sp.getInt("zfbhead",2);
        qj_zfbbottom = sp.getString("zfbbottom","------------------------------------------------------------------------------------");
        qj_zfbgbk = sp.getString("zfbgbk","GBK");
        qj_wxhead = sp.getInt("wxhead",17);
        qj_wxbottom = sp.getString("wxbottom","");
        qj_wxgbk = sp.getString("wxgbk","UTF-8");
        qj_rootdir = sp.getString("rootdir","/");

        qj_tixing_open = sp.getInt("tixing_open",0);
        // With nothing saved, the reminder defaults to two minutes ahead. At 9:30 that gives 9:32,
        // at 9:59 it gives 10:01. The two parts come from separate clock reads.
        qj_tixing_hour = sp.getString("tixing_houre",Utils.getHour(new Date(System.currentTimeMillis() + 2 * 60 * 1000)));
        qj_tixing_minute = sp.getString("tixing_minut",Utils.getMinute(new Date(System.currentTimeMillis() + 2 * 60 * 1000)));
        qj_tixing_repeat = sp.getInt("tixing_repeat",0);
        qj_tixing_ring = sp.getInt("tixing_ring",0);
        qj_tixing_count = sp.getInt("tixing_count",0);

        qj_ad_open = sp.getBoolean("ad_open",true);
    }

    //用来保存当前账本
    public void saveCurZhangBenID(int curprojzhangbenid){
        // Updates the static field first, then writes just the "zhangbenid" key; other changed
        // fields stay unwritten until SaveToIni runs.
        qj_zhangbenid = curprojzhangbenid;
        SharedPreferences sp = getSharedPreferences("com.seltalin.ssjz_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("zhangbenid",qj_zhangbenid);
        editor.commit();
        Log.i("ok","存储当前账本ID到本地成功");
    }
    //用来保存当前账本名称
    public void saveCurZhangBenName(String curprojzhangbenname){
        // Same pattern as saveCurZhangBenID, for the book name under "zhangbenname".
        qj_zhangbenname = curprojzhangbenname;
        SharedPreferences sp = getSharedPreferences("com.seltalin.ssjz_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("zhangbenname",qj_zhangbenname);
        editor.commit();
        Log.i("ok","存储当前账本Name到本地成功");
    }
    //用来保存预算
    public void saveCurYuSuan(float curyusuan){
        // Stores the budget as a float under "yusuan", the same key and type LoadFromIni reads
        // back with getFloat.
        qj_yusuan = curyusuan;
        SharedPreferences sp = getSharedPreferences("com.seltalin.ssjz_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("yusuan",qj_yusuan);
        editor.commit();
        Log.i("ok","存储当前预算到本地成功");
    }

}

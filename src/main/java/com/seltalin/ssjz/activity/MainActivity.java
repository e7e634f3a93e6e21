/*
 * Drives the ledger app's home screen. It loads the user's account books, today's or this month's
 * records, and summary totals through NetUtils requests, and it runs a scrolling announcement and
 * banner and rewarded ads. onStart decides what to refresh from flags on MyApplication: a re-login
 * goes through dispBookList and getBookList, and a book change goes straight to the record and
 * summary loaders. The handler created in initHandleMsg carries message codes back to those
 * loaders and to the offline dialog. The static record list is shared with the adapter, so it is
 * cleared and refilled in place, never replaced.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.AccountAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.Base2Activity;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.bean.AccountTongJi;
import com.seltalin.ssjz.bean.Books;
import com.seltalin.ssjz.bean.ConfigListBean;
import com.seltalin.ssjz.calculator.CalMainActivity;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.constant.Consts;
import com.seltalin.ssjz.manager.AdBannerManager;
import com.seltalin.ssjz.manager.AdRewardManager;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.SPUtils;
import com.seltalin.ssjz.utils.UiUtils;
import com.seltalin.ssjz.utils.Utils;
import com.seltalin.ssjz.utils.ftp.FTPBaby;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.app.ProcessUtils;
import com.xuexiang.xutil.app.ServiceUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Static handle to the current instance, assigned in onCreate so code outside the activity can
     * reach it.
     */
    public static MainActivity contextMain;
    private static final String TAG = "TMediationSDK_DEMO_";
    /**
     * Backs the AccountAdapter given to the list in onCreate; loaders clear and refill this same
     * list object and then call notifyDataSetChanged, so reassigning it would detach the adapter.
     */
    public static List<AccountBean> listAccountOfToday = new ArrayList<>();
    /**
     * Books returned by getBookList; it is cleared before each refill, and the book flagged useing
     * == 1 becomes the working book.
     */
    public static List<Books> listBook = new ArrayList<>();
    /**
     * Main-thread handler that takes message codes: 273 shows the offline dialog, 1092 reloads the
     * record list and 1365 reloads the summary totals.
     */
    Handler mHandlerSave;
    private Handler handlerPaoMaDeng;
    private Runnable runnablePaoMaDeng;
    /**
     * Marquee state: ilALeft is the current left padding of the announcement text, ilBLenBak the
     * width of its container and ilALenBak the width of the text view, captured by the layout
     * listeners in DispGongGao.
     */
    private int ilALeft = 0, ilBLenBak, ilALenBak;
    /**
     * sTmp is the text now shown by the marquee, which loses its first character on each step;
     * sTmpBak keeps the full announcement so it can be restored.
     */
    String sTmp, sTmpBak;
    /**
     * Today's date, set once in initView with a month of 1 to 12; every summary and list request
     * sends these values.
     */
    int icYear, icMonth, icDay;
    private int orientation = 2;

    ListView lvToDayRec;//主页面--当日记录--下拉列表
    AccountAdapter aptAccount;//主页面--当日记录--对应Adapter

    Button btnEdit;//主页面--记账
    ImageButton ibtnBeiWangLu;//主页面--备忘录
    ImageButton ibtnCal;//主页面--计算器
    ImageButton ibtnSetting;//主页面--设置
    ImageView ivSearch;//主页面--搜索
    ImageView ivZhangTao;//主页面--选择账套
    TextView tvZhangTao;//主页面--选择账套

    TextView tvZhangBenName;//主页面--顶部--账本名称
    View vwHeader;//主页面--顶部--父窗口
    TextView tvTopOutMonth;//主页面--顶部--本月支出
    TextView tvTopInMonth;//主页面--顶部--本月收入
    TextView tvTopYusuan;//主页面--顶部--本月剩余
    TextView tvTopInOut;//主页面--顶部--当前日支出收入
    ImageView ivTopShow;//主页面--顶部--是否显示收入支出等信息
    ImageView ivLiuShui;//主页面--顶部--流水
    ImageView ivTuBiao;//主页面--顶部--统计图表
    ImageView ivZFBWX;//主页面--顶部--支付宝微信收款码
    TextView tv_GongGao;//主页面--顶部--滚动公告
    LinearLayout ll_GongGao;//主页面--顶部--滚动公告布局
    ImageView iv_DayOrMonth;//主页面--顶部--当日当月切换按钮

    private RelativeLayout rlAd;//主页面--顶部--广告

    private AdBannerManager mAdBannerManager;
    private AdRewardManager mAdRewardManager;
    private GMBannerAdListener mAdBannerListener;
    private GMRewardedAdListener mGMRewardedAdListener;
    private GMRewardedAdListener mGMRewardedPlayAgainListener;
    /**
     * Banner load state: true after onAdLoaded, and set back to false when the ad shows, fails to
     * show or fails to load.
     */
    private boolean mIsLoaded_banner;
    /**
     * When true, the banner and rewarded load callbacks show their ad as soon as it is ready.
     */
    private boolean mIsLoadedAndShow;
    /**
     * True after the rewarded ad loads or caches; showRewardAd clears it after each show, so the
     * same load cannot be shown twice.
     */
    private boolean mLoadSuccess;
    private FrameLayout mBannerContainer;
    private static String mAdUnitId_banner;
    private static String mAdUnitId_rewarded;

    /**
     * Looks up the buttons of the screen, then inflates the list header layout and takes the
     * summary, announcement and ad views from that header rather than from the activity layout.
     */
    @Override
    protected void findViewByIDS() {
        lvToDayRec = findViewById(R.id.main_lv);

        btnEdit = findViewById(R.id.main_btn_add);//主页面--记账
        ibtnBeiWangLu = findViewById(R.id.main_btn_beiwanglu);//主页面--备忘录
        ibtnCal = findViewById(R.id.main_btn_cal);//主页面--计算器
        ibtnSetting = findViewById(R.id.main_btn_setting);//主页面--设置
        ivSearch = findViewById(R.id.main_iv_search);//主页面--搜索
        ivZhangTao = findViewById(R.id.main_top_zhangtao);//主页面--选择账套
        tvZhangTao = findViewById(R.id.main_top_tv_zhangbenname);//主页面--选择账套
        tvZhangBenName = findViewById(R.id.main_top_tv_zhangbenname);//主页面--账本名称显示

        vwHeader = getLayoutInflater().inflate(R.layout.item_mainlv_top, null);//listview顶部layout
        tvTopOutMonth = vwHeader.findViewById(R.id.item_mainlv_top_tv_out);//主页面--本月支出
        tvTopInMonth = vwHeader.findViewById(R.id.item_mainlv_top_tv_in);//主页面--本月收入
        tvTopYusuan = vwHeader.findViewById(R.id.item_mainlv_top_tv_budget);//主页面--本月剩余
        tvTopInOut = vwHeader.findViewById(R.id.item_mainlv_top_tv_day);//主页面--当日收支显示
        ivTopShow = vwHeader.findViewById(R.id.item_mainlv_top_iv_hide);//主页面--是否显示收入盈余等信息
        ivLiuShui = vwHeader.findViewById(R.id.item_mainlv_top_iv_liushui);//主页面--流水图标
        ivTuBiao = vwHeader.findViewById(R.id.item_mainlv_top_iv_TuBiao);//主页面--统计图表
        ivZFBWX = vwHeader.findViewById(R.id.item_mainlv_top_iv_zfbwx);//主页面--支付宝微信收款码
        tv_GongGao = vwHeader.findViewById(R.id.item_mainlv_top_tv_info);//主页面--公告
        ll_GongGao = vwHeader.findViewById(R.id.item_mainlv_top_ll_info);//主页面--公告
        iv_DayOrMonth = vwHeader.findViewById(R.id.item_mainlv_top_iv_dayormonth);//主页面--当日当月切换按钮
        mBannerContainer = vwHeader.findViewById(R.id.banner_container);//主页面--广告布局
        rlAd = vwHeader.findViewById(R.id.item_mainlv_top_rr_ad);//主页面--广告布局


    }

    /**
     * Attaches the header to the list and wires click handling. It also builds the ad listeners
     * and the banner manager, which must exist before a banner load callback can show the ad.
     */
    protected void initListeners() {
        lvToDayRec.addHeaderView(vwHeader);
        ivTopShow.setOnClickListener(this);
        btnEdit.setOnClickListener(this);

        ibtnBeiWangLu.setOnClickListener(this);
        ibtnCal.setOnClickListener(this);
        ibtnSetting.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivZhangTao.setOnClickListener(this);
        tvZhangTao.setOnClickListener(this);
        ivTuBiao.setOnClickListener(this);
        ivLiuShui.setOnClickListener(this);
        ivZFBWX.setOnClickListener(this);
        iv_DayOrMonth.setOnClickListener(this);
        mBannerContainer.setOnClickListener(this);

        lvToDayRec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {//长按
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the header added with addHeaderView, so it is ignored, and list
                // index is position minus one; for example a long press at position 3 targets
                // listAccountOfToday.get(2).
                if (position == 0) return true;
                showDeleteItemDialog(listAccountOfToday.get(position - 1));
                return true;//返回true，就不会出发单击事件了
            }
        });

        lvToDayRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 1) return;
                // Sets the global add-or-update mode to 0 before opening the record screen; the
                // add button sets it to 1 for a new record.
                MyApplication.qj_addorupdate = 0;
                AccountBean accountBean = listAccountOfToday.get(position - 1);
                Intent intent = new Intent(MainActivity.this, RecordActivity.class);
                intent.putExtra("dbAccount", accountBean);
                startActivity(intent);
            }
        });

        // Listener for the first play of a rewarded ad; most callbacks only show a toast.
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                TToast.show(MainActivity.this, "激励onRewardedAdShow！");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (adError == null) {
                    return;
                }
                TToast.show(MainActivity.this, "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onRewardClick() {
                TToast.show(MainActivity.this, "激励onRewardClick！");
            }

            @Override
            public void onRewardedAdClosed() {
                TToast.show(MainActivity.this, "激励onRewardedAdClosed！");
            }

            @Override
            public void onVideoComplete() {
                TToast.show(MainActivity.this, "激励onVideoComplete！");
            }

            @Override
            public void onVideoError() {
                TToast.show(MainActivity.this, "激励onVideoError！");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // Reads the reward's custom map; only when its server-side verify flag is true
                // does it call rewardVerify, and otherwise it reads the ad network name.
                Map<String, Object> map = rewardItem.getCustomData();
                if (map != null) {
                    Boolean isVerify = (Boolean) map.get("isGroMoreServerSideVerify");  //是否开启gromore服务端校验
                    if (isVerify != null && isVerify) {
                        rewardItem.rewardVerify(); //校验激励成功

                        Integer reason = (Integer) map.get("reason");//自定义map中获取失败码、失败原因
                        Integer errorCode = (Integer) map.get("errorCode"); //自定义map中获取失败码
                        String errorMsg = null;
                        if (errorCode != null) {
                            errorMsg = (String) map.get("errorMsg");  //自定义map中获取失败原因
                        }
                        String extra = (String) map.get("gromoreExtra");  //获取gromoreExtra，gromoreExtra可用于开发者回调验证方使用的透传参数，在服务端回调 URL 中会携带 gromore_extra
                        String transId = (String) map.get("transId");  //获取交易id
                    } else {
                        String adnName = (String) map.get("adnName");  //激励视频平台
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":  //优量汇自行处理方法体，例如GroMore发放奖励等
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
                Log.d(TAG, "onRewardVerify");
                TToast.show(MainActivity.this, "onRewardVerify！");
            }

            @Override
            public void onSkippedVideo() {
            }
        };

        // Listener for a replay of the same rewarded ad; it mirrors the first-play listener but
        // also logs each event with a play-again tag.
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                TToast.show(MainActivity.this, "激励onRewardedAdShow！");
                Log.d(TAG, "onRewardedAdShow---play again");

            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (adError == null) {
                    return;
                }
                TToast.show(MainActivity.this, "激励onRewardedAdShowFail！ errCode: " + adError.code + ", errMsg: " + adError.message);
                Log.d(TAG, "onRewardedAdShowFail---play again, errCode: " + adError.code + ", errMsg: " + adError.message);
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick---play again");
                TToast.show(MainActivity.this, "激励onRewardClick！");

            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed---play again");
                TToast.show(MainActivity.this, "激励onRewardedAdClosed！");

            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete---play again");
                TToast.show(MainActivity.this, "激励onVideoComplete！");

            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError---play again");
                TToast.show(MainActivity.this, "激励onVideoError！");

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Map<String, Object> map = rewardItem.getCustomData();
                if (map != null) {
                    Boolean isVerify = (Boolean) map.get("isGroMoreServerSideVerify");  //是否开启gromore服务端校验
                    if (isVerify != null && isVerify) {
                        rewardItem.rewardVerify(); //校验激励成功

                        Integer reason = (Integer) map.get("reason");//自定义map中获取失败码、失败原因
                        Integer errorCode = (Integer) map.get("errorCode"); //自定义map中获取失败码
                        String errorMsg = null;
                        if (errorCode != null) {
                            errorMsg = (String) map.get("errorMsg");  //自定义map中获取失败原因
                        }
                        String extra = (String) map.get("gromoreExtra");  //获取gromoreExtra，gromoreExtra可用于开发者回调验证方使用的透传参数，在服务端回调 URL 中会携带 gromore_extra
                        String transId = (String) map.get("transId");  //获取交易id
                    } else {
                        String adnName = (String) map.get("adnName");  //激励视频平台
                        if (!TextUtils.isEmpty(adnName)) {
                            switch (adnName) {
                                case "gdt":  //优量汇自行处理方法体，例如GroMore发放奖励等
                                    break;

                                default:
                                    break;
                            }
                        }

                        if (map != null) {
                            String rewardType = (String) map.get("rewardType"); //奖励的类型
                            Bundle extraInfo = (Bundle) map.get("extraInfo");  //其他透传信息
                        }
                    }
                }

                Log.d(TAG, "onRewardVerify---play again");
                TToast.show(MainActivity.this, "onRewardVerify！");
            }

            @Override
            public void onSkippedVideo() {

            }
        };

        // Banner events: closing empties the container and destroys the ad, and showing or failing
        // to show clears the loaded flag.
        mAdBannerListener = new GMBannerAdListener() {
            @Override
            public void onAdClosed() {
                // Removing the child views before destroying the ad leaves no view of a destroyed
                // ad on screen.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
                if (mAdBannerManager != null && mAdBannerManager.getBannerAd() != null) {
                    mAdBannerManager.getBannerAd().destroy();
                }
            }

            @Override
            public void onAdShow() {
                mIsLoaded_banner = false;
                if (mAdBannerManager != null) {
                    mAdBannerManager.printShowAdInfo();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                mIsLoaded_banner = false;
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

        };

        // The banner manager reports load success or failure here; on failure the container is
        // emptied so that no stale banner stays visible.
        mAdBannerManager = new AdBannerManager(this, new GMBannerAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                mIsLoaded_banner = false;
                mBannerContainer.removeAllViews();
                mAdBannerManager.printLoadFailAdnInfo();
            }

            @Override
            public void onAdLoaded() {
                // Records that a banner is ready so that showBannerAd can accept it.
                mIsLoaded_banner = true;
                //加载广告成功后，第一次默认直接show出来
                if (mIsLoadedAndShow) {
                    showBannerAd();
                }
                mAdBannerManager.printLoadAdInfo();
            }
        }, mAdBannerListener, null);
    }


    /**
     * Reads today's date and saved display preferences, then starts two background threads: one
     * checks the network, the other fetches the configuration and announcements.
     */
    private void initView() {
        //得到现在是哪一天
        Calendar calendarNow = Calendar.getInstance();//当前日期
        // Calendar.MONTH counts from 0, so one is added: January gives 0 + 1 = 1.
        icYear = calendarNow.get(Calendar.YEAR);
        icMonth = calendarNow.get(Calendar.MONTH) + 1;
        icDay = calendarNow.get(Calendar.DAY_OF_MONTH);

        //是否显示金额
        MyApplication.bcShow = SPUtils.getPrefBoolean(this, "show_money", true);
        // Applies the saved show or hide state, default shown, to the three monthly amounts.
        showEye();

        //当日当月按钮点击
        MyApplication.bcDayOrMonth = SPUtils.getPrefBoolean(this, "dayormonth", true);
        // True means day mode with the today icon, false means month mode; the default is true.
        if (MyApplication.bcDayOrMonth) {
            iv_DayOrMonth.setImageDrawable(getResources().getDrawable(R.drawable.ic_today));
        } else {
            iv_DayOrMonth.setImageDrawable(getResources().getDrawable(R.drawable.ic_tomonth));
        }

        //网络检查
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and only sends a message, so the dialog itself is built
                // on the main thread by mHandlerSave.
                boolean isConnected = Utils.isNetworkConnected(getApplicationContext());
                if (!isConnected) {
                    mHandlerSave.sendEmptyMessage(273);
                }
            }
        }).start();

        //获取配置和公告
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the working phone number to fetch config; DispGongGao picks the
                // announcement from the same number.
                getGongGao(MyApplication.qj_work_telnum);
            }
        }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any other setup so that other code can reach this instance early.
        contextMain = this;
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);

        // Reads the banner and rewarded ad unit ids from string resources into static fields.
        mAdUnitId_banner = getResources().getString(R.string.banner_unit_id);
        mAdUnitId_rewarded = getResources().getString(R.string.jili_full_unit_id);

        // initListeners runs first because it attaches the header view and creates the banner
        // manager that the callbacks use.
        initListeners();
        // The handler must exist before initView starts its network thread, which may post message
        // 273 right away.
        initHandleMsg();//初始化消息处理
        initView();

        // The adapter wraps the static list itself, so later clear and addAll calls on that list
        // show up after notifyDataSetChanged.
        aptAccount = new AccountAdapter(this, listAccountOfToday);
        lvToDayRec.setAdapter(aptAccount);
    }

    /**
     * Shows the banner only if a load has succeeded and the ad still reports isReady; otherwise it
     * shows a toast telling the user to load again.
     */
    private void showBannerAd() {
        //在获取到广告后展示,强烈建议在onAdLoaded回调后，展示广告。
        if (mIsLoaded_banner && mAdBannerManager != null) {
            // Clears any earlier banner view before adding the new one, so that the container
            // never holds two.
            mBannerContainer.removeAllViews();
            if (mAdBannerManager.getBannerAd() != null) {
                if (!mAdBannerManager.getBannerAd().isReady()) {
                    TToast.show(this, "广告已经无效，建议重新请求");
                    return;
                }
                //获取banner广告View
                View bannerView = mAdBannerManager.getBannerAd().getBannerView();
                if (bannerView != null) {
                    mBannerContainer.addView(bannerView);
                } else {
                    TToast.show(this, "请重新加载广告");
                }
            }
        } else {
            TToast.show(this, "请先加载广告");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initAdLoader() {
        // Creates the rewarded ad manager; its callbacks set mLoadSuccess, which showRewardAd
        // checks.
        mAdRewardManager = new AdRewardManager(this, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                mLoadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                mAdRewardManager.printLoadFailAdnInfo();
            }

            @Override
            public void onRewardVideoAdLoad() {
                mLoadSuccess = true;
                Log.e(TAG, "load RewardVideo ad success !");
                mAdRewardManager.printLoadAdInfo();
                mAdRewardManager.printLoadFailAdnInfo();
            }

            @Override
            public void onRewardVideoCached() {
                // A cached video also counts as loaded, so showRewardAd accepts the ad after
                // either callback.
                mLoadSuccess = true;
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                TToast.show(MainActivity.this, "激励视频素材缓存成功！");
                //加载成功后，第一次默认直接show出来
                if (mIsLoadedAndShow) {
                    showRewardAd();
                }
            }
        });

    }

    private void showRewardAd() {
        // Refuses to show when nothing is loaded; the next check also requires the ad object to be
        // present and ready.
        if (!mLoadSuccess || mAdRewardManager == null) {
            TToast.show(this, "请先加载广告");
            return;
        }
        if (mAdRewardManager.getGMRewardAd() == null || !mAdRewardManager.getGMRewardAd().isReady()) {
            TToast.show(this, "当前广告不满足show的条件");
            return;
        }
        // Both listeners are attached before showRewardAd is called, so the first play and any
        // replay report to their own listener.
        mAdRewardManager.getGMRewardAd().setRewardAdListener(mGMRewardedAdListener);
        mAdRewardManager.getGMRewardAd().setRewardPlayAgainListener(mGMRewardedPlayAgainListener);
        mAdRewardManager.getGMRewardAd().showRewardAd(this);
        mAdRewardManager.printSHowAdInfo();
        // Clearing the flag forces a new load before the next show.
        mLoadSuccess = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the marquee runnable, which reposts itself every 400 ms, and then frees both ad
        // managers.
        if (handlerPaoMaDeng != null && runnablePaoMaDeng != null)
            handlerPaoMaDeng.removeCallbacks(runnablePaoMaDeng);
        if (mAdBannerManager != null) {
            mAdBannerManager.destroy();
        }
        if (mAdRewardManager != null) {
            mAdRewardManager.destroy();
        }
    }

    /**
     * Each time the screen becomes visible, this runs the one-time update check, sets ad
     * visibility by date and membership, and reloads the data the global flags ask for.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //启动时检查更新
        if (!MyApplication.blUpdatedInMainActivity) {
            // The flag lives on MyApplication and is set before the check runs, so the update
            // check starts only once per process even though onStart runs on every return to this
            // screen.
            MyApplication.blUpdatedInMainActivity = true;
            AppUpdateUtils.getInstance().getUpdateConfig().setNeedFileMD5Check(false);
            AppUpdateUtils.getInstance().getUpdateConfig().setDataSourceType(11);
            AppUpdateUtils.getInstance().getUpdateConfig().setShowNotification(true);
            //开始检查更新
            AppUpdateUtils.getInstance().checkUpdate();

        }

        //超过显示日期后，只有非VIP的普通用户显示广告
        String strNowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both dates are fixed-width yyyy-MM-dd strings, so comparing them as strings gives date
        // order; for example "2024-03-02" compared with "2024-02-28" is greater than zero.
        if (strNowDate.compareTo(MyApplication.dispPayDate) > 0) {
            // After that date the ad area is shown only to users whose VIP value is not "1" and
            // whose role is 0.
            if (!MyApplication.qj_isvip.equals("1") && MyApplication.qj_role == 0) {
                rlAd.setVisibility(View.VISIBLE);
            } else {
                rlAd.setVisibility(View.GONE);
            }
        } else {
            // On or before that date the collection-code entry is hidden and the ad area follows
            // the qj_ad_open switch.
            ivZFBWX.setVisibility(View.INVISIBLE);
            if (!MyApplication.qj_ad_open) {//根据是否开启，决定是否显示
                rlAd.setVisibility(View.GONE);
            } else {
                rlAd.setVisibility(View.VISIBLE);
            }
        }

        // A re-login takes priority: dispBookList loads books afresh, and getBookList clears
        // qj_regetAccount itself.
        if (MyApplication.qj_relogin) {//账号发生变化，要更新账本
            dispBookList();
            MyApplication.qj_relogin = false;
        } else if (MyApplication.qj_regetAccount) {//只有账本发生变化，要更新
            // A book id of 0 or less means there is no working book, so zero totals are shown and
            // no request is sent.
            if (MyApplication.qj_zhangbenid <= 0) {//如果没有账本，顶部不显示数据
                tvZhangBenName.setText("无账本");
                tvTopInOut.setText("今日 -0￥，+0￥");
                tvTopInMonth.setText("￥ 0");
                tvTopOutMonth.setText("￥ 0");
                tvTopYusuan.setText("￥ 0");
            } else {
                tvZhangBenName.setText(MyApplication.qj_zhangbenname);
                LoadAccountListToday(MyApplication.qj_work_userid, MyApplication.qj_role, MyApplication.qj_zhangbenid);
                dispTopData(MyApplication.qj_zhangbenid, MyApplication.qj_work_userid, MyApplication.qj_role);
            }
            MyApplication.qj_regetAccount = false;
        }

    }

    private void initHandleMsg() {
        // The Handler is built on the main thread, so its messages and the dialog it shows run on
        // the main looper.
        mHandlerSave = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The offline dialog has only a confirm button, and confirming finishes the
                // activity, stops services, kills background processes and ends the VM with
                // System.exit(0).
                if (msg.what == 273) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("提示：").setMessage("网络状态异常，请先联网后使用")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MainActivity.this.finish();
                                    //关闭后关闭应用的所有进程和服务
                                    ServiceUtils.stopAllRunningService(MyApplication.getContext());
                                    ProcessUtils.killBackgroundProcesses(XUtil.getContext().getPackageName());
                                    System.exit(0);

                                }
                            });
                    builder.create().show();
                } else if (msg.what == 1092) {
                    // Message 1092, posted by getBookList after a working book is chosen.
                    LoadAccountListToday(MyApplication.qj_work_userid, MyApplication.qj_role, MyApplication.qj_zhangbenid);
                } else if (msg.what == 1365) {
                    // Message 1365, posted right after 1092, so the list request is sent before
                    // the summary request.
                    dispTopData(MyApplication.qj_zhangbenid, MyApplication.qj_work_userid, MyApplication.qj_role);
                }
            }
        };
    }

    //根据用户登录情况，显示顶部不同的默认账本
    private void dispBookList() {
        //将登录用户保存到工作用户中
        MyApplication.qj_work_userid = MyApplication.qj_login_userid;
        // Copies the logged-in user into the working user, then takes one of three paths; each
        // ends by calling getBookList with the working id.
        MyApplication.qj_work_telnum = MyApplication.qj_login_telnum;

        // If the login is the current guest, the guest id equals the login id, or either the
        // current or previous role is not 0, the books are fetched directly and the login is also
        // recorded as the guest id.
        if ((MyApplication.qj_login_isyouke_curr) || (MyApplication.qj_youke_userid == MyApplication.qj_login_userid) || (MyApplication.qj_role != 0) || (MyApplication.qj_role_pre != 0)) {//以前的账号是游客或者现在是以前的账号或者以前和现在不是普通账号
            MyApplication.qj_youke_userid = MyApplication.qj_login_userid;
            MyApplication.qj_youke_telnum = MyApplication.qj_login_telnum;
            if (MyApplication.qj_role != 0) {//以前是其他角色，这里保存一下，因为现在要获取普通账本了
                MyApplication.qj_role_pre = MyApplication.qj_role;
            }
            // Fetches the book list for the working user and role straight from the server.
            getBookList(MyApplication.qj_work_userid, MyApplication.qj_work_telnum, MyApplication.qj_role);//直接从服务器获取
        } else if (MyApplication.qj_login_isyouke) {//以前的账号不是游客,但这个账号是游客,在服务器上将游客数据转移到正式用户名下
            //先通过服务器，让游客用户信息隐藏,才能获取账本列表
            Map<String, String> params = new HashMap<>();
            params.put("userid", MyApplication.qj_work_userid + "");
            params.put("telnum", MyApplication.qj_work_telnum + "");
            params.put("useridtmp", MyApplication.qj_youke_userid + "");
            // A guest switching to a formal account first asks the server to move the guest data
            // under the formal user; only after that succeeds are the books fetched.
            NetUtils.request(mContext, ConstServlet.TMPTOFORMAL, params, in -> {
                // Updates the guest id inside the success callback, because the request above
                // still needs the old guest id.
                MyApplication.qj_youke_userid = MyApplication.qj_login_userid;
                getBookList(MyApplication.qj_work_userid, MyApplication.qj_work_telnum, MyApplication.qj_role);//直接从服务器获取
                Toast.makeText(mContext, "临时账本已转入该正式账户下！", Toast.LENGTH_SHORT).show();

            });
        } else {//其他情况，都认为是先游客使用，账户恢复，从服务器获取
            // Same bookkeeping as the first branch, then a direct fetch.
            MyApplication.qj_youke_userid = MyApplication.qj_login_userid;
            MyApplication.qj_youke_telnum = MyApplication.qj_login_telnum;
            if (MyApplication.qj_role != 0) {//以前是其他角色，这里保存一下，因为现在要获取普通账本了
                MyApplication.qj_role_pre = MyApplication.qj_role;
            }
            getBookList(MyApplication.qj_work_userid, MyApplication.qj_work_telnum, MyApplication.qj_role);//直接从服务器获取
        }
    }

    //获取账本列表
    private void getBookList(int userid, String telnum, int _role) {
        // Sends userid, telnum and role to the server. The callback replaces listBook, picks the
        // working book and asks the handler to load its records and totals.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid + "");
        params.put("telnum", telnum + "");
        params.put("role", _role + "");
        NetUtils.request(mContext, ConstServlet.GETBOOKLIST, params, in -> {
            List<Books> listTmp = JSON.parseArray(in.getValues().toString(), Books.class);
            listBook.clear();
            // An empty result gives one of two prompts: role 0 is told to create a book, and any
            // other role is told an administrator must set one.
            if ((listTmp == null || listTmp.size() <= 0) && MyApplication.qj_role == 0) {//角色为普通角色，提示先创建账本
                Toast.makeText(mContext, "无账本，请先创建账本", Toast.LENGTH_SHORT).show();
            } else if (listTmp != null && listTmp.size() > 0) {
                listBook.addAll(listTmp);
            } else {
                Toast.makeText(mContext, "无账本，请管理员设置工作账本", Toast.LENGTH_SHORT).show();
            }

            // Resets to -1 so that a book from the previous account is never kept; only a book
            // with useing == 1 replaces it.
            MyApplication.qj_zhangbenid = -1;//不沿用上一个账号的账本
            int len = listBook.size();
            for (int i = 0; i < len; i++) {
                Books dbBooks = listBook.get(i);
                // Stops at the first book flagged as in use, and copies its id, name and budget
                // into the globals.
                if (dbBooks.getUseing() == 1) {//选中
                    MyApplication.qj_zhangbenid = dbBooks.getFzhangbenid();
                    MyApplication.qj_zhangbenname = dbBooks.getName();
                    MyApplication.qj_yusuan = dbBooks.getYusuan();
                    break;
                }
            }
            if (MyApplication.qj_zhangbenid <= 0) {//如果没有账本，顶部不显示数据
                tvZhangBenName.setText("无账本");
                tvTopInOut.setText("今日 -0￥，+0￥");
                tvTopInMonth.setText("￥ 0");
                tvTopOutMonth.setText("￥ 0");
                tvTopYusuan.setText("￥ 0");
            } else {
                tvZhangBenName.setText(MyApplication.qj_zhangbenname);

                // Posts through the handler instead of calling the loaders directly; the two
                // messages run in order on the main looper.
                mHandlerSave.sendEmptyMessage(1092);
                mHandlerSave.sendEmptyMessage(1365);
            }
            // Clears the book-changed flag so that the next onStart does not reload, then saves
            // the globals with SaveToIni.
            MyApplication.qj_regetAccount = false;
            MyApplication.getInstance().SaveToIni();

        });
    }

    //获取配置和公告
    private void getGongGao(String telnum) {
        // Fetches the config list and uses only its first entry; each of the four announcements
        // replaces the value in Consts only when it is not empty, so earlier values stay.
        Map<String, String> params = new HashMap<>();
        params.put("telnum", telnum);
        NetUtils.request(mContext, ConstServlet.GETCONFIG, params, in -> {
            Log.d("info", "读取配置及公告成功");
            // No check comes before size(), so the result must parse to a list.
            List<ConfigListBean> listTmp = JSON.parseArray(in.getValues().toString(), ConfigListBean.class);
            if (listTmp.size() > 0) {
                ConfigListBean configListBean = listTmp.get(0);
                if (!configListBean.getGonggao1().equals("")) {
                    Consts.GONGGAO1 = configListBean.getGonggao1();
                }
                if (!configListBean.getGonggao2().equals("")) {
                    Consts.GONGGAO2 = configListBean.getGonggao2();
                }
                if (!configListBean.getGonggao3().equals("")) {
                    Consts.GONGGAO3 = configListBean.getGonggao3();
                }
                if (!configListBean.getGonggao4().equals("")) {
                    Consts.GONGGAO4 = configListBean.getGonggao4();
                }
                // The announcement is set before the marquee starts, so the layout listeners can
                // capture its width and text first.
                DispGongGao(telnum);
                PaoMaDeng();//初始显示
            }
        });
    }

    //显示配置和公告
    private void DispGongGao(String telnum) {
        // Picks the announcement by login and VIP value: no number, "0", "" or VIP "0" gives
        // GONGGAO1; VIP "1" gives GONGGAO3; "2" gives GONGGAO4; any other value gives GONGGAO2.
        if (telnum == null || telnum.equals("0") || telnum.equals("") || MyApplication.qj_isvip.equals("0")) {//未注册或未登录
            tv_GongGao.setText(Consts.GONGGAO1);
        } else {
            if (MyApplication.qj_isvip.equals("1")) {//注册为普通VIP用户
                tv_GongGao.setText(Consts.GONGGAO3);
            }else if (MyApplication.qj_isvip.equals("2")) {//注册为高级定制VIP用户
                tv_GongGao.setText(Consts.GONGGAO4);
            } else {
                tv_GongGao.setText(Consts.GONGGAO2);
            }
        }

        // One-shot layout listener that saves the text view's width and full text once layout has
        // run; until then the marquee sees a width of 0 and does nothing.
        tv_GongGao.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_GongGao.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ilALenBak = tv_GongGao.getWidth();
                sTmpBak = (String) tv_GongGao.getText();
                sTmp = sTmpBak;
            }
        });
        // Saves the container width as the marquee start offset, so the text first appears pushed
        // fully to the right.
        ll_GongGao.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_GongGao.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ilBLenBak = ll_GongGao.getWidth();
                ilALeft = ilBLenBak;
            }
        });
    }

    //跑马灯
    private void PaoMaDeng() {
        // Starts a self-reposting runnable on the main looper that moves the announcement
        // leftward; onDestroy and the exit dialog remove it.
        handlerPaoMaDeng = new Handler();
        runnablePaoMaDeng = new Runnable() {
            @Override
            public void run() {
                // Waits until both widths are known; the early return does not repost, so the
                // marquee stops here if a width is 0 when this runs.
                if (ilALenBak == 0 || ilBLenBak == 0) return;
                // Once the padding is used up, each tick drops the first character, and when the
                // text runs out the full text and the start padding are restored.
                if (ilALeft <= 0) {
                    if (sTmp.length() > 0) {
                        sTmp = sTmp.substring(1, sTmp.length());
                        tv_GongGao.setText(sTmp);
                    } else {
                        tv_GongGao.setText(sTmpBak);
                        ilALeft = ilBLenBak;
                        sTmp = sTmpBak;
                    }
                } else {
                    // For example, with a container 380 px wide the padding goes 380, 342, ... 0
                    // over ten ticks, about four seconds at 400 ms per tick.
                    ilALeft -= 38;
                }
                // Left padding moves the text without changing the view's width.
                tv_GongGao.setPadding(ilALeft, 0, 0, 0);
                handlerPaoMaDeng.postDelayed(this, 400);
            }
        };
        // A delay of 0 runs the first step on the next pass of the main loop.
        handlerPaoMaDeng.postDelayed(runnablePaoMaDeng, 0);
    }

    //长按账目item，出现删除对话框
    private void showDeleteItemDialog(final AccountBean clickBean) {
        // Asks for confirmation, then deletes on the server and updates the list; here the
        // negative button confirms and the positive button cancels.
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("警告：").setMessage("删除后无法恢复！确实要删除么？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records whose phone number matches the working user's may be
                        // deleted; anything else only shows a notice.
                        if (MyApplication.qj_work_telnum.equals(clickBean.getTelnum())) {
                            int fid = clickBean.getFid();
                            Map<String, String> data = new HashMap<>();
                            data.put("id", fid + "");
                            NetUtils.request(mContext, ConstServlet.DELACCOUNT, data, in -> {
                                // Removes the same object from the shared list after the server
                                // confirms, then refreshes the adapter.
                                listAccountOfToday.remove(clickBean);
                                aptAccount.notifyDataSetChanged();
                                //删除ftp上图片
                                if (clickBean.getPhoto1() != null)
                                    deleteFtpFile(clickBean.getPhoto1());
                                if (clickBean.getPhoto2() != null)
                                    deleteFtpFile(clickBean.getPhoto2());
                                if (clickBean.getPhoto3() != null)
                                    deleteFtpFile(clickBean.getPhoto3());
                                // Reloads the totals so that they reflect the deleted amount.
                                dispTopData(MyApplication.qj_zhangbenid, MyApplication.qj_work_userid, MyApplication.qj_role);
                                ToastUtils.toast("删除成功");
                            });

                        } else {
                            UiUtils.showKnowDialog(MainActivity.this, "提示：", "只能删除自己的记录");
                        }
                    }
                }).setPositiveButton("取消", null);
        builder.create().show();
    }

    /**
     * Deletes one stored photo on a new background thread per file, so a record with three photos
     * starts three threads.
     */
    void deleteFtpFile(final String sftpFile) {//删除ftp上的文件
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FTPBaby ftp = new FTPBaby();
                    ftp.deleteSingleFile(sftpFile, new FTPBaby.DeleteFileProgressListener() {
                        @Override
                        public void onDeleteProgress(String currentStep) {
                        }
                    });
                } catch (Exception e) {
                    // Failures are only printed; the record has already been removed on the
                    // server.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    //获取顶部统计数据
    private void dispTopData(int _zhangbenid, int _userid, int _role) {
        // Requests the day and month totals for the book and for today's date set in initView.
        Map<String, String> params = new HashMap<>();
        params.put("zhangbenid", _zhangbenid + "");
        params.put("userid", _userid + "");
        params.put("role", _role + "");
        params.put("year", icYear + "");
        params.put("month", icMonth + "");
        params.put("day", icDay + "");

        NetUtils.request(mContext, ConstServlet.GETACCOUNTTONGJI, params, in -> {
            // A missing data object shows all zeros instead of parsing.
            if (in.getData() == null) {
                tvTopInOut.setText("今日 -0￥，+0￥");
                tvTopInMonth.setText("￥ 0");
                tvTopOutMonth.setText("￥ 0");
                tvTopYusuan.setText("￥ 0");
                return;
            }

            AccountTongJi accountTongJi = JSON.parseObject(in.getData().toString(), AccountTongJi.class);

            double fInOfDay = accountTongJi.getFinofday();
            double fOutOfDay = accountTongJi.getFoutofday();
            // Daily amounts are joined as raw doubles, not formatted, so 12.5 out and 0 in reads
            // "今日 -12.5￥,+0.0￥".
            String strSZ = "今日 -" + fOutOfDay + "￥,+" + fInOfDay + "￥";
            tvTopInOut.setText(strSZ);

            double fInOfMonth = accountTongJi.getFinofmonth();
            double fOutOfMonth = accountTongJi.getFoutofmonth();

            // Zero shows as "￥ 0"; any other value is formatted with two decimals by
            // Utils.DoubleToStr.
            if (fInOfMonth == 0) {
                tvTopInMonth.setText("￥ 0");
            } else {
                tvTopInMonth.setText("￥" + " " + Utils.DoubleToStr(fInOfMonth, "0.00"));
            }
            if (fOutOfMonth == 0) {
                tvTopOutMonth.setText("￥ 0");
            } else {
                tvTopOutMonth.setText("￥" + " " + Utils.DoubleToStr(fOutOfMonth, "0.00"));
            }
            // A budget of 0 shows the remainder as zero instead of as a negative figure.
            if (MyApplication.qj_yusuan == 0) {
                tvTopYusuan.setText("￥ 0");
            } else {
                double fYuSuan = MyApplication.qj_yusuan - fOutOfMonth;
                // Rounds to cents: a budget of 1000 and spending of 123.456 gives 876.544, then
                // 87654.4 rounded to 87654, then 876.54.
                fYuSuan = Math.round(fYuSuan * 100) / 100.0;
                tvTopYusuan.setText("￥" + " " + Utils.DoubleToStr(fYuSuan, "0.00"));
            }

        });
    }

    //根据账本获取账单列表
    private void LoadAccountListToday(int _userid, int _role, int _zhangbenid) {
        // Requests the records for the working book and date; when the server answers, the shared
        // list is refilled and the adapter notified.
        Map<String, String> params = new HashMap<>();
        params.put("userid", _userid + "");
        params.put("role", _role + "");
        params.put("zhangbenid", _zhangbenid + "");
        params.put("year", icYear + "");
        params.put("month", icMonth + "");
        // Day mode sends today's day; month mode sends day 0 with the same year and month.
        if (MyApplication.bcDayOrMonth) {
            params.put("day", icDay + "");
        } else {
            params.put("day", "0");
        }
        NetUtils.request(mContext, ConstServlet.GETACCOUNTLIST, params, in -> {
            List<AccountBean> listTmp = JSON.parseArray(in.getValues().toString(), AccountBean.class);
            listAccountOfToday.clear();
            // Assumes the parsed list is not null; an empty list empties the screen.
            listAccountOfToday.addAll(listTmp);
            aptAccount.notifyDataSetChanged();
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.item_mainlv_top_iv_dayormonth://当日当月切换
                // Switches between day and month mode, saves the mode under "dayormonth" so
                // initView restores it, and reloads the list right away.
                MyApplication.bcDayOrMonth = !MyApplication.bcDayOrMonth;
                if (MyApplication.bcDayOrMonth) {
                    iv_DayOrMonth.setImageDrawable(getResources().getDrawable(R.drawable.ic_today));
                } else {
                    iv_DayOrMonth.setImageDrawable(getResources().getDrawable(R.drawable.ic_tomonth));
                }
                SPUtils.setPrefBoolean(this, "dayormonth", MyApplication.bcDayOrMonth);
                LoadAccountListToday(MyApplication.qj_work_userid, MyApplication.qj_role, MyApplication.qj_zhangbenid);
                break;
            // Toggles masking of the monthly amounts and saves it under "show_money".
            case R.id.item_mainlv_top_iv_hide://显示或隐藏--至顶部显示收入盈余等信息
                MyApplication.bcShow = !MyApplication.bcShow;
                SPUtils.setPrefBoolean(this, "show_money", MyApplication.bcShow);
                showEye();
                break;

            case R.id.item_mainlv_top_iv_liushui://主页面至流水账
                intent = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.item_mainlv_top_iv_TuBiao://主页面至统计图表
                intent = new Intent(MainActivity.this, MonthChartActivity.class);
                startActivity(intent);
                break;
            case R.id.item_mainlv_top_iv_zfbwx://主页面至收款码

                intent = new Intent(MainActivity.this, ZFBWXActivity.class);
                startActivity(intent);
                break;
            case R.id.main_btn_add://主页面至记录页面
                // Mode 1 tells the record screen it is adding, unlike the item click, which sets 0
                // and passes the record.
                MyApplication.qj_addorupdate = 1;
                intent = new Intent(MainActivity.this, RecordActivity.class);
                startActivity(intent);

                break;

            case R.id.main_btn_beiwanglu://主页面至备忘录
                intent = new Intent(MainActivity.this, BeiWangLuActivity.class);
                startActivity(intent);
                break;
            // Both the book name label and the book icon open the book list.
            case R.id.main_top_tv_zhangbenname:
            case R.id.main_top_zhangtao://主页面至账套
                intent = new Intent(MainActivity.this, BooksActivity.class);
                startActivity(intent);
                break;

            case R.id.main_btn_cal://主页面到计算器
                intent = new Intent(MainActivity.this, CalMainActivity.class);
                startActivity(intent);

                break;

            case R.id.main_btn_setting://主页面到设置
                intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.main_iv_search://主页面到搜索
                intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showEye() {
        // The password transformation replaces each character of the three monthly amounts with a
        // dot, and the other transformation shows them plainly; the daily line is never masked.
        if (!MyApplication.bcShow) {//密文
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            tvTopInMonth.setTransformationMethod(method);
            tvTopOutMonth.setTransformationMethod(method);
            tvTopYusuan.setTransformationMethod(method);

            ivTopShow.setImageResource(R.mipmap.ih_hide);
        } else {
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            tvTopInMonth.setTransformationMethod(method);
            tvTopOutMonth.setTransformationMethod(method);
            tvTopYusuan.setTransformationMethod(method);

            ivTopShow.setImageResource(R.mipmap.ih_show);
        }
    }


    /**
     * Holds the exit dialog so that its confirm handler can dismiss it before leaving.
     */
    AlertDialog altInfo;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is caught; every other key event goes to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {

            // Confirming removes the marquee callbacks and exits the app through XUtil.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示：");
            builder.setMessage("确实要退出么?");
            builder.setNegativeButton("确  定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (altInfo != null) altInfo.dismiss();
                    if (handlerPaoMaDeng != null && runnablePaoMaDeng != null)
                        handlerPaoMaDeng.removeCallbacks(runnablePaoMaDeng);
                    XUtil.exitApp();
                }
            });
            builder.setPositiveButton("取  消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            // Returning false without calling super keeps Back from finishing the activity; only
            // the dialog can exit.
            altInfo = builder.show();

            //终止退出
            return false;
        }

        // All other keys reach the default handling.
        return super.dispatchKeyEvent(event);
    }


}

/*
 * Shows the user's account books from the shared MainActivity.listBook and lets the user switch,
 * add, edit, delete, seal or merge them. onResume reloads the list from the server. A row tap
 * marks one book as in use, stores it in MyApplication and closes the screen. Adding and editing
 * go through BooksAddEditActivity, whose result comes back in onActivityResult and is sent to the
 * server. Under some role, VIP and date conditions, an interstitial ad is loaded and shown once.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.BooksAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.Base2Activity;
import com.seltalin.ssjz.bean.Books;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.manager.preload.PreLoadInterstitialFullManager;
import com.seltalin.ssjz.utils.DialogCalendarFengzhang;
import com.seltalin.ssjz.utils.DialogMergeBook;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BooksActivity extends Base2Activity implements View.OnClickListener {

    ListView lvBooks;
    TextView tvAddBook;
    RelativeLayout rlInfo;

    BooksAdapter adapterBooks;
    /**
     * Book the next edit applies to. Set by a row tap and by the edit menu item; the edit branch
     * of onActivityResult changes this object in place, together with icIndexCurrent.
     */
    Books booksbeanCurrent;
    int icIndexCurrent;

    private GMInterstitialFullAdListener mGMInterstitialFullAdListener;
    private PreLoadInterstitialFullManager mPreLoadInterstitialFullManager;
    /**
     * Together with mIsShow, limits the automatic display in the load callback to one showing, and
     * only when no load failure was reported.
     */
    private boolean mIsLoadFail;
    private boolean mIsShow;
    /**
     * Static, and assigned only when the ad conditions in onCreate hold; it is read by
     * initAdLoader.
     */
    private static String mAdUnitId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);

        // The adapter is built on the static MainActivity.listBook itself, so every clear, add,
        // set and remove in this class changes the list other screens read, and each change is
        // followed by notifyDataSetChanged.
        adapterBooks = new BooksAdapter(this, MainActivity.listBook);
        lvBooks.setAdapter(adapterBooks);

        adapterBooks.setOnClickListener(new BooksAdapter.OnClickListener() {
            @Override
            public void onClick(int position, View v) {//点击了第几条

                booksbeanCurrent = MainActivity.listBook.get(position);

                //选中的账本置为使用中，其余置为0
                for(int i=0; i<MainActivity.listBook.size(); i++){
                    Books booksbean = MainActivity.listBook.get(i);
                    if(i==position){
                        booksbean.setUseing(1);

                        //同步服务端使用记录
                        Map<String, String> params = new HashMap<>();
                        params.put("fzhangbenid", "" + booksbean.getFzhangbenid());
                        params.put("fuserid", "" + MyApplication.qj_work_userid);
                        params.put("frole", "" + MyApplication.qj_role);

                        NetUtils.request(mContext, ConstServlet.SETBOOKUSEING, params, result -> {});

                    } else {
                        MainActivity.listBook.get(i).setUseing(0);
                    }
                }
                adapterBooks.notifyDataSetChanged();

                //切换账本
                MyApplication.getInstance().saveCurZhangBenID(booksbeanCurrent.getFzhangbenid());
                MyApplication.getInstance().saveCurZhangBenName(booksbeanCurrent.getName());
                MyApplication.getInstance().saveCurYuSuan(booksbeanCurrent.getYusuan());

                MyApplication.qj_regetAccount = true;
                finish();
            }

        });//接口调用

        //新建
        tvAddBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果不是VIP	且 >0 则提示
                if (!MyApplication.qj_isvip.equals("1")) {
                    if (MainActivity.listBook.size() >= 1) {

                        if (MyApplication.qj_isvip.equals("2")) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(BooksActivity.this);
                            dialog.setTitle("提示：")
                                    .setMessage("VIP会员已到期。现在续费吗？ ")
                                    .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(BooksActivity.this, VipActivity.class));
                                        }
                                    });
                            dialog.setPositiveButton("取消", null);
                            dialog.create().show();
                        }else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(BooksActivity.this);
                            dialog.setTitle("提示：")
                                    .setMessage("此功能只对VIP会员开放使用！需要了解一下吗？ ")
                                    .setNegativeButton("需要", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(BooksActivity.this, VipActivity.class));
                                        }
                                    });
                            dialog.setPositiveButton("取消", null);
                            dialog.create().show();
                        }
                        return;
                    }
                }

                // addedit 0 tells the form this is a new book. Its answer is handled in
                // onActivityResult, which keys on result code 1001 rather than the request code.
                Intent intent = new Intent();
                intent.setClass(BooksActivity.this, BooksAddEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("addedit", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1001);

            }

        });

        //判断是否过期
        String curDate1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (MyApplication.qj_role == 0) {
            if (curDate1.compareTo(MyApplication.dispPayDate) > 0) {//dispPayDate < 当前日期
                //可新增账本
                tvAddBook.setVisibility(View.VISIBLE);
                // The context menu is attached only in this branch, so edit, delete, seal and
                // merge are offered only to role 0 when the current date is past dispPayDate.
                lvBooks.setOnCreateContextMenuListener(menuListItemListener);
                rlInfo.setVisibility(View.VISIBLE);

            } else {
                tvAddBook.setVisibility(View.INVISIBLE);
                rlInfo.setVisibility(View.GONE);
            }
        }

        //广告
        if (!MyApplication.qj_isvip.equals("1")) {
            if (MyApplication.qj_role == 0) {
                if (curDate1.compareTo(MyApplication.dispPayDate) > 0) {//dispPayDate < 当前日期
                    mAdUnitId = getResources().getString(R.string.interstitial_full_unit_id);

                    initListener();
                    initAdLoader();
                }
            }
        }
    }

    @Override
    public void initAdLoader() {
        mPreLoadInterstitialFullManager = new PreLoadInterstitialFullManager(this, mAdUnitId, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                //广告加载失败回调
                mIsLoadFail = true;
            }

            @Override
            public void onInterstitialFullAdLoad() {
                //广告物料加载完成的回调，未失败且未展示过时展示广告
                if (!mIsLoadFail &&!mIsShow) {
                    showInterFullAd();
                }
            }

            @Override
            public void onInterstitialFullCached() {

            }
        });
    }

    //展示广告
    private void showInterFullAd() {
        //展示广告，并传入广告展示的监听器
        if (mPreLoadInterstitialFullManager != null &&mPreLoadInterstitialFullManager.isReady()) {
            mPreLoadInterstitialFullManager.show(this,mGMInterstitialFullAdListener);
        }
    }

    @Override
    public void initListener() {
        //广告事件
        mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                // Setting this in the show callback stops any later onInterstitialFullAdLoad from
                // showing the ad again.
                mIsShow = true;
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                //广告展示失败回调
            }

            @Override
            public void onInterstitialFullClick() {
                //广告点击回调
            }

            @Override
            public void onInterstitialFullClosed() {
                //广告关闭回调
            }

            @Override
            public void onVideoComplete() {
                //当广告素材是视频时，播放结束回调
            }

            @Override
            public void onVideoError() {
                //当广告素材是视频时，播放出错回调
            }


            @Override
            public void onRewardVerify(RewardItem rewardItem) {

            }

            @Override
            public void onSkippedVideo() {
                //当广告素材是视频时，用户在观看中跳过回调

            }

            @Override
            public void onAdOpened() {
                //当广告打开落地页时候回调
            }

            @Override
            public void onAdLeftApplication() {
                //当广告打开落地页离开应用时候回调
            }

        };
    }

    @Override
    protected void findViewByIDS() {
        lvBooks = this.findViewById(R.id.books_lv);
        tvAddBook = this.findViewById(R.id.books_tv_add);

        rlInfo = this.findViewById(R.id.books_rl_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the add/edit form, so the server's
        // list replaces whatever onActivityResult changed locally.
        dispBookList();
    }

    //显示定义好的总账本
    private void dispBookList() {

        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + MyApplication.qj_work_userid);
        params.put("telnum", "" + MyApplication.qj_work_telnum);
        params.put("role", "" + MyApplication.qj_role);

        NetUtils.request(mContext, ConstServlet.GETBOOKLIST, params, result -> {

            // The server's values array is parsed into Books objects.
            List<Books> mDatas = JSON.parseArray(result.getValues().toString(), Books.class);

            // The list is cleared before the branches, so an empty response leaves an empty list
            // on screen.
            MainActivity.listBook.clear();

            // Three outcomes: no books for role 0 asks the user to create one; a non-empty result
            // fills the list; no books for any other role asks an administrator to set a working
            // book.
            if((mDatas == null || mDatas.size() <= 0) && MyApplication.qj_role == 0){
                Toast.makeText(mContext, "无账本，请先创建账本", Toast.LENGTH_SHORT).show();

            }else if (mDatas != null && mDatas.size() > 0) {
                MainActivity.listBook.addAll(mDatas);

            }else{
                Toast.makeText(mContext, "无账本，请管理员设置工作账本", Toast.LENGTH_SHORT).show();
            }

            adapterBooks.notifyDataSetChanged();
        });
    }

    /**
     * Item ids 0 to 3 select the branches in onContextItemSelected, where any id other than 0, 1
     * or 2 falls into the merge branch.
     */
    private View.OnCreateContextMenuListener menuListItemListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            contextMenu.add(0, 0, 0, "修改账本...");
            contextMenu.add(0, 1, 0, "删除账本...");
            contextMenu.add(0, 2, 0, "封账/解账...");
            contextMenu.add(0, 3, 0, "迁移流水到另外一个账本...");
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (item.getItemId() == 0) {
            // menuInfo.position is used as an index into listBook, which relies on the adapter
            // showing that list in the same order.
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int index = menuInfo.position;
            booksbeanCurrent = MainActivity.listBook.get(index);

            // The index is kept so that the edit response can put the updated book back into the
            // same slot.
            icIndexCurrent = index;

            Intent intent = new Intent();
            intent.setClass(this, BooksAddEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", booksbeanCurrent.getName());
            bundle.putString("type", booksbeanCurrent.getType());
            bundle.putFloat("yusuan", booksbeanCurrent.getYusuan());

            bundle.putInt("addedit", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1001);

        } else if (item.getItemId() == 1) {//删除
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int index = menuInfo.position;
            Books booksbean = MainActivity.listBook.get(index);

            deleteItem(booksbean);

        }else if (item.getItemId() == 2) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int index = menuInfo.position;

            int fzhangbenid = MainActivity.listBook.get(index).getFzhangbenid();

            DialogCalendarFengzhang dialog = new DialogCalendarFengzhang(this, fzhangbenid);
            dialog.show();
            dialog.setDialogSize();
            // The refresh callback is empty, so nothing is reloaded after the seal dialog closes.
            dialog.setOnRefreshListener(new DialogCalendarFengzhang.OnRefreshListener() {
                @Override
                public void onRefresh(int year, int month, int day) {

                }
            });


        } else{
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int index = menuInfo.position;

            int fzhangbenid = MainActivity.listBook.get(index).getFzhangbenid();


            // Counts the books whose id differs from the selected one, because merging needs a
            // target. For example, with a single book the count is 0 and only the toast is shown.
            int iOtherCount = 0;
            for (int i=0; i<MainActivity.listBook.size(); i++) {
                if (MainActivity.listBook.get(i).getFzhangbenid() != fzhangbenid) {
                    iOtherCount++;
                }
            }
            if (iOtherCount <= 0) {
                TToast.show(BooksActivity.this, "目前只有一个账本，请先创建更多账本");

            } else {

                DialogMergeBook dialog = new DialogMergeBook(this, fzhangbenid);
                dialog.show();
                dialog.setDialogSize();
                dialog.setOnRefreshListener(new DialogMergeBook.OnRefreshListener() {
                    @Override
                    public void onRefresh(int year, int month, int day) {

                    }
                });
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tests the result code, not the request code. BooksAddEditActivity sets 1001 only after a
        // successful save, so leaving the form any other way changes nothing.
        if (resultCode == 1001) {
            String name = data.getStringExtra("name");
            String yusuan1 = data.getStringExtra("yusuan");
            // The budget comes back as raw text and falls back to 0 when it does not parse. For
            // example, "" or "12a" gives 0, while "150.5" gives 150.5.
            float yusuan2 = 0;
            try {
                yusuan2 = Float.parseFloat(yusuan1);
            }catch (Exception e){}

            // A missing addedit extra defaults to 1 and is treated as an edit.
            if (data.getIntExtra("addedit", 1) == 1) {//修改
                String namelast = data.getStringExtra("name");
                // booksbeanCurrent is the object taken from listBook, so these setters change the
                // listed entry before the server replies.
                booksbeanCurrent.setName(namelast);
                booksbeanCurrent.setType(data.getStringExtra("type"));
                booksbeanCurrent.setYusuan(yusuan2);

                Map<String, String> params = new HashMap<>();
                params.put("fzhangbenid", "" + booksbeanCurrent.getFzhangbenid());
                params.put("fuserid", "" + booksbeanCurrent.getUserid());
                params.put("ftelnum", "" + booksbeanCurrent.getTelnum());
                params.put("fname", "" + booksbeanCurrent.getName());
                params.put("ftype", "" + booksbeanCurrent.getType());
                params.put("fyusuan", "" + booksbeanCurrent.getYusuan());
                // The current in-use flag is sent unchanged, so editing does not change which book
                // is in use.
                params.put("fuseing", "" + booksbeanCurrent.getUseing());
                params.put("frole", "" + MyApplication.qj_role);

                NetUtils.request(mContext, ConstServlet.INSEREDITTBOOK, params, result -> {

                    MainActivity.listBook.set(icIndexCurrent, booksbeanCurrent);
                    adapterBooks.notifyDataSetChanged();

                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                });

            } else {
                //新增
                Map<String, String> params = new HashMap<>();
                // An id of -1 requests an insert, and a new book starts as not in use. The created
                // record is read from the response data.
                params.put("fzhangbenid", "-1");
                params.put("fuserid", "" + MyApplication.qj_work_userid);
                params.put("ftelnum", "" + MyApplication.qj_work_telnum);
                params.put("fname", "" + name);
                params.put("ftype", "" + data.getStringExtra("type"));
                params.put("fyusuan", "" + yusuan2);
                params.put("fuseing", "" + "0");
                params.put("frole", "" + MyApplication.qj_role);

                NetUtils.request(mContext, ConstServlet.INSEREDITTBOOK, params, result -> {

                    // Without response data nothing is added and no success toast appears.
                    if(result.getData() == null) return;

                    Books booksbean = JSON.parseObject(result.getData().toString(), Books.class);

                    MainActivity.listBook.add(booksbean);
                    adapterBooks.notifyDataSetChanged();

                    Toast.makeText(mContext, "新增成功", Toast.LENGTH_SHORT).show();
                });

            }
        }
    }

    //删除一个定义好的总账本
    private void deleteItem(final Books booksBean){
        // The book currently in use cannot be deleted. The no-entries rule is only mentioned in
        // the dialog text; this code does not check it.
        if(booksBean.getUseing()==1){
            UiUtils.showKnowDialog(this, "提示：", "此账本正在使用，不能被删除！");

        }else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示：")
                    .setMessage("如账本已有流水则禁止删除。\r\n" +
                            "确实要删除此账本么？ ")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //删除
                            Map<String, String> params = new HashMap<>();
                            params.put("fzhangbenid", "" + booksBean.getFzhangbenid());

                            NetUtils.request(mContext, ConstServlet.DELETEBOOK, params, result -> {

                                // Removes by object through List.remove(Object) rather than by the
                                // menu position.
                                MainActivity.listBook.remove(booksBean);
                                adapterBooks.notifyDataSetChanged();

                                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
            dialog.setPositiveButton("取消", null);
            dialog.create().show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; any other view id does nothing.
        if (view.getId() == R.id.books_iv_back) {
            finish();

        }
    }

}

/*
 * Collects a feedback text from the user and posts it to the server, and offers a second button
 * that uploads two fixed default tables: subject entries with names and icon resources, and
 * numbered picture pairs. Both buttons go through the single onClick, which shows a confirmation
 * dialog before any request is made. Only the dialog's "提交" button starts an upload; "取消" just
 * closes the dialog. After the feedback request's callback runs, a second dialog closes the
 * activity. The two table uploads ignore their results.
 */
package com.seltalin.ssjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.Kemu;
import com.seltalin.ssjz.bean.KemuPic;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One listener object handles every click, and onClick tells the views apart by id.
 */
public class YiJianActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These view fields are filled in findViewByIDS and stay null until that lookup has run.
     */
    TextView btnTiJiao;
    TextView btnChuShiHua;
    EditText edtYiJian;

    @Override
    protected void findViewByIDS() {
        edtYiJian = findViewById(R.id.yijian_frm_edt_yijian);
        btnTiJiao = findViewById(R.id.yijian_frm_tv_save);
        btnChuShiHua = findViewById(R.id.yijian_frm_tv_chushihuadb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian);

        // Listeners are attached after setContentView. The button fields must already hold their
        // views here, or setOnClickListener would throw NullPointerException.
        bindListener();
    }

    /**
     * 绑定监听事件
     */
    private void bindListener() {
        // Both buttons share this activity as their listener, so the id switch in onClick is the
        // only thing that separates their actions.
        btnTiJiao.setOnClickListener(this);
        btnChuShiHua.setOnClickListener(this);
    }

    /**
     * 实现单击事件
     */
    @Override
    public void onClick(View v) {
        // Ids that match no case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.yijian_frm_iv_back:
                finish();   //返回
                break;
            case R.id.yijian_frm_tv_chushihuadb:
                // Confirming this dialog starts both default-table uploads. setKemuDict is called
                // before setKemuPicDict, and nothing here waits for either reply.
                AlertDialog.Builder builder = new AlertDialog.Builder(YiJianActivity.this);
                builder.setTitle("提示：").setMessage("点击错误。chushihua?确认要提交吗？")
                        .setNegativeButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setKemuDict();
                                setKemuPicDict();
                            }
                        })
                        .setPositiveButton("取消", null);
                builder.create().show();
                break;
            case R.id.yijian_frm_tv_save:
                // Only an exactly empty string is rejected here. Text made only of spaces passes
                // this check and goes on to the confirmation dialog.
                if(edtYiJian.getText().toString().equals("")){
                    UiUtils.showKnowDialog(YiJianActivity.this, "提示：", "内容不允许为空");
                    // Returning here leaves the activity open with the hint dialog showing, and no
                    // request is made.
                    return;
                }else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(YiJianActivity.this);
                    dialog.setTitle("提示：").setMessage("提交后无法修改。确认要提交吗？")
                            .setNegativeButton("提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // SaveYiJian reads the edit field itself instead of receiving
                                    // the text checked above.
                                    SaveYiJian();
                                }
                            })
                            .setPositiveButton("取消", null);
                    dialog.create().show();
                }
                break;
            default:
                break;
        }
    }



    /**
     * Builds a four-entry parameter map and posts it to the feedback endpoint. The user and
     * address values are static fields on MyApplication, read at the moment of the call.
     */
    private void SaveYiJian(){

        Map<String, Object> params = new HashMap<>();
        params.put("username", MyApplication.qj_work_telnum);
        params.put("yijian", edtYiJian.getText().toString());
        params.put("ip", MyApplication.qj_ip);
        params.put("sign", "");

        // The callback ignores the result value and shows the thank-you dialog. Pressing its only
        // button finishes the activity.
        NetUtils.request(this, ConstServlet.SETYIJIAN, params, (result) -> {
            AlertDialog.Builder dialog = new AlertDialog.Builder(YiJianActivity.this);
            dialog.setTitle("提示：").setMessage("提交成功！感谢您对我们的支持！")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    });
            dialog.create().show();
        });
    }

    /**
     * Builds thirty picture pairs with ids 1 to 30 in order, each holding two drawable resource
     * ids. It serialises the list to JSON and posts it together with the current user id. The
     * values sent are the integer R constants of this build, not image data.
     */
    private void setKemuPicDict() {
        List<KemuPic> kemuPics = new ArrayList<>();
        kemuPics.add(new KemuPic(1, R.mipmap.ic_shan, R.mipmap.ic_shan_fs));
        kemuPics.add(new KemuPic(2, R.mipmap.ic_shan2, R.mipmap.ic_shan2_fs));
        kemuPics.add(new KemuPic(3, R.mipmap.ic_shoushi, R.mipmap.ic_shoushi_fs));
        kemuPics.add(new KemuPic(4, R.mipmap.ic_jiezhi, R.mipmap.ic_jiezhi_fs));
        kemuPics.add(new KemuPic(5, R.mipmap.ic_kouhong, R.mipmap.ic_kouhong_fs));
        kemuPics.add(new KemuPic(6, R.mipmap.ic_tv, R.mipmap.ic_tv_fs));
        kemuPics.add(new KemuPic(7, R.mipmap.ic_xiangji, R.mipmap.ic_shan_fs));
        kemuPics.add(new KemuPic(8, R.mipmap.ic_mouse, R.mipmap.ic_mouse_fs));
        kemuPics.add(new KemuPic(9, R.mipmap.ic_cow, R.mipmap.ic_cow_fs));
        kemuPics.add(new KemuPic(10, R.mipmap.ic_tiger, R.mipmap.ic_tiger_fs));
        kemuPics.add(new KemuPic(11, R.mipmap.ic_rabbit, R.mipmap.ic_rabbit_fs));
        kemuPics.add(new KemuPic(12, R.mipmap.ic_dragon, R.mipmap.ic_dragon_fs));
        kemuPics.add(new KemuPic(13, R.mipmap.ic_snake, R.mipmap.ic_snake_fs));
        kemuPics.add(new KemuPic(14, R.mipmap.ic_horse, R.mipmap.ic_horse_fs));
        kemuPics.add(new KemuPic(15, R.mipmap.ic_sheep, R.mipmap.ic_sheep_fs));
        kemuPics.add(new KemuPic(16, R.mipmap.ic_monkey, R.mipmap.ic_monkey_fs));
        kemuPics.add(new KemuPic(17, R.mipmap.ic_chick, R.mipmap.ic_chick_fs));
        kemuPics.add(new KemuPic(18, R.mipmap.ic_dog, R.mipmap.ic_dog_fs));
        kemuPics.add(new KemuPic(19, R.mipmap.ic_pig, R.mipmap.ic_pig_fs));
        kemuPics.add(new KemuPic(20, R.mipmap.ic_bike, R.mipmap.ic_bike_fs));
        kemuPics.add(new KemuPic(21, R.mipmap.ic_football, R.mipmap.ic_football_fs));
        kemuPics.add(new KemuPic(22, R.mipmap.ic_skateboard, R.mipmap.ic_skateboard_fs));
        kemuPics.add(new KemuPic(23, R.mipmap.ic_baseball, R.mipmap.ic_baseball_fs));
        kemuPics.add(new KemuPic(24, R.mipmap.ic_shaodi, R.mipmap.ic_shaodi_fs));
        kemuPics.add(new KemuPic(25, R.mipmap.ic_read, R.mipmap.ic_read_fs));
        kemuPics.add(new KemuPic(26, R.mipmap.ic_wash, R.mipmap.ic_wash_fs));
        kemuPics.add(new KemuPic(27, R.mipmap.ic_cactus, R.mipmap.ic_cactus_fs));
        kemuPics.add(new KemuPic(28, R.mipmap.ic_wuqi1, R.mipmap.ic_wuqi1_fs));
        kemuPics.add(new KemuPic(29, R.mipmap.ic_wuqi2, R.mipmap.ic_wuqi2_fs));
        kemuPics.add(new KemuPic(30, R.mipmap.ic_wuqi3, R.mipmap.ic_wuqi3_fs));

        // fastjson turns the whole list into one JSON array string, which is sent as the single
        // "data" parameter.
        String data = JSONObject.toJSONString(kemuPics);
        Map<String, Object> params = new HashMap<>();
        // Concatenating with an empty string makes the user id a String value in the map.
        params.put("userid", "" + MyApplication.qj_work_userid);
        params.put("data", "" + data);

        // The callback is empty, so nothing changes on screen after this upload.
        NetUtils.request(mContext, ConstServlet.SETKEMUPICDICT, params, (result) -> {

        });
    }

    /**
     * 科目设置
     */
    private void setKemuDict() {
        // Every entry uses the same seven-argument constructor. The sixth argument splits the
        // list: it is 0 for the eighteen expense entries below and 1 for the eighteen income
        // entries after them.
        List<Kemu> kemuList = new ArrayList<>();
        //支出科目
        kemuList.add(new Kemu(1, 0, "餐饮", R.mipmap.ic_canyin, R.mipmap.ic_canyin_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "交通", R.mipmap.ic_jiaotong, R.mipmap.ic_jiaotong_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "购物", R.mipmap.ic_gouwu, R.mipmap.ic_gouwu_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "烟酒茶", R.mipmap.ic_yanjiu, R.mipmap.ic_yanjiu_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "学习", R.mipmap.ic_xuexi, R.mipmap.ic_xuexi_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "医疗", R.mipmap.ic_yiliao, R.mipmap.ic_yiliao_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "住宅", R.mipmap.ic_zhufang, R.mipmap.ic_zhufang_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "预付款", R.mipmap.ic_yufukuan, R.mipmap.ic_yufukuan_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "服饰", R.mipmap.ic_fushi, R.mipmap.ic_fushi_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "日用品", R.mipmap.ic_riyongpin, R.mipmap.ic_riyongpin_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "娱乐", R.mipmap.ic_yule, R.mipmap.ic_yule_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "零食", R.mipmap.ic_lingshi, R.mipmap.ic_lingshi_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "水电煤", R.mipmap.ic_shuidianfei, R.mipmap.ic_shuidianfei_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "通讯", R.mipmap.ic_tongxun, R.mipmap.ic_tongxun_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "人情礼", R.mipmap.ic_renqingwanglai, R.mipmap.ic_renqingwanglai_fs, 0, 1));
        kemuList.add(new Kemu(1, 0, "支付宝", R.mipmap.ic_zfb, R.mipmap.ic_zfb_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "微信", R.mipmap.ic_wx, R.mipmap.ic_wx_fs, 0, 1));
        kemuList.add(new Kemu(2, 0, "设置", R.mipmap.ic_qita, R.mipmap.ic_wx_fs, 0, 1));

        //收入科目
        kemuList.add(new Kemu(1, 0, "薪资", R.mipmap.in_xinzi, R.mipmap.in_xinzi_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "奖金", R.mipmap.in_jiangjin, R.mipmap.in_jiangjin_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "借入", R.mipmap.in_jieru, R.mipmap.in_jieru_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "收债", R.mipmap.in_shouzhai, R.mipmap.in_shouzhai_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "利息收入", R.mipmap.in_lixifuji, R.mipmap.in_lixifuji_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "礼金", R.mipmap.in_lijin, R.mipmap.in_lijin_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "租金", R.mipmap.in_zujin, R.mipmap.in_zujin_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "卖废品", R.mipmap.in_feipin, R.mipmap.in_feipin_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "投资回报", R.mipmap.in_touzi, R.mipmap.in_touzi_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "营业款", R.mipmap.ic_yingye, R.mipmap.ic_yingye_fc, 1, 1));
        kemuList.add(new Kemu(1, 0, "定金", R.mipmap.ic_dingjin, R.mipmap.ic_dingjin_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "二手交易", R.mipmap.in_ershoushebei, R.mipmap.in_ershoushebei_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "兼职", R.mipmap.in_jianzhi, R.mipmap.in_jianzhi_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "打赏的", R.mipmap.in_dashang, R.mipmap.in_dashang_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "天上掉的", R.mipmap.in_tianshang, R.mipmap.in_tianshang_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "支付宝", R.mipmap.in_zfb, R.mipmap.in_zfb_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "微信", R.mipmap.in_wx, R.mipmap.in_wx_fs, 1, 1));
        kemuList.add(new Kemu(1, 0, "设置", R.mipmap.in_qt, R.mipmap.in_qt_fs, 1, 1));

        // All thirty-six entries travel as one JSON array in the "data" parameter, in the order
        // they were added.
        String data = JSONObject.toJSONString(kemuList);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", "" + MyApplication.qj_work_userid);
        params.put("data", "" + data);

        // As with the picture upload, the callback is empty and the result is not checked.
        NetUtils.request(mContext, ConstServlet.SETKEMUDICT, params, (result) -> {

        });
    }

}

/*
 * Lists the settings entries and opens the screen at the same index of PAGES when one is tapped.
 * The calendar entry gets today's date as its EVENT extra. The account switch clears the task
 * before opening the login screen and copies qj_login_isyouke_curr into qj_login_isyouke.
 */
package com.seltalin.ssjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;

import java.util.Date;

/**
 * 设置：各设置页面的入口列表
 */
public class SettingActivity extends BaseActivity {
    /**
     * ITEMS and PAGES are parallel: the tapped position indexes both, so they must keep the same
     * length and order.
     */
    private static final String[] ITEMS = {"科目管理", "子账户管理", "记账提醒", "导入参数设置", "万年历",
            "意见反馈", "隐私政策", "用户协议", "切换账号"};
    private static final Class<?>[] PAGES = {KuMuManageActivity.class, UserManageActivity.class,
            Setting_TixingActivity.class, Setting_ZfbWxActivity.class, ChineseCalendarActivity.class,
            YiJianActivity.class, YinSiActivity.class, XieYiActivity.class, LoginActivity.class};

    private ImageView ivBack;
    private ListView lvSetting;

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.setting_iv_back);
        lvSetting = findViewById(R.id.setting_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ivBack.setOnClickListener(v -> finish());
        lvSetting.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITEMS));
        lvSetting.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PAGES[position]);
            if (PAGES[position] == ChineseCalendarActivity.class) {
                intent.putExtra("EVENT", new Date());   //万年历从今天开始
            } else if (PAGES[position] == LoginActivity.class) {
                // 切换账号：关闭现有页面，回到登录页
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.qj_login_isyouke = MyApplication.qj_login_isyouke_curr;   //如同重新启动，游客数据可转入新账号
            }
            // Each entry starts its screen with this one intent; only the calendar and login cases
            // add to it.
            startActivity(intent);
        });
    }
}

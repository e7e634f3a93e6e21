/*
 * Shows the user's income or expense categories in a grid, hides any category named 设置, and offers
 * a button that opens KuMuActivity to add one. The radio group and onResume both call loadKemu
 * with kind 1 for income or 0 for expense. Each response replaces the shared listKemu in place
 * before the adapter is notified. Grid taps store the index in the adapter and the chosen Kemu in
 * currentBean. onResume also shows the new button only when today's date sorts after
 * MyApplication.dispPayDate.
 */
package com.seltalin.ssjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.KeMuManageAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.Kemu;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuMuManageActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivJian ;
    TextView btnNew;


    //显示此人的科目，不包括 设置科目
    RadioButton rbtIn;
    RadioButton rbtOut;

    GridView grvKeMuPic;
    RadioGroup rgInOut;


    KeMuManageAdapter adpKeMu;
    /**
     * This is the adapter's list, refilled in place by loadKemu.
     */
    List<Kemu> listKemu = new ArrayList<>();
    Kemu currentBean;




    @Override
    protected void findViewByIDS() {
        btnNew = findViewById(R.id.frm_kemu_manage_tv_new);
        rbtIn = findViewById(R.id.frm_kemu_manage_rb_in);
        rbtOut = findViewById(R.id.frm_kemu_manage_rb_out);

        grvKeMuPic = findViewById(R.id.frm_kemu_manage_gv);
        rgInOut = findViewById(R.id.frm_kemu_manage_rg_inout);


        ivJian  = findViewById(R.id.item_record_kemumanage_iv_jian);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kemumanage);

        bindListener();

        adpKeMu = new KeMuManageAdapter(this, listKemu);

        grvKeMuPic.setAdapter(adpKeMu);

        // A blank Kemu keeps currentBean non-null before any data arrives.
        currentBean = new Kemu();

        // onResume runs right after onCreate and loads again according to the radio state, so two
        // requests are sent on first display.
        loadKemu(0);//支出科目

        // 选择框改变，重新加载相应类型科目
        rgInOut.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change in the group reloads from the server; the income button decides the
                // kind and every other state loads expenses.
                if(rbtIn.isChecked())
                {
                    loadKemu(1);//收入科目
                }
                else
                {
                    loadKemu(0);//支出科目
                }
            }
        });


        grvKeMuPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adpKeMu.selectPos = position;
                adpKeMu.notifyDataSetInvalidated();

                // This works because listKemu is the list the adapter displays, so the position
                // indexes it directly.
                currentBean = listKemu.get(position);

            }
        });



    }

    public void loadKemu(int kemukind){
        Map<String, String> param = new HashMap<>();
        // Role is sent alongside the user id and kind so the server can choose which categories to
        // return.
        param.put("userid",""+MyApplication.qj_work_userid);
        param.put("role",""+MyApplication.qj_role);
        param.put("kind",""+kemukind);//收入、支出类型


        NetUtils.request(mContext, ConstServlet.GETKEMULIST, param, (result -> {
            List<Kemu> list = JSON.parseArray(result.getValues().toString(), Kemu.class);
            listKemu.clear();
            // 不显示 设置类型科目
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getFtypename().equals("设置")){
                    listKemu.add(list.get(i));
                    currentBean  = listKemu.get(0);
                }
            }

            // If filtering leaves nothing, currentBean keeps whatever it held before.
            if (listKemu.size()>0){
                //默认选中第一个
                currentBean  = listKemu.get(0);
            }
            adpKeMu.notifyDataSetChanged();
        }));
    }

    @Override
    protected   void onResume() {
        super.onResume();

        //切换“新建”按钮显示与隐藏


        String strCurDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int aa = strCurDate.compareTo(MyApplication.dispPayDate);
        if (aa > 0) {
            btnNew.setVisibility(View.VISIBLE);
        } else {
            btnNew.setVisibility(View.INVISIBLE);
        }


        // Reloading on every resume picks up categories added in KuMuActivity once the user
        // returns.
        if(rbtIn.isChecked())
        {
            loadKemu(1);//收入科目
        }
        else
        {
            loadKemu(0);//支出科目
        }
    }
    private void bindListener() {

        btnNew .setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.frm_kemu_manage_iv_back:
                finish();
                break;
            case R.id.frm_kemu_manage_tv_new:
            {
                Intent intent = new Intent();
                intent.setClass(this, KuMuActivity.class);
                startActivity(intent);
                break;
            }
        }
    }




}

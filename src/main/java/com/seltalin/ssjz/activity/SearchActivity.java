/*
 * Searches account entries by keyword. The entered text is sent to the search servlet together
 * with the current account book id, user id and role from MyApplication. The returned JSON array
 * replaces the contents of mDatas, which AccountAdapter shows in the list. The view fields must
 * already be filled by findViewByIDS when onCreate attaches the adapter, and mDatas is the same
 * list object the adapter holds, so it is changed in place rather than reassigned.
 */
package com.seltalin.ssjz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.AccountAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.constant.ConstServlet;
import com.seltalin.ssjz.utils.NetUtils;
import com.seltalin.ssjz.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查找界面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    EditText  etSearch;
    ListView  lvSarch;
    TextView  tvEmpty;
    AccountAdapter adapter;
    List<AccountBean> mDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mDatas = new ArrayList<>();
        adapter = new AccountAdapter(SearchActivity.this, mDatas);
        lvSarch.setAdapter(adapter);
        // tvEmpty is shown automatically whenever the adapter has no rows, including before the
        // first search.
        lvSarch.setEmptyView(tvEmpty);
    }

    @Override
    protected void findViewByIDS() {
        etSearch = findViewById(R.id.search_et);
        lvSarch = findViewById(R.id.search_lv);
        tvEmpty = findViewById(R.id.search_tv_empty);
    }

    @Override
    public void onClick(View v) {
     switch (v.getId())
     {
         case  R.id.search_iv_back:
               finish();
             break;
         case  R.id.search_iv_sh:
              String sKey = etSearch.getText().toString().trim();

              // Blank or whitespace-only input is rejected before any request is built, because
              // trim() leaves it empty.
              if(TextUtils.isEmpty(sKey))
              {
                  Toast.makeText(this, "输入内容不能为空！", Toast.LENGTH_SHORT).show();
                  return;
              }
              Map<String,String> params = new HashMap<>();
              // Numeric globals are turned into strings by concatenating with an empty string,
              // since the map holds only strings.
              params.put("zhangbenid",""+ MyApplication.qj_zhangbenid);
              params.put("userid",""+MyApplication.qj_work_userid);
              params.put("role", MyApplication.qj_role+"");
              params.put("key", sKey);

              NetUtils.request(SearchActivity.this, ConstServlet.GETACCOUNTLISTBYSEARCH, params, commonResult -> {
                  List<AccountBean> mBeans = JSON.parseArray(commonResult.getValues().toString(), AccountBean.class);
                  // Clearing and refilling keeps the list instance that the adapter holds, so an
                  // empty result wipes earlier hits, shows tvEmpty and also opens the not-found
                  // dialog.
                  mDatas.clear();
                  mDatas.addAll(mBeans);
                  adapter.notifyDataSetChanged();
                  if(mBeans.size() <=0)
                  {
                      UiUtils.showKnowDialog(SearchActivity.this,"提示：","未找到！");
                  }
              });


             break;
     }
    }
}

/*
 * Hosts the screen for entering or editing a bookkeeping record, with a segmented tab bar over a
 * pager of spending and income entry fragments. When MyApplication.qj_addorupdate is 0, it opens
 * the record passed as the "dbAccount" extra and shows only the page for that record's kind.
 * Otherwise it shows two blank pages. The tab listener and the page listener each drive the other.
 * Activity results are handed to every fragment and, recursively, to their child fragments, so a
 * nested fragment also gets results.
 */
package com.seltalin.ssjz.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.adapter.IncomeFragment;
import com.seltalin.ssjz.adapter.OutcomeFragment;
import com.seltalin.ssjz.adapter.RecordPagerAdapter;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.bean.AccountBean;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The index of each title matches a pager page: 0 is spending and 1 is income.
     */
    private final String[] mTitles = {"支  出", "收  入"};
    private ViewPager vpTitle;
    private SegmentTabLayout stlTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Asks for storage and camera permissions with request code 0, and does not wait for the
        // answer before building the screen.
        askPermission();
        titleLinstenter();
        initPager();

    }
    //title监听
    private void titleLinstenter() {

        // Two tabs are set here; initPager may replace them with a single tab when an existing
        // record is opened.
        stlTitle.setTabData(mTitles);
        stlTitle.setTextsize(16);
        stlTitle.setTextBold(2);
        stlTitle.setIndicatorMargin(1, 1, 1, 1);
        MsgView msgView = stlTitle.getMsgView(2);

        // The badge is styled only when the library returns a view for that index.
        if (msgView != null) {
            msgView.setBackgroundResource(R.color.green_006400);
        }
        stlTitle.setBackgroundResource(R.color.grey_f3f3f3);
        stlTitle.setIndicatorColor(Color.parseColor("#FB76A5"));
        stlTitle.setDividerColor(Color.parseColor("#FB76A5"));
        stlTitle.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tapped tab moves the pager; the page listener below moves the tab back in the
                // other direction, keeping both in step.
                vpTitle.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });

        vpTitle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                stlTitle.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        vpTitle.setCurrentItem(0);
    }
    private void askPermission() {
        // The non-short-circuit | checks all three results, and if any one is denied, all three
        // permissions are requested again.
        Boolean writeDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        Boolean readDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        Boolean cameraDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        if (writeDenied | readDenied | cameraDenied) {
            String[] pers = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
           ActivityCompat.requestPermissions(this, pers, 0);

        }
    }

    @Override
    protected void findViewByIDS() {
        vpTitle = findViewById(R.id.activity_record_vp_title);
        stlTitle = findViewById(R.id.activity_record_stl_title);
    }
    private void initPager() {
        List<Fragment> fragment = new ArrayList<>();

        // A value of 0 takes the existing-record path; in that path the intent must carry
        // "dbAccount", or the getKind call below fails.
        if (MyApplication.qj_addorupdate == 0) {

            Intent intent = getIntent();
            AccountBean accountBean = (AccountBean) intent.getSerializableExtra("dbAccount");
            // Kind 1 selects the income page, and any other kind selects the spending page.
            if (accountBean.getKind() == 1) {
                IncomeFragment incomeFragment = new IncomeFragment();
                incomeFragment.accountBean = accountBean;
                fragment.add(incomeFragment);
            } else {
                OutcomeFragment outcomeFragment = new OutcomeFragment();
                outcomeFragment.accountBean = accountBean;
                fragment.add(outcomeFragment);
            }
            // The pager holds only the record's own page, so the tab bar shows only its title.
            stlTitle.setTabData(new String[]{mTitles[accountBean.getKind() == 1 ? 1 : 0]});
        } else {

            OutcomeFragment outcomeFragment = new OutcomeFragment();
            // A null accountBean gives the fragment no record to load, so both pages start empty.
            outcomeFragment.accountBean=null;
            IncomeFragment incomeFragment = new IncomeFragment();
            incomeFragment.accountBean=null;
            fragment.add(outcomeFragment);
            fragment.add(incomeFragment);
        }
        // The adapter gets one or two pages, depending on the branch above.
        RecordPagerAdapter adpter = new RecordPagerAdapter(getSupportFragmentManager(),fragment);
        vpTitle.setAdapter(adpter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_record_ib_back:
                // Clears the shared flag before closing, so code reading it after a back press
                // sees false.
                MyApplication.qj_regetAccount = false;
                finish();
                break;
        }
    }

    //将结果分发给各fragment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only top-level fragments are listed here; handleResult reaches the nested ones.
        for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
            Fragment fragment = fragmentManager.getFragments().get(i);
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Recursion is depth-first, so each parent fragment gets the result before its children;
        // null lists and null entries are skipped.
        fragment.onActivityResult(requestCode, resultCode, data);
        //保证嵌套的fragment能够及时收到回调
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment frag : childFragment) {
                if (frag != null) {
                    handleResult(frag, requestCode, resultCode, data);
                }
            }
        }
    }
}

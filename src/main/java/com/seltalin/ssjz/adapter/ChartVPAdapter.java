package com.seltalin.ssjz.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The month chart's expense and income pages.
 */
public class ChartVPAdapter extends RecordPagerAdapter {

    public ChartVPAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}

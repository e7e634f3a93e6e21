package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltalin.ssjz.bean.ChartItem;

import java.util.List;

public class ChartItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChartItem> mDatas;

    public ChartItemAdapter(Context context, List<ChartItem> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(context);
    }
}

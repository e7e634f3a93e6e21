/*
 * Base adapter that answers count, item and id from a list it holds by reference, leaving view
 * creation to subclasses. The list must not be null, and changes to it show after
 * notifyDataSetChanged; each row id is its position.
 */
package com.seltalin.ssjz.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A grid adapter over a list; subclasses supply getView.
 */
public abstract class GridViewAdapter extends BaseAdapter {
    protected Context context;
    protected List<?> mDatas;

    public GridViewAdapter(Context context, List<?> mDatas) {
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
}

/*
 * Supplies grid cells of categories, each cell showing a name and an icon. The cell at the
 * selected position uses the selected-state icon and every other cell uses the normal icon.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.bean.Kemu;

import java.util.List;

public class TypeBaseAdapter extends BaseAdapter {
    Context context;
    List<Kemu> listKemu;
    /**
     * Starts at 0, so the first category is highlighted until setSelectedPos is called.
     */
    private int selectPos = 0;

    public TypeBaseAdapter(Context context, List<Kemu> listKemu) {
        this.context = context;
        this.listKemu = listKemu;
    }

    /**
     * Only stores the position; the caller must call notifyDataSetChanged for the highlight to
     * move.
     */
    public void setSelectedPos(int pos) {
        selectPos = pos;
    }

    @Override
    public int getCount() {
        return listKemu.size();
    }

    @Override
    public Object getItem(int i) {
        return listKemu.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and any recycled view is not reused.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recordfrag_gv, viewGroup, false);
        ImageView typeIv = v.findViewById(R.id.item_recordfrag_iv);
        TextView typeTv = v.findViewById(R.id.item_recordfrag_tv);

        Kemu kemu = listKemu.get(i);
        typeTv.setText(kemu.getFtypename());

        // An exception while setting the icon is printed, and the cell is still returned with its
        // name.
        try {
            if (selectPos == i) {
                typeIv.setImageResource(kemu.getFimgidselected());
            } else {
                typeIv.setImageResource(kemu.getFimageid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}

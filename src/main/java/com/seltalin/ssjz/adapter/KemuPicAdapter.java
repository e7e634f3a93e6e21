/*
 * Grid adapter for choosing a subject icon. Each cell shows the KemuPic's normal image, except the
 * cell at selectPos, which shows its selected image. selectPos starts at 0, so the first icon
 * looks selected until it is changed. A new value takes effect when cells are rebound, for example
 * after notifyDataSetChanged.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.bean.KemuPic;

import java.util.List;

public class KemuPicAdapter extends BaseAdapter {
    Context context;
    List<KemuPic> mDatas;
    public int selectPos=0;

    public KemuPicAdapter(Context context, List<KemuPic> mDatas) {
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
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_record_kemupic_gv, parent, false);
        ImageView iv = view.findViewById(R.id.item_record_kemu_iv);
        KemuPic kp=mDatas.get(position);

        // A resource id that does not resolve only logs the exception and leaves the cell without
        // the chosen image.
        try{
            if(selectPos==position){
                iv.setImageResource(kp.getFimgidselected());
            }else{
                iv.setImageResource(kp.getFimageid());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }
}

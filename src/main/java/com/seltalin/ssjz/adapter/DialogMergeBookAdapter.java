/*
 * Lists every book except the current one as merge targets in a dialog, showing each one's type
 * and name in black. The filtering happens once, in the constructor, into the adapter's own list.
 * Books added to or removed from the caller's list afterwards are not seen.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.bean.Books;

import java.util.ArrayList;
import java.util.List;

public class DialogMergeBookAdapter extends BaseAdapter {

    Context context;
    List<Books> listBookTmp =new ArrayList<>();
    int iZhangBenID;//当前账本的id

    public DialogMergeBookAdapter(Context context, List<Books> bookList,int iZhbID) {
        this.context = context;

        // For example, books with ids 1, 2 and 3 and an iZhbID of 2 leave ids 1 and 3 at positions
        // 0 and 1. getItem and getView index this filtered list.
        for(int i=0;i<bookList.size();i++){
            Books bkTmp=bookList.get(i);
            if(bkTmp.getFzhangbenid()==iZhbID){
                //剔除当前账本
            }else{
                listBookTmp.add(bkTmp);
            }
        }

        iZhangBenID=iZhbID;
    }

    @Override
    public int getCount() {
        return listBookTmp.size();
    }

    @Override
    public Object getItem(int position) {
        return listBookTmp.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_dialog_merge_book, parent, false);
        TextView tvType = layout.findViewById(R.id.item_dialog_merge_book_tv_type);
        TextView tvName=layout.findViewById(R.id.item_dialog_merge_book_tv_name);

        tvType.setText(listBookTmp.get(position).getType());
        tvType.setTextColor(Color.BLACK);
        tvName.setText(listBookTmp.get(position).getName());
        tvName.setTextColor(Color.BLACK);

        return layout;
    }
}

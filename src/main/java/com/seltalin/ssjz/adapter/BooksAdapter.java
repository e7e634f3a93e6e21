/*
 * Binds a list of Books to reusable list rows that keep a ViewHolder in the row's tag. Each row
 * shows the book's type, name and yusuan value, styled by whether getUseing is 1. One
 * OnClickListener set by the owner gets the tapped position and row. The adapter keeps the list
 * reference it was given, so later changes to that list show after the next refresh.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.bean.Books;

import java.util.List;

public class BooksAdapter extends BaseAdapter {
    List<Books> mDatas;
    Context context;
    LayoutInflater inflater;

    /**
     * Callback for row taps. It receives the row's adapter position, not a Books item, so the
     * receiver looks the item up itself.
     */
    public interface OnClickListener
    {
        void onClick(int position, View view);
    }

    private OnClickListener mItemClickListener;

    public void setOnClickListener(OnClickListener itemClickListener)
    {
        this.mItemClickListener = itemClickListener;
    }

    public BooksAdapter(Context context, List<Books> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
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
        // The row id is just the position, so ids shift when items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its holder is kept in the tag
        // so that later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bookslv, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Books book = mDatas.get(position);
        viewHolder.tvType.setText(book.getType());
        viewHolder.tvName.setText(book.getName());
        viewHolder.tvYusuan.setText(Float.toString(book.getYusuan()));
        // Both branches set the icon, all three text colours and the background, because a
        // recycled row may still carry the other state's styling.
        if (book.getUseing() == 1) {
            viewHolder.ivUseing.setImageResource(R.drawable.yaojiru);
            viewHolder.tvType.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tvName.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.tvYusuan.setTextColor(Color.parseColor("#ffffff"));
            convertView.setBackgroundColor(Color.parseColor("#E8BE7F"));
        } else {
            viewHolder.ivUseing.setImageResource(R.drawable.notuseing);
            viewHolder.tvType.setTextColor(Color.BLACK);
            viewHolder.tvName.setTextColor(Color.BLACK);
            viewHolder.tvYusuan.setTextColor(Color.BLACK);
            convertView.setBackgroundColor(Color.WHITE);
        }
        convertView.setLongClickable(true);
        // The listener is reattached on every bind so a recycled row reports its current position.
        // For example, a view first shown at position 0 and reused at position 7 reports 7.
        if (mItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onClick(position,view);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvType, tvName, tvYusuan;
        ImageView ivUseing;

        public ViewHolder(View itemView) {
            tvType = itemView.findViewById(R.id.item_bookslv_type);
            tvName = itemView.findViewById(R.id.item_bookslv_name);
            ivUseing = itemView.findViewById(R.id.item_ivuseing);
            tvYusuan = itemView.findViewById(R.id.item_bookslv_yusuan);
        }
    }
}

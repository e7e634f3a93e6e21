/*
 * Supplies list rows for users, each showing phone number, nickname, a role label and an icon for
 * the deleted flag. Rows are recycled through a ViewHolder kept in the view's tag. A click on the
 * icon is passed, together with the row position, to a listener the caller may register.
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
import com.seltalin.ssjz.bean.User;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<User> mDatas;

    public UserAdapter(Context context, List<User> list) {
        this.context = context;
        this.mDatas = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tvTelnum,tvName,tvRole;
        ImageView ivDel;

        public ViewHolder(View mView) {
            tvTelnum = mView.findViewById(R.id.item_userlv_tv_telnum);
            tvName = mView.findViewById(R.id.item_userlv_tv_name);
            tvRole = mView.findViewById(R.id.item_userlv_tv_role);
            ivDel = mView.findViewById(R.id.item_userlv_iv_del);
        }
    }

    /**
     * Rows bound before this listener is set get no click handler until they are drawn again.
     */
    private OnClickListener mImageViewClickListener;
    public void setOnClickListener(OnClickListener listener) {
        this.mImageViewClickListener = listener;
    }
    public interface OnClickListener{
        void onClick(int position,View view);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view = inflater.inflate(R.layout.item_userlv, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        User user = mDatas.get(position);
        holder.tvTelnum.setText(user.getFtelnum());
        holder.tvName.setText(user.getFnikename());
        // Roles 0 and 1 have their own labels, and any other value, negative ones included, falls
        // to the third label.
        int role = user.getFrole();
        if(role == 0) {
            holder.tvRole.setText("管理员");
        }else if(role == 1) {
            holder.tvRole.setText("记账主管");
        }else{
            holder.tvRole.setText("记账员");
        }
        // Only fdeled equal to 1 shows the cancel icon; every other value shows the ok icon.
        if (user.getFdeled() == 1) {
            holder.ivDel.setImageResource(R.drawable.cancel);
        } else {
            holder.ivDel.setImageResource(R.drawable.ok);
        }

        // Forward clicks on the delete icon to the listener set by the caller
        if (mImageViewClickListener != null) {
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so a recycled row reports the item it
                    // currently shows.
                    mImageViewClickListener.onClick(position,v);
                }
            });
        }
        return view;
    }
}

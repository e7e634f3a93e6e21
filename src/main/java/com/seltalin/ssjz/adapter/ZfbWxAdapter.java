/*
 * Supplies selectable list rows of account records. Each record's id field serves as the selection
 * flag, 1 for checked and 0 for unchecked. Both the checkbox and a tap on the row change that flag
 * and redraw the list, so callers can read the selection back from the beans. Each row also shows
 * the category, note, signed amount, time and an include or exclude icon.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.bean.AccountBean;

import java.util.Calendar;
import java.util.List;

public class ZfbWxAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<AccountBean> mDatas;
    /**
     * Today's date is captured once in the constructor, so an adapter still alive after midnight
     * keeps treating the earlier day as today.
     */
    int icYear, icMonth, icDay;

    public ZfbWxAdapter(Context context, List<AccountBean> list) {
        this.context = context;
        this.mDatas = list;
        inflater = LayoutInflater.from(context);
        Calendar calendar = Calendar.getInstance();
        icYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so January reads as 0 and is stored as 1 to match the
        // bean's month.
        icMonth = calendar.get(Calendar.MONTH) + 1;
        icDay = calendar.get(Calendar.DAY_OF_MONTH);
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

    class ViewHolder {
        CheckBox cbCheck;
        ImageView jiruIv;
        TextView typeTv, beizhuTv, moneyTv, timeTv;
        RadioButton rbtJiRu, rbtNotJiRu;
        LinearLayout llItem;

        public ViewHolder(View mView) {
            cbCheck = mView.findViewById(R.id.item_zfbwxlv_cb_check);
            jiruIv = mView.findViewById(R.id.item_zfbwxlv_bujiru);
            typeTv = mView.findViewById(R.id.item_zfbwxlv_tv_title);
            timeTv = mView.findViewById(R.id.item_zfbwxlv_tv_time);
            beizhuTv = mView.findViewById(R.id.item_zfbwxlv_tv_beizhu);
            moneyTv = mView.findViewById(R.id.item_zfbwxlv_tv_money);
            rbtJiRu = mView.findViewById(R.id.jiyibi_rbt_jiru);
            rbtNotJiRu = mView.findViewById(R.id.jiyibi_rbt_notjiru);
            llItem = mView.findViewById(R.id.item_zfbwxlv_ll_item);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_zfbwxlv, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        final AccountBean bean = mDatas.get(i);
        // A recycled row still carries the listener of its previous item
        holder.cbCheck.setOnCheckedChangeListener(null);
        // Any id other than 1 shows as unchecked.
        if (bean.getId() == 1) {
            holder.cbCheck.setChecked(true);
        } else {
            holder.cbCheck.setChecked(false);
        }
        holder.typeTv.setText(bean.getTypename());
        holder.beizhuTv.setText(bean.getBeizhu());
        // Kind 0 is an expense. For example, 12.5 shows as "- 12.5￥" and any other kind shows with
        // a plus sign.
        if (bean.getKind() == 0) {
            holder.moneyTv.setText("- " + bean.getMoney() + "￥");
        } else {
            holder.moneyTv.setText("+ " + bean.getMoney() + "￥");
        }

        // For today's records only the part after the first space of hourMin is shown, so "<date>
        // 09:30" becomes "今天 09:30". This requires hourMin to contain a space.
        if (bean.getYear() == icYear && bean.getMonth() == icMonth && bean.getDay() == icDay) {
            String[] temp = bean.getHourMin().split(" ");
            String time = temp[1];
            holder.timeTv.setText("今天 " + time);
        } else {
            holder.timeTv.setText(bean.getHourMin());
        }

        if (bean.getNotjizhang() == 1) {
            holder.jiruIv.setImageResource(R.drawable.bujiru);
        } else {
            holder.jiruIv.setImageResource(R.drawable.yaojiru);
        }

        // Attached after setChecked, so the state set above does not fire it. A user change writes
        // 1 or 0 into this row's bean.
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    bean.setId(1);
                } else {
                    bean.setId(0);
                }
                notifyDataSetChanged();
            }
        });

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap turns 0 into 1 and any other value into 0, so an id of 5 becomes 0. The
                // redraw then updates the checkbox.
                if (bean.getId()==0) {
                    bean.setId(1);
                } else {
                    bean.setId(0);
                }
                notifyDataSetChanged();
            }
        });

        holder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so the row's click listener
                // still runs when the finger is lifted.
                return false;
            }
        });

        return view;
    }
}

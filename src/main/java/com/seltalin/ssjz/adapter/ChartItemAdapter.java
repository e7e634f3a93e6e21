/*
 * Builds each row of the category list below the monthly chart from a ChartItem: icon resource,
 * type name, share and amount with a currency sign. fratio is a fraction, so 0.1234 shows as
 * 12.34%. Rows are reused through convertView.
 */
package com.seltalin.ssjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.bean.ChartItem;
import com.seltalin.ssjz.view.GridViewAdapter;

import java.util.List;

/**
 * 月度图表下方的类别列表：图标、名称、占比、金额
 */
public class ChartItemAdapter extends GridViewAdapter {

    public ChartItemAdapter(Context context, List<ChartItem> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; every field is set again below, so a
        // reused row keeps no stale values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chartfrag_lv, parent, false);
        }
        ChartItem item = (ChartItem) getItem(position);
        // 图标id来自服务器，无效时只记日志
        try {
            ((ImageView) convertView.findViewById(R.id.item_chartfrag_iv)).setImageResource(item.getFimageid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) convertView.findViewById(R.id.item_chartfrag_tv_type)).setText(item.getFtypename());
        ((TextView) convertView.findViewById(R.id.item_chartfrag_tv_pert)).setText(String.format("%.2f%%", item.getFratio() * 100));
        ((TextView) convertView.findViewById(R.id.item_chartfrag_tv_sum)).setText("￥ " + item.getFmoney());
        return convertView;
    }
}

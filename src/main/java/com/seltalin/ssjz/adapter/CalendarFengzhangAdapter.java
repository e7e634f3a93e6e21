/*
 * Supplies the twelve month cells of a one-year grid, labelled as the year, a dot and the month
 * number, for the account-locking calendar. The constructor's year is the reference year, and
 * setYear rebuilds the labels for another year. Only when the selected year equals the reference
 * year does getView colour red the months listed in listMonthOfHavedData and show the locked icon
 * for months in listMonthOfLocked. Both of those public lists are filled from outside.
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
import com.seltalin.ssjz.bean.AccountLock;

import java.util.ArrayList;
import java.util.List;

public class CalendarFengzhangAdapter extends BaseAdapter {

    Context context;
    public int icYear;
    int icYearOfSelected;
    List<String> listMonth;
    public List<Integer> listMonthOfHavedData=new ArrayList<>();//存放有账目的月份
    public List<AccountLock> listMonthOfLocked=new ArrayList<>();//存放已锁账的月份

    public CalendarFengzhangAdapter(Context context,int iYear) {
        this.context = context;
        icYear=iYear;
        listMonth=new ArrayList<>();
        loadMonthDatas(iYear);
    }

    /**
     * Clearing before reloading keeps the list at exactly twelve entries.
     */
    public void setYear(int iYear){
        icYearOfSelected=iYear;
        listMonth.clear();
        loadMonthDatas(iYear);
        notifyDataSetChanged();
    }

    //加载月份数据
    private void loadMonthDatas(int iYear){
        // Months run from 1 to 12, so position p holds month p+1.
        for(int i=1;i<13;i++){
            String sMonth=iYear+"."+i;
            listMonth.add(sMonth);
        }
    }

    @Override
    public int getCount() {
        return listMonth.size();
    }

    @Override
    public Object getItem(int position) {
        return listMonth.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.item_dialogcal_gv_fengzhang,parent,false);
        TextView tvMon = view.findViewById(R.id.item_dialogcal_fengzhang_tv_month);
        ImageView ivLock=view.findViewById(R.id.item_dialogcal_fengzhang_iv_lock);

        tvMon.setText(listMonth.get(position));
        tvMon.setTextColor(Color.BLACK);
        ivLock.setImageResource(R.drawable.lock0);
        // icYearOfSelected starts at 0 and is set only by setYear. This highlighting therefore
        // needs a setYear call with the constructor's year.
        if(icYearOfSelected==icYear){//用户选择的年份和当前年份一样
            //根据当前年份加载月份颜色
            for(int i=0;i<listMonthOfHavedData.size();i++){
                // Stored months are 1-based, so month 3 matches position 2.
                if(position==listMonthOfHavedData.get(i)-1){
                    //该月份有账目信息
                    tvMon.setTextColor(Color.RED);
                }
            }

            for(int j=0;j<listMonthOfLocked.size();j++){
                if(position==listMonthOfLocked.get(j).getFmonth()-1){
                    //该月已锁账
                    ivLock.setImageResource(R.drawable.lock1);
                }
            }
        }
        return view;
    }
}

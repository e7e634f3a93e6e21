/*
 * Lets the user pick a date on a month calendar whose cells also show Chinese-calendar day text,
 * starting from the Date passed under the "EVENT" extra. initViews, run from findViewByIDS, seeds
 * dtSelect from that extra, installs a cell adapter that highlights dtSelect, and wires listeners
 * that keep the title and dtSelect in step with what the user taps. Save hands dtSelect back under
 * the same "EVENT" key with result code 2, and quit closes with no result set.
 */
package com.seltalin.ssjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.codbking.calendar.CalendarDate;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarView;
import com.codbking.calendar.ChinaDateUtils;
import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;
import com.seltalin.ssjz.utils.Utils;

import java.util.Date;

// 选择消费日期
public class ChineseCalendarActivity extends BaseActivity{

    private Button btnSave;
    private Button btnQuit;
    CalendarDateView calendarDateView;
    TextView tvTitle;
    /**
     * Currently chosen day; the adapter reads it to pick the highlighted cell and the save button
     * returns it.
     */
    Date dtSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_chinese_calendar );
    }

    @Override
    protected void findViewByIDS() {
        tvTitle = findViewById(R.id.tv_title);
        calendarDateView = findViewById(R.id.calendarDateView);
        btnSave = findViewById(R.id.act_cal_btn_save);
        btnQuit = findViewById(R.id.act_cal_btn_quit);
        initViews();
    }

    protected void initViews(){
        // Precondition: the caller supplies a Date under "EVENT", because it immediately seeds
        // both the title and the highlighted cell.
        Date dt=(Date) this.getIntent().getSerializableExtra("EVENT");   //获取数值
        this.dtSelect = dt;
        // Utils.getMonth is shifted up by one here, the same shift used when matching bean.month
        // in the adapter.
        tvTitle.setText(ChinaDateUtils.oneDay(Utils.getYear(dt),Utils.getMonth(dt)+1,Utils.getDay(dt)));

        calendarDateView.setAdapter(new CalendarDateView.CalendarAdapter() {

            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarDate bean) {
                if(convertView == null){
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.adapter_calendar_chinese,null);
                }

                TextView chinaTextView = convertView.findViewById(R.id.chinaText);
                TextView textView = convertView.findViewById(R.id.text);

                textView.setText(""+bean.day);
                // Cells with a nonzero monthFlag are drawn light grey (0xff9299a1) and the rest
                // dark grey; the colours are opaque ARGB values.
                if(bean.monthFlag != 0){
                    textView.setTextColor( 0xff9299a1 );
                }else{
                    textView.setTextColor( 0xff444444 );
                }
                chinaTextView.setText(bean.chinaDay);

                // Only the cell matching dtSelect turns red and bold; the month is compared after
                // adding 1, so a dtSelect whose Utils.getMonth is 4 matches a cell whose
                // bean.month is 5.
                if(Utils.getYear(dtSelect)==bean.year && Utils.getMonth(dtSelect)+1 == bean.month && Utils.getDay(dtSelect)==bean.day){
                    textView.setTextColor( 0xffff0000 );
                    textView.getPaint().setFakeBoldText( true );
                    chinaTextView.setTextColor( 0xffff0000 );
                    chinaTextView.getPaint().setFakeBoldText( true );
                }

                return convertView;
                }
        });

        calendarDateView.setOnCalendarSelectedListener(new CalendarView.OnCalendarSelectedListener() {
            @Override
            public void onCalendarSelected(View view, int position, CalendarDate date) {
                tvTitle.setText(ChinaDateUtils.oneDay(date.year,date.month,date.day));
                // Only a tap changes dtSelect, so the last tapped day is what save returns.
                ChineseCalendarActivity.this.dtSelect = date.toDate();
            }
        });

        // Paging to another month rewrites the title from the date the view reports but leaves
        // dtSelect untouched.
        calendarDateView.setOnMonthChangedListener((view, position, date) -> tvTitle.setText( ChinaDateUtils.oneDay(date.year,date.month,date.day) ));

        btnSave.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.putExtra("EVENT",dtSelect);
                // The caller receives result code 2 with the Date under "EVENT"; the quit button
                // finishes without setResult, so the caller then gets Android's default cancelled
                // result.
                setResult(2,intent);
                finish();
            }
        } );

        btnQuit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
    }
}

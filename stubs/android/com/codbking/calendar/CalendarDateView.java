// Stand-in for the codbking calendar's CalendarDateView (the library is not served): a
// ViewPager of month grids, starting at the current month, about 100 years each way.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

public class CalendarDateView extends ViewPager {
    /** Pages either side of the current month. */
    public static final int MONTHS_EACH_WAY = 1200;

    public interface CalendarAdapter {
        View getView(View convertView, ViewGroup parentView, CalendarDate bean);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(View view, int position, CalendarDate date);
    }

    private final int baseYear;
    private final int baseMonth;
    private final SparseArray<CalendarView> pages = new SparseArray<>();
    private CalendarAdapter calendarAdapter;
    private CalendarView.OnCalendarSelectedListener selectedListener;
    private OnMonthChangedListener monthListener;
    private boolean settingAdapter;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        baseYear = now.get(Calendar.YEAR);
        baseMonth = now.get(Calendar.MONTH) + 1;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!settingAdapter && monthListener != null) {
                    int[] ym = monthAt(position);
                    monthListener.onMonthChanged(pages.get(position), position, CalendarDate.of(ym[0], ym[1], 1, 0));
                }
            }
        });
    }

    /** {year, month 1-12} shown at a pager position. */
    public int[] monthAt(int position) {
        int index = baseYear * 12 + baseMonth - 1 + position - MONTHS_EACH_WAY;
        return new int[]{Math.floorDiv(index, 12), Math.floorMod(index, 12) + 1};
    }

    public void setAdapter(CalendarAdapter adapter) {
        calendarAdapter = adapter;
        settingAdapter = true;
        try {
            setAdapter(new MonthPagerAdapter());
            setCurrentItem(MONTHS_EACH_WAY, false);
        } finally {
            settingAdapter = false;
        }
    }

    public void setOnCalendarSelectedListener(CalendarView.OnCalendarSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    /** The grid of the shown month; null until the pager has been measured. */
    public CalendarView getCurrentCalendarView() {
        return pages.get(getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int natural = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                natural = Math.max(natural, child.getMeasuredHeight());
            }
        }
        if (natural > 0) {
            int height = natural + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTHS_EACH_WAY * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CalendarView page = new CalendarView(container.getContext());
            page.setOnCalendarSelectedListener((view, cell, date) -> {
                if (selectedListener != null) {
                    selectedListener.onCalendarSelected(view, cell, date);
                }
            });
            int[] ym = monthAt(position);
            page.setData(ym[0], ym[1], calendarAdapter);
            container.addView(page);
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }
    }
}

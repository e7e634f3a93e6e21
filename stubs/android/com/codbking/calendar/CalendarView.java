// Stand-in for the codbking calendar's CalendarView (the library is not served): one month as
// a 6 x 7 grid (Sunday first) of cells made by the app's CalendarAdapter.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends ViewGroup {
    public static final int ROWS = 6;
    public static final int COLUMNS = 7;

    public interface OnCalendarSelectedListener {
        void onCalendarSelected(View view, int position, CalendarDate date);
    }

    private int year;
    private int month;
    private List<CalendarDate> dates = new ArrayList<>();
    private OnCalendarSelectedListener listener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The 42 cells shown for month (1-12) of year, starting on the Sunday on or before the 1st. */
    public static List<CalendarDate> monthDates(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        List<CalendarDate> list = new ArrayList<>();
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1;
            int flag = y * 12 + m < year * 12 + month ? -1 : (y == year && m == month ? 0 : 1);
            list.add(CalendarDate.of(y, m, cal.get(Calendar.DAY_OF_MONTH), flag));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Shows month (1-12) of year, asking adapter for each cell's view. */
    public void setData(int year, int month, CalendarDateView.CalendarAdapter adapter) {
        this.year = year;
        this.month = month;
        this.dates = monthDates(year, month);
        for (int i = 0; i < dates.size(); i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View cell = adapter.getView(old, this, dates.get(i));
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i);
            }
            final int position = i;
            cell.setOnClickListener(v -> select(v, position));
        }
        requestLayout();
    }

    private void select(View cell, int position) {
        if (listener != null) {
            listener.onCalendarSelected(cell, position, dates.get(position));
        }
    }

    public void setOnCalendarSelectedListener(OnCalendarSelectedListener listener) {
        this.listener = listener;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<CalendarDate> getDates() {
        return dates;
    }

    /** The cell view at position 0-41 (row * 7 + column). */
    public View getCellView(int position) {
        return getChildAt(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Math.round(48 * COLUMNS * getResources().getDisplayMetrics().density);
        }
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int cellHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            cellHeight = (heightSize - getPaddingTop() - getPaddingBottom()) / ROWS;
        } else {
            cellHeight = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), unspecified);
                cellHeight = Math.max(cellHeight, getChildAt(i).getMeasuredHeight());
            }
            if (cellHeight == 0) {
                cellHeight = cellWidth;
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                cellHeight = Math.min(cellHeight, (heightSize - getPaddingTop() - getPaddingBottom()) / ROWS);
            }
        }
        cellHeight = Math.max(0, cellHeight);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : cellHeight * ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * child.getMeasuredWidth();
            int top = getPaddingTop() + (i / COLUMNS) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}

// Stand-in for the codbking calendar's CalendarDate (the library is not served): one cell of
// a month grid, with its lunar day name.
package com.codbking.calendar;

import java.util.Calendar;
import java.util.Date;

public class CalendarDate {
    public int year;
    /** 1-12. */
    public int month;
    public int day;
    /** -1 previous month's padding, 0 the shown month, 1 next month's padding. */
    public int monthFlag;
    public String chinaDay;

    public CalendarDate(int year, int month, int day, int monthFlag, String chinaDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.monthFlag = monthFlag;
        this.chinaDay = chinaDay;
    }

    /** The cell for a solar date, with its lunar name filled in. */
    public static CalendarDate of(int year, int month, int day, int monthFlag) {
        return new CalendarDate(year, month, day, monthFlag, ChinaDateUtils.chinaDay(year, month, day));
    }

    /** Midnight of this day in the default time zone. */
    public Date toDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, 0, 0, 0);
        return cal.getTime();
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day + " " + chinaDay + " (" + monthFlag + ")";
    }
}

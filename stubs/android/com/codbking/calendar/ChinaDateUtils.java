// Stand-in for the codbking calendar's ChinaDateUtils (the library is not served): Chinese
// lunar texts for a day, computed with cn.6tail lunar.
package com.codbking.calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public final class ChinaDateUtils {
    private ChinaDateUtils() {
    }

    /** E.g. "2026年12月18日 星期五 农历丙午(马)年冬月初十" for month 1-12. */
    public static String oneDay(int year, int month, int day) {
        Solar solar = Solar.fromYmd(year, month, day);
        Lunar lunar = solar.getLunar();
        return year + "年" + month + "月" + day + "日 星期" + solar.getWeekInChinese()
                + " 农历" + lunar.getYearInGanZhi() + "(" + lunar.getYearShengXiao() + ")年"
                + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /** The lunar day name ("初二", "十五"), or the lunar month name ("正月", "闰六月") on its first day. */
    public static String chinaDay(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        if (lunar.getDay() == 1) {
            return lunar.getMonthInChinese() + "月";
        }
        return lunar.getDayInChinese();
    }
}

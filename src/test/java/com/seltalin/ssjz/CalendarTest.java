/*
 * Opens the lunar calendar from the fifth row of the settings list, then checks that its title and
 * month grid start at the Date the settings screen put under "EVENT". The cell for that day must
 * show the lunar day in red, or the lunar month name when it is the first lunar day. Clicking a
 * cell of the following month and then saving must return result code 2 with that cell's date and
 * finish the screen.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.codbking.calendar.CalendarDate;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarView;
import com.nlf.calendar.Lunar;
import com.seltalin.ssjz.activity.ChineseCalendarActivity;
import com.seltalin.ssjz.activity.SettingActivity;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void lunarCalendarShowsTheGivenMonthAndReturnsThePickedDay() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_lv)).performItemClick(null, 4, 4);
        Intent open = shadowOf(settings).getNextStartedActivity();
        Date given = (Date) open.getSerializableExtra("EVENT");
        ChineseCalendarActivity screen = Robolectric.buildActivity(ChineseCalendarActivity.class, open).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        Calendar c = Calendar.getInstance();
        c.setTime(given);
        // Calendar.MONTH counts from 0, so 1 is added to match the month in the title and the
        // grid.
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        assertTrue(title.getText().toString().startsWith(y + "年" + m + "月" + d + "日"));

        CalendarView month = ((CalendarDateView) screen.findViewById(R.id.calendarDateView)).getCurrentCalendarView();
        assertEquals(y, month.getYear());
        assertEquals(m, month.getMonth());
        // Cells of the months on either side can carry the same day number, so the search skips
        // every cell whose monthFlag is not 0 and stops at the shown month's cell for day d.
        int pos = 0;
        while (month.getDates().get(pos).monthFlag != 0 || month.getDates().get(pos).day != d) {
            pos++;
        }
        Lunar lunar = Lunar.fromDate(given);
        // On the first lunar day the cell is expected to show the month name followed by 月 rather
        // than the day's name.
        String lunarDay = lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
        TextView chinaText = month.getCellView(pos).findViewById(R.id.chinaText);
        assertEquals(lunarDay, chinaText.getText().toString());
        // 0xffff0000 is opaque red in ARGB.
        assertEquals(0xffff0000, chinaText.getCurrentTextColor());

        // Index 41 is the grid's 42nd cell, which the test takes to be a day of the next month;
        // the title must follow the pick.
        month.getCellView(41).performClick();   // a day of the next month
        CalendarDate picked = month.getDates().get(41);
        assertTrue(title.getText().toString().startsWith(picked.year + "年" + picked.month + "月" + picked.day + "日"));
        screen.findViewById(R.id.act_cal_btn_save).performClick();
        assertEquals(2, shadowOf(screen).getResultCode());
        // The date comes back under the same "EVENT" key the screen was opened with.
        assertEquals(picked.toDate(), shadowOf(screen).getResultIntent().getSerializableExtra("EVENT"));
        assertTrue(screen.isFinishing());
    }
}

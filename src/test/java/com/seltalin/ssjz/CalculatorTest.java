/*
 * Drives the calculator screen under Robolectric by clicking its grid keys by their labels and
 * reading the expression and result views. One test runs a chain of presses, and each step starts
 * from the state the one before left: operator precedence, going on from a result, a new number, a
 * replaced operator, division by zero, backspace, clear and the back button.
 */
package com.seltalin.ssjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltalin.ssjz.calculator.CalMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private CalMainActivity cal;

    /** Presses the calculator's keys by their labels. */
    private void keys(String labels) {
        // Each character is matched against the text of every child of the grid, and every match
        // is clicked; a character with no matching key is passed over with no error. Every child
        // is cast to Button, so any other view in the grid would throw.
        ViewGroup grid = cal.findViewById(R.id.cal_grid);
        for (char c : labels.toCharArray()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Button b = (Button) grid.getChildAt(i);
                if (b.getText().toString().equals(String.valueOf(c))) {
                    b.performClick();
                }
            }
        }
    }

    private String text(int id) {
        return ((TextView) cal.findViewById(id)).getText().toString();
    }

    @Test
    public void computesWithPrecedenceAndShowsDivisionByZeroAsError() {
        cal = Robolectric.buildActivity(CalMainActivity.class).setup().get();
        // With × and ÷ done first this is 12 + 3×4 − 1.5÷2 = 12 + 12 − 0.75 = 23.25.
        keys("12+3×4−1.5.÷2=");   // the second point of 1.5 is ignored
        assertEquals("23.25", text(R.id.cal_tv_result));
        // An operator pressed right after = takes the shown result as its left side: 23.25 − 30 =
        // -6.75.
        keys("−30=");   // goes on from the result
        assertEquals("-6.75", text(R.id.cal_tv_result));
        // The 7 drops -6.75 and starts a new expression, and + replaces ×, so this gives 7 + 2 =
        // 9.
        keys("7×+2=");   // a new number starts afresh; a second operator replaces the first
        assertEquals("9", text(R.id.cal_tv_result));

        keys("8÷0=");
        assertEquals("错误：除数不能为0", text(R.id.cal_tv_result));
        // The expression stays on screen after the error, so the following backspace removes only
        // the 0, and 8÷4 then gives 2.
        assertEquals("8÷0", text(R.id.cal_tv_exp));
        keys("⌫4=");
        assertEquals("2", text(R.id.cal_tv_result));
        keys("C");
        // Joining the two texts checks that both views are empty at once.
        assertEquals("", text(R.id.cal_tv_exp) + text(R.id.cal_tv_result));
        cal.findViewById(R.id.cal_iv_back).performClick();
        assertTrue(cal.isFinishing());
    }
}

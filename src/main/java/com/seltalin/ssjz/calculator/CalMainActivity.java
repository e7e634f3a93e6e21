/*
 * Builds a button grid from the characters of KEYS and keeps the expression as a string. press
 * edits that string key by key, and equal evaluates it with eval and puts the result back as the
 * new expression.
 */
package com.seltalin.ssjz.calculator;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.base.BaseActivity;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 计算器：先乘除后加减，从左到右计算
 */
public class CalMainActivity extends BaseActivity {
    private static final String KEYS = "C⌫÷×789−456+123.0=";
    private static final String OPS = "+−×÷";

    private ImageView ivBack;
    private TextView tvExp, tvResult;
    private GridLayout grid;
    private String exp = "";
    private boolean done;   //刚按过“=”，再输数字则重新开始，按运算符则接着算

    @Override
    protected void findViewByIDS() {
        ivBack = findViewById(R.id.cal_iv_back);
        tvExp = findViewById(R.id.cal_tv_exp);
        tvResult = findViewById(R.id.cal_tv_result);
        grid = findViewById(R.id.cal_grid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal);
        ivBack.setOnClickListener(v -> finish());
        for (char key : KEYS.toCharArray()) {
            Button btn = new Button(this);
            btn.setText(String.valueOf(key));
            btn.setTextSize(22);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, key == '0' || key == '=' ? 2 : 1, 1f));
            // With width 0 and weight 1 the columns share the width evenly; 0 and = span two
            // columns each.
            lp.width = 0;
            grid.addView(btn, lp);
            btn.setOnClickListener(v -> press(key));
        }
    }

    private void press(char key) {
        boolean op = OPS.indexOf(key) >= 0;
        if (done && (key == '.' || Character.isDigit(key))) {
            exp = "";
        }
        done = false;
        if (key == 'C') {
            exp = "";
            tvResult.setText("");
        } else if (key == '⌫') {
            exp = exp.isEmpty() ? exp : exp.substring(0, exp.length() - 1);
        } else if (key == '=') {
            equal();
        } else if (op) {
            // An operator cannot start an expression, so a negative number can only come from a
            // result.
            if (exp.isEmpty()) {
                return;
            }
            //连按运算符时替换前一个
            exp = (OPS.indexOf(exp.charAt(exp.length() - 1)) >= 0 ? exp.substring(0, exp.length() - 1) : exp) + key;
        } else if (key != '.' || !exp.matches(".*\\.\\d*")) {   //一个数里只能有一个小数点
            // The condition blocks a point when the last number already has one: "3.14" refuses
            // another, while "1.5+2" allows one because the text after its point is not all
            // digits.
            exp += key;
        }
        tvExp.setText(exp);
    }

    private void equal() {
        if (exp.isEmpty()) {
            return;
        }
        try {
            // stripTrailingZeros and toPlainString turn 2.50 into 2.5, and 100 into 100 rather
            // than 1E+2.
            String result = eval(exp).stripTrailingZeros().toPlainString();
            tvResult.setText(result);
            exp = result;
            done = true;
        } catch (ArithmeticException e) {
            tvResult.setText("错误：除数不能为0");
        } catch (NumberFormatException e) {
            tvResult.setText("错误：算式不完整");
        }
    }

    /**
     * 负数结果用“-”，运算符减号用“−”，所以结果可以接着算
     */
    private static BigDecimal eval(String exp) {
        // The -1 limit keeps a trailing empty operand, so "5+" makes new BigDecimal throw
        // NumberFormatException, which is reported as incomplete.
        String[] nums = exp.split("[" + OPS + "]", -1);
        BigDecimal sum = BigDecimal.ZERO, term = new BigDecimal(nums[0]);
        char sign = '+';
        int k = 1;
        // × and ÷ fold into the current term, while + or − closes it into sum. For "2+3×4−6÷2":
        // term 2; + gives sum 2, term 3; × gives 12; − gives sum 14, term 6; ÷ gives 3; the end
        // gives 14 − 3 = 11.
        for (char c : exp.toCharArray()) {
            if (OPS.indexOf(c) < 0) {
                continue;
            }
            BigDecimal n = new BigDecimal(nums[k++]);
            if (c == '×') {
                term = term.multiply(n);
            } else if (c == '÷') {
                // DECIMAL64 keeps 16 significant digits, so 1÷3 gives 0.3333333333333333; a zero
                // divisor throws ArithmeticException.
                term = term.divide(n, MathContext.DECIMAL64);
            } else {
                sum = sign == '+' ? sum.add(term) : sum.subtract(term);
                sign = c;
                term = n;
            }
        }
        return sign == '+' ? sum.add(term) : sum.subtract(term);
    }
}

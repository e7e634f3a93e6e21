package com.seltalin.ssjz.bean;

/**
 * The total of one day of a month, for the bar chart.
 */
public class ChartItemBar {
    private int fday;//1-31
    private float fmoney;

    public ChartItemBar() {
    }

    public int getFday() {
        return fday;
    }

    public void setFday(int fday) {
        this.fday = fday;
    }

    public float getFmoney() {
        return fmoney;
    }

    public void setFmoney(float fmoney) {
        this.fmoney = fmoney;
    }
}

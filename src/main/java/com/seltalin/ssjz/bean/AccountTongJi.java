/*
 * Serializable set of income and expense figures for one account book, split into the current day
 * and the current month. It only stores the numbers; nothing here derives month totals from days
 * or keeps day values within them.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

public class AccountTongJi implements Serializable {
    private int fzhangbenid;//账本主键id
    private double finofday;//当日收入

    private double foutofday;//当日支出
    private double finofmonth;//当月收入
    private double foutofmonth;//当月支出

    public AccountTongJi() {
    }

    /**
     * The four doubles share one type, so passing them out of the order day income, day expense,
     * month income, month expense compiles and silently swaps figures.
     */
    public AccountTongJi(int _fzhangbenid, double _finofday, double _foutofday, double _finofmonth, double _foutofmonth) {
        fzhangbenid = _fzhangbenid;
        finofday = _finofday;
        foutofday = _foutofday;
        finofmonth = _finofmonth;
        foutofmonth = _foutofmonth;
    }

    public int getFzhangbenid() {
        return fzhangbenid;
    }

    public void setFzhangbenid(int fzhangbenid) {
        this.fzhangbenid = fzhangbenid;
    }

    public double getFinofday() {
        return finofday;
    }

    public void setFinofday(double finofday) {
        this.finofday = finofday;
    }

    public double getFoutofday() {
        return foutofday;
    }

    public void setFoutofday(double foutofday) {
        this.foutofday = foutofday;
    }

    public double getFinofmonth() {
        return finofmonth;
    }

    public void setFinofmonth(double finofmonth) {
        this.finofmonth = finofmonth;
    }

    public double getFoutofmonth() {
        return foutofmonth;
    }

    public void setFoutofmonth(double foutofmonth) {
        this.foutofmonth = foutofmonth;
    }
}

/*
 * Serializable income and expense summary for one record, holding a count and a double amount for
 * each side. Counts and amounts are set independently, so nothing here keeps a zero count paired
 * with a zero amount.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

public class AccountOfMonth implements Serializable {
    private int fid;//主键id
    private int fnumofin;//收入笔数
    private double fmoneyofin;//收入金额
    private int fnumofout;//支出笔数
    private double fmoneyofout;//支出金额

    public AccountOfMonth() {
    }

    /**
     * Order is id, income count, income amount, expense count, expense amount; an int passed where
     * an amount goes is widened to double without error.
     */
    public AccountOfMonth(int _fid, int _fnumofin, double _fmoneyofin, int _fnumofout, double _fmoneyofout) {
        fid = _fid;
        fnumofin = _fnumofin;
        fmoneyofin = _fmoneyofin;
        fnumofout = _fnumofout;
        fmoneyofout = _fmoneyofout;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFnumofin() {
        return fnumofin;
    }

    public void setFnumofin(int fnumofin) {
        this.fnumofin = fnumofin;
    }

    public double getFmoneyofin() {
        return fmoneyofin;
    }

    public void setFmoneyofin(double fmoneyofin) {
        this.fmoneyofin = fmoneyofin;
    }

    public int getFnumofout() {
        return fnumofout;
    }

    public void setFnumofout(int fnumofout) {
        this.fnumofout = fnumofout;
    }

    public double getFmoneyofout() {
        return fmoneyofout;
    }

    public void setFmoneyofout(double fmoneyofout) {
        this.fmoneyofout = fmoneyofout;
    }
}

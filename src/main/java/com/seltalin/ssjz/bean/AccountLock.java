/*
 * Serializable lock record tied to one account book and a year and month, with an int flag, a time
 * string and a note. Constructor and setters only copy values, so nothing here checks that fmonth
 * is in range or which flocked values are used.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

public class AccountLock implements Serializable {
    private int fid;//主键id
    private int fzhangbenid;//账本主键id
    private int fyear;//账本具体时间，年
    private int fmonth;//账本具体时间，月
    private int flocked;//锁定标识
    private String ftime;//修改生效时间
    private String fbeizhu;//备注

    /**
     * Leaves every int at 0 and both strings null, for callers that fill the object through
     * setters.
     */
    public AccountLock() {
    }

    /**
     * Arguments follow field order; the five ints share one type, so passing year and month
     * swapped compiles and stores them in the wrong fields.
     */
    public AccountLock(int _fid, int _fzhangbenid, int _fyear, int _fmonth, int _flocked, String _ftime, String _fbeizhu) {
        fid = _fid;
        fzhangbenid = _fzhangbenid;
        fyear = _fyear;
        fmonth = _fmonth;
        flocked = _flocked;
        ftime = _ftime;
        fbeizhu = _fbeizhu;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFzhangbenid() {
        return fzhangbenid;
    }

    public void setFzhangbenid(int fzhangbenid) {
        this.fzhangbenid = fzhangbenid;
    }

    public int getFyear() {
        return fyear;
    }

    public void setFyear(int fyear) {
        this.fyear = fyear;
    }

    public int getFmonth() {
        return fmonth;
    }

    public void setFmonth(int fmonth) {
        this.fmonth = fmonth;
    }

    public int getFlocked() {
        return flocked;
    }

    public void setFlocked(int flocked) {
        this.flocked = flocked;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getFbeizhu() {
        return fbeizhu;
    }

    public void setFbeizhu(String fbeizhu) {
        this.fbeizhu = fbeizhu;
    }
}

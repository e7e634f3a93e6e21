/*
 * Mutable holder for the twelve values of one bill row: ten Strings, an int inout and a float
 * money, filled by the full constructor or the setters. Its fields overlap ZFBBean's, but the
 * constructor order differs. It has type and beizhu where ZFBBean has only fangshi. Neither class
 * is Serializable.
 */
package com.seltalin.ssjz.bean;

/**
 * 微信账单
 */
public class WXBean {
    /**
     * date is kept as raw text, and nothing here parses or checks its format.
     */
    private String date;
    private String type;
    private String df_name;
    private String df_id;
    private String note;
    /**
     * inout has no range check here, and the no-arg constructor leaves it at 0.
     */
    private int inout;
    /**
     * A float holds about seven significant digits, so 19.99 is actually stored as about
     * 19.9899998.
     */
    private float money;
    private String fenlei;
    private String status;
    private String orderid;
    private String shangjia_orderid;
    private String beizhu;

    public WXBean() {
    }

    /**
     * Parameters follow this class's field order, which starts with date and puts fenlei before
     * status. ZFBBean starts with inout and puts status before fenlei, so a call copied between
     * the two still compiles but fills the wrong fields.
     */
    public WXBean(String date, String type, String df_name, String df_id, String note, int inout, float money, String fenlei, String status, String orderid, String shangjia_orderid, String beizhu) {
        this.date = date;
        this.type = type;
        this.df_name = df_name;
        this.df_id = df_id;
        this.note = note;
        this.inout = inout;
        this.money = money;
        this.fenlei = fenlei;
        this.status = status;
        this.orderid = orderid;
        this.shangjia_orderid = shangjia_orderid;
        this.beizhu = beizhu;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDf_name() {
        return df_name;
    }

    public void setDf_name(String df_name) {
        this.df_name = df_name;
    }

    public String getDf_id() {
        return df_id;
    }

    public void setDf_id(String df_id) {
        this.df_id = df_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getInout() {
        return inout;
    }

    public void setInout(int inout) {
        this.inout = inout;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getShangjia_orderid() {
        return shangjia_orderid;
    }

    public void setShangjia_orderid(String shangjia_orderid) {
        this.shangjia_orderid = shangjia_orderid;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }
}

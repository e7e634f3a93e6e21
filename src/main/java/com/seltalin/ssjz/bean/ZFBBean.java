/*
 * Mutable holder for the eleven values of one bill row: nine Strings, an int inout and a float
 * money, set by the full constructor or the setters. It carries fangshi where WXBean has type, has
 * no beizhu, and keeps date as a String as WXBean does.
 */
package com.seltalin.ssjz.bean;

/**
 * 支付宝账单
 */
public class ZFBBean {
    private int inout;
    private String df_name;
    private String df_id;
    private String note;
    private String fangshi;
    /**
     * As a float, money keeps about seven significant digits; for example 123456.78 is stored as
     * 123456.78125.
     */
    private float money;
    private String status;
    private String fenlei;
    private String orderid;
    private String shangjia_orderid;
    /**
     * date is stored as text and comes last in the constructor, the opposite end from WXBean,
     * where it comes first.
     */
    private String date;

    /**
     * Leaves inout at 0, money at 0.0 and every String null.
     */
    public ZFBBean() {
    }

    /**
     * The nine String parameters sit in two runs on either side of money, so transposed neighbours
     * such as status and fenlei compile without complaint.
     */
    public ZFBBean(int inout, String df_name, String df_id, String note, String fangshi, float money, String status, String fenlei, String orderid, String shangjia_orderid, String date) {
        this.inout = inout;
        this.df_name = df_name;
        this.df_id = df_id;
        this.note = note;
        this.fangshi = fangshi;
        this.money = money;
        this.status = status;
        this.fenlei = fenlei;
        this.orderid = orderid;
        this.shangjia_orderid = shangjia_orderid;
        this.date = date;
    }

    public int getInout() {
        return inout;
    }

    public void setInout(int inout) {
        this.inout = inout;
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

    public String getFangshi() {
        return fangshi;
    }

    public void setFangshi(String fangshi) {
        this.fangshi = fangshi;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFenlei() {
        return fenlei;
    }

    public void setFenlei(String fenlei) {
        this.fenlei = fenlei;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

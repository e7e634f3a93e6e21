/*
 * Mutable holder for the eleven values of one price row: Strings, ints, two float amounts and two
 * Dates, set together by the full constructor or one by one through the setters. It is not
 * Serializable, and nothing here checks the values or relates fprice to frealprice or fbegindate
 * to fenddate.
 */
package com.seltalin.ssjz.bean;

import java.util.Date;

/**
 * 价格表
 */
public class PriceListBean {
    private int fid;
    private String fappid;
    private String flevel;
    private String fname;
    private int ftuijian;
    /**
     * A float keeps only about seven significant digits, so an amount such as 123456.78 is stored
     * as the nearest float, 123456.78125.
     */
    private float fprice;
    private float frealprice;
    private String fnote;
    /**
     * The Date setters and getters store and return the caller's object itself, so changing a Date
     * after passing it in also changes what this bean holds.
     */
    private Date fbegindate;
    private Date fenddate;
    private String fok;

    public PriceListBean() {
    }

    /**
     * Parameters follow field order, and several neighbours share a type (fappid, flevel and
     * fname; fprice and frealprice; fbegindate and fenddate), so a transposed pair compiles and is
     * stored without complaint.
     */
    public PriceListBean(int fid, String fappid, String flevel, String fname, int ftuijian, float fprice, float frealprice, String fnote, Date fbegindate, Date fenddate, String fok) {
        this.fid = fid;
        this.fappid = fappid;
        this.flevel = flevel;
        this.fname = fname;
        this.ftuijian = ftuijian;
        this.fprice = fprice;
        this.frealprice = frealprice;
        this.fnote = fnote;
        this.fbegindate = fbegindate;
        this.fenddate = fenddate;
        this.fok = fok;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFappid() {
        return fappid;
    }

    public void setFappid(String fappid) {
        this.fappid = fappid;
    }

    public String getFlevel() {
        return flevel;
    }

    public void setFlevel(String flevel) {
        this.flevel = flevel;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public int getFtuijian() {
        return ftuijian;
    }

    public void setFtuijian(int ftuijian) {
        this.ftuijian = ftuijian;
    }

    public float getFprice() {
        return fprice;
    }

    public void setFprice(float fprice) {
        this.fprice = fprice;
    }

    public float getFrealprice() {
        return frealprice;
    }

    public void setFrealprice(float frealprice) {
        this.frealprice = frealprice;
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        this.fnote = fnote;
    }

    public Date getFbegindate() {
        return fbegindate;
    }

    public void setFbegindate(Date fbegindate) {
        this.fbegindate = fbegindate;
    }

    public Date getFenddate() {
        return fenddate;
    }

    public void setFenddate(Date fenddate) {
        this.fenddate = fenddate;
    }

    public String getFok() {
        return fok;
    }

    public void setFok(String fok) {
        this.fok = fok;
    }
}

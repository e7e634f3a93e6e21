/*
 * Holds one book type as an id and a name, filled through its no-argument constructor and setters.
 */
package com.seltalin.ssjz.bean;

/**
 * 账本类型
 */
public class BookTypeBean {
    private int fid;
    private String fname;

    public BookTypeBean() {
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }
}

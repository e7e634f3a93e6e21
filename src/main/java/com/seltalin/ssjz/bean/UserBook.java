/*
 * Serializable holder for four int values, fid, fuserid, fzhangbenid and fuseing, set together by
 * the constructor or one by one through the setters, with no checks on any of them.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

/**
 * 用户账本关系类
 */
public class UserBook implements Serializable {
    private int fid;
    private int fuserid;
    private int fzhangbenid;
    private int fuseing;

    public UserBook() {
    }

    /**
     * All four parameters are ints in field order, so swapping, for example, fuserid and
     * fzhangbenid compiles. The no-arg constructor instead leaves every field at 0, which cannot
     * be told apart from an explicit 0.
     */
    public UserBook(int fid, int fuserid, int fzhangbenid, int fuseing) {
        this.fid = fid;
        this.fuserid = fuserid;
        this.fzhangbenid = fzhangbenid;
        this.fuseing = fuseing;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFuserid() {
        return fuserid;
    }

    public void setFuserid(int fuserid) {
        this.fuserid = fuserid;
    }

    public int getFzhangbenid() {
        return fzhangbenid;
    }

    public void setFzhangbenid(int fzhangbenid) {
        this.fzhangbenid = fzhangbenid;
    }

    public int getFuseing() {
        return fuseing;
    }

    public void setFuseing(int fuseing) {
        this.fuseing = fuseing;
    }
}

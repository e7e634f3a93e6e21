/*
 * Pairs an int fid with a float value in a Serializable holder; both fields have package access,
 * so same-package code can bypass the accessors.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

public class MyData implements Serializable {
    int fid;
    float fmydata;

    public MyData() {
    }

    public MyData(int fid, float fmydata) {
        this.fid = fid;
        this.fmydata = fmydata;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public float getFmydata() {
        return fmydata;
    }

    public void setFmydata(float fmydata) {
        this.fmydata = fmydata;
    }
}

/*
 * Mutable holder for seven values, six ints and one String, filled either all at once by the full
 * constructor or one field at a time through the setters after the no-arg constructor. Nothing
 * here checks or relates the values. It is Serializable but declares no serialVersionUID, so the
 * JVM derives one from the class shape, and adding, removing or retyping a field stops instances
 * serialized before the change from being read back.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

/**
 * 科目类
 */
public class Kemu implements Serializable {
    private int fid;
    private int fuserid;
    private String ftypename;
    private int fimageid;
    private int fimgidselected;
    private int fkind;
    private int freadonly;

    /**
     * Arguments are assigned in declaration order. Six of them are ints, so swapping two, such as
     * fimageid and fimgidselected, still compiles and stores each value in the other field.
     */
    public Kemu(int fid, int fuserid, String ftypename, int fimageid, int fimgidselected, int fkind, int freadonly) {
        this.fid = fid;
        this.fuserid = fuserid;
        this.ftypename = ftypename;
        this.fimageid = fimageid;
        this.fimgidselected = fimgidselected;
        this.fkind = fkind;
        this.freadonly = freadonly;
    }

    /**
     * Leaves every int at 0 and ftypename null until the setters run.
     */
    public Kemu() {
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

    public String getFtypename() {
        return ftypename;
    }

    public void setFtypename(String ftypename) {
        this.ftypename = ftypename;
    }

    public int getFimageid() {
        return fimageid;
    }

    public void setFimageid(int fimageid) {
        this.fimageid = fimageid;
    }

    public int getFimgidselected() {
        return fimgidselected;
    }

    public void setFimgidselected(int fimgidselected) {
        this.fimgidselected = fimgidselected;
    }

    public int getFkind() {
        return fkind;
    }

    public void setFkind(int fkind) {
        this.fkind = fkind;
    }

    public int getFreadonly() {
        return freadonly;
    }

    public void setFreadonly(int freadonly) {
        this.freadonly = freadonly;
    }
}

/*
 * Serializable memo record: an id, the owning user id, a title, a date held as a long, an int
 * color and the memo text. Each accessor reads or writes one field with no checks.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

public class Beiwanglu implements Serializable {
    private int fid;//主键id
    private int fuserid;//用户
    private String ftitle;//名称
    private long fdate;//日期
    private int fcolor;//备忘颜色
    private String fnote;//备忘内容

    /**
     * Leaves fdate and fcolor at 0 and both strings null until the setters run.
     */
    public Beiwanglu() {
    }

    /**
     * Keep argument order fid, fuserid, ftitle, fdate, fcolor, fnote; title and note are both
     * Strings.
     */
    public Beiwanglu(int _fid, int _fuserid, String _ftitle, long _fdate, int _fcolor, String _fnote) {
        fid = _fid;
        fuserid = _fuserid;
        ftitle = _ftitle;
        fdate = _fdate;
        fcolor = _fcolor;
        fnote = _fnote;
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

    public String getFtitle() {
        return ftitle;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    public long getFdate() {
        return fdate;
    }

    public void setFdate(long fdate) {
        this.fdate = fdate;
    }

    public int getFcolor() {
        return fcolor;
    }

    public void setFcolor(int fcolor) {
        this.fcolor = fcolor;
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        this.fnote = fnote;
    }
}

/*
 * Mutable holder for three ints whose names and types match three fields of Kemu; unlike Kemu it
 * is not Serializable.
 */
package com.seltalin.ssjz.bean;

/**
 * 科目图片类
 */
public class KemuPic {
    /**
     * These fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    int fid;
    int fimageid;
    int fimgidselected;

    public KemuPic() {
    }

    public KemuPic(int fid, int fimageid, int fimgidselected) {
        this.fid = fid;
        this.fimageid = fimageid;
        this.fimgidselected = fimgidselected;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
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
}

/*
 * Mutable chart entry with an image resource id, a type name, a float ratio and a float amount.
 * The ratio is stored as given and not computed from fmoney here, so callers keep the two
 * consistent.
 */
package com.seltalin.ssjz.bean;

public class ChartItem {
    private int fimageid;//图片资源id
    private String ftypename;//名称
    private float fratio;//比例
    private float fmoney;//金额

    public ChartItem(){
    }

    public ChartItem(int _fimageid,String _ftypename,float _fratio,float _fmoney){
        fimageid=_fimageid;
        ftypename=_ftypename;
        fratio=_fratio;
        fmoney=_fmoney;
    }

    public int getFimageid() {
        return fimageid;
    }

    public void setFimageid(int fimageid) {
        this.fimageid = fimageid;
    }

    public String getFtypename() {
        return ftypename;
    }

    public void setFtypename(String ftypename) {
        this.ftypename = ftypename;
    }

    public float getFratio() {
        return fratio;
    }

    public void setFratio(float _fratio) {
        fratio = _fratio;
    }

    public float getFmoney() {
        return fmoney;
    }

    public void setFmoney(float fmoney) {
        this.fmoney = fmoney;
    }
}

/*
 * Mutable holder for one account book's id, name, type, useing value, float budget and phone
 * number, with accessors such as getZhangBenID and getYuSuan. It carries the fields of Books minus
 * the user id, does not implement Serializable, and keeps package-private fields that classes in
 * this package can read without the accessors.
 */
package com.seltalin.ssjz.bean;

public class BooksBean { //zhangben class
    int ilzhangbenid;
    String slname;
    String sltype;
    int iluseing;
    float flyusuan;
    String sltelnum;

    public String getTelNum() {
        return sltelnum;
    }
    public void setTelNum(String _sltelnum) {
        sltelnum = _sltelnum;
    }

    public int getZhangBenID() {
        return ilzhangbenid;
    }
    public void setZhangBenID(int _ilzhangbenid) {
        ilzhangbenid = _ilzhangbenid;
    }

    public float getYuSuan() {
        return flyusuan;
    }
    public void setYuSuan(float _flyusuan) {
        flyusuan = _flyusuan;
    }

    public String getName() {
        return slname;
    }
    public void setName(String _slname) {
        slname = _slname;
    }

    public String getType() {
        return sltype;
    }
    public void setType(String _sltype) {
        sltype = _sltype;
    }

    public int getUseing() {
        return iluseing;
    }
    public void setUseing(int _iluseing) {
        iluseing = _iluseing;
    }

    public BooksBean(){
    }

    /**
     * The phone number comes last as _telnum and is stored in sltelnum; the other arguments follow
     * the field order.
     */
    public BooksBean(int _ilzhangbenid,String _slname,String _sltype,int _iluseing,float _flyusuan,String _telnum){
        ilzhangbenid=_ilzhangbenid;
        slname=_slname;
        sltype=_sltype;
        iluseing=_iluseing;
        flyusuan=_flyusuan;
        sltelnum=_telnum;
    }
}

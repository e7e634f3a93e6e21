/*
 * Data holder for one bookkeeping record, with a no-argument constructor and a getter and setter
 * per field, plus a full constructor. It is filled and read through these accessors and implements
 * Serializable, so a record can travel in an Intent extra or a Bundle. The date is held twice, as
 * the time string and as separate year, month and day fields, and nothing here keeps them in step.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

/**
 * One income or expense record. fid is the server key; id is only the "checked" flag of the
 * import list.
 */
public class AccountBean implements Serializable {
    private int id;
    private int fid;
    private String typename;
    private int imageid;
    private String beizhu;
    private float money;
    private String time;//"yyyy年MM月dd日 HH:mm"
    private int year;
    private int month;
    private int day;
    private int kind;//0 支出，1 收入
    private String telnum;
    private int zhangbenid;
    private int notjizhang;//1 不计入
    /**
     * Three fixed photo slots, each with its own getter and setter; there is no list form.
     */
    private String photo1;
    private String photo2;
    private String photo3;

    public AccountBean() {
    }

    /**
     * Arguments follow the field order, id first and photo3 last; id and fid are both int, so
     * swapping them still compiles.
     */
    public AccountBean(int id, int fid, String typename, int imageid, String beizhu, float money, String time,
                       int year, int month, int day, int kind, String telnum, int zhangbenid, int notjizhang,
                       String photo1, String photo2, String photo3) {
        this.id = id;
        this.fid = fid;
        this.typename = typename;
        this.imageid = imageid;
        this.beizhu = beizhu;
        this.money = money;
        this.time = time;
        this.year = year;
        this.month = month;
        this.day = day;
        this.kind = kind;
        this.telnum = telnum;
        this.zhangbenid = zhangbenid;
        this.notjizhang = notjizhang;
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.photo3 = photo3;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * Returns the whole time string as stored, not only its hour and minute; the matching setter
     * is setTime.
     */
    public String getHourMin() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTelnum() {
        return telnum;
    }

    public void setTelnum(String telnum) {
        this.telnum = telnum;
    }

    public int getZhangbenid() {
        return zhangbenid;
    }

    public void setZhangbenid(int zhangbenid) {
        this.zhangbenid = zhangbenid;
    }

    public int getNotjizhang() {
        return notjizhang;
    }

    public void setNotjizhang(int notjizhang) {
        this.notjizhang = notjizhang;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }
}

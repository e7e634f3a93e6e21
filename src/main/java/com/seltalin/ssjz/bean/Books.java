/*
 * Serializable account book record linking a book id to a user id, name, type, useing value, float
 * budget and phone number. Accessors only copy values and check nothing, so every field holds
 * whatever the caller last set.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;

public class Books implements Serializable {
    private int fzhangbenid;
    private int userid;
    private String name;
    private String type;
    private int useing;
    private float yusuan;
    private String telnum;

    /**
     * Leaves the ids, useing and budget at 0 and all strings null.
     */
    public Books() {
    }

    /**
     * Arguments follow field order; name, type and telnum are all Strings, so a swap among them
     * compiles without error.
     */
    public Books(int fzhangbenid, int userid, String name, String type, int useing, float yusuan, String telnum) {
        this.fzhangbenid = fzhangbenid;
        this.userid = userid;
        this.name = name;
        this.type = type;
        this.useing = useing;
        this.yusuan = yusuan;
        this.telnum = telnum;
    }

    public int getFzhangbenid() {
        return fzhangbenid;
    }

    public void setFzhangbenid(int fzhangbenid) {
        this.fzhangbenid = fzhangbenid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUseing() {
        return useing;
    }

    public void setUseing(int useing) {
        this.useing = useing;
    }

    public float getYusuan() {
        return yusuan;
    }

    public void setYusuan(float yusuan) {
        this.yusuan = yusuan;
    }

    public String getTelnum() {
        return telnum;
    }

    public void setTelnum(String telnum) {
        this.telnum = telnum;
    }
}

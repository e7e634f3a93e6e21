/*
 * Mutable holder for four Strings. ftelnum, fpassword and fyunbackupdate also appear as Strings in
 * User, while fvip has no counterpart there. It is not Serializable. Because all four constructor
 * parameters are Strings, passing them in a different order compiles and stores each value in the
 * wrong field.
 */
package com.seltalin.ssjz.bean;

public class UserBean {
    private String ftelnum;
    private String fpassword;
    private String fvip;
    private String fyunbackupdate;

    public UserBean() {

    }

    public UserBean(String ftelnum, String fpassword, String fvip, String fyunbackupdate) {
        this.ftelnum = ftelnum;
        this.fpassword = fpassword;
        this.fvip = fvip;
        this.fyunbackupdate = fyunbackupdate;
    }

    public String getFtelnum() {
        return ftelnum;
    }

    public void setFtelnum(String ftelnum) {
        this.ftelnum = ftelnum;
    }

    public String getFpassword() {
        return fpassword;
    }

    public void setFpassword(String fpassword) {
        this.fpassword = fpassword;
    }

    public String getFvip() {
        return fvip;
    }

    public void setFvip(String fvip) {
        this.fvip = fvip;
    }

    public String getFyunbackupdate() {
        return fyunbackupdate;
    }

    public void setFyunbackupdate(String fyunbackupdate) {
        this.fyunbackupdate = fyunbackupdate;
    }
}

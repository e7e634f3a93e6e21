/*
 * Mutable holder for the eighteen values of one user record: ten Strings, three Dates and five
 * ints. Values arrive through the full constructor, whose parameters follow the field order, or
 * through the setters after the no-arg constructor, which leaves ints at 0 and references null.
 * toString renders every field, and because the class is Serializable with no declared
 * serialVersionUID, its stream form depends on this exact field list.
 */
package com.seltalin.ssjz.bean;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {
    private int fuserid;
    private String ftelnum;
    private String fpassword;
    private String fnikename;
    private String fheadfile;
    /**
     * fregdate, fbegindate and fenddate are Dates, while fyunbackupdate below is a String, so that
     * one is kept as whatever text the caller supplies and is never parsed as a date here.
     */
    private Date fregdate;
    private Date fbegindate;
    private Date fenddate;
    private String fusertype;
    private String fdontlogin;
    private String fip;
    private String fyunbackupdate;
    private String floginip;
    private String fyunbackupip;
    /**
     * fdeled, fparentuserid, frole and fnumofuser are primitive ints, so an unset value reads as 0
     * rather than null and cannot be told apart from an explicit 0.
     */
    private int fdeled;
    private int fparentuserid;
    private int frole;
    private int fnumofuser;

    /**
     * Built by plain concatenation in field order. String fields are wrapped in single quotes and
     * a null prints as null, so a bean from the no-arg constructor yields User{fuserid=0,
     * ftelnum='null', ... fregdate=null, ...}. A new field must be added here by hand.
     */
    @Override
    public String toString() {
        return "User{" +
                "fuserid=" + fuserid +
                ", ftelnum='" + ftelnum + '\'' +
                ", fpassword='" + fpassword + '\'' +
                ", fnikename='" + fnikename + '\'' +
                ", fheadfile='" + fheadfile + '\'' +
                ", fregdate=" + fregdate +
                ", fbegindate=" + fbegindate +
                ", fenddate=" + fenddate +
                ", fusertype='" + fusertype + '\'' +
                ", fdontlogin='" + fdontlogin + '\'' +
                ", fip='" + fip + '\'' +
                ", fyunbackupdate='" + fyunbackupdate + '\'' +
                ", floginip='" + floginip + '\'' +
                ", fyunbackupip='" + fyunbackupip + '\'' +
                ", fdeled=" + fdeled +
                ", fparentuserid=" + fparentuserid +
                ", frole=" + frole +
                ", fnumofuser=" + fnumofuser +
                '}';
    }

    public User() {

    }

    /**
     * Takes all eighteen values in field order; ten are Strings and five are ints, so a misplaced
     * argument among them compiles and is stored silently.
     */
    public User(int fuserid, String ftelnum, String fpassword, String fnikename, String fheadfile, Date fregdate, Date fbegindate, Date fenddate, String fusertype, String fdontlogin, String fip, String fyunbackupdate, String floginip, String fyunbackupip, int fdeled, int fparentuserid, int frole, int fnumofuser) {
        this.fuserid = fuserid;
        this.ftelnum = ftelnum;
        this.fpassword = fpassword;
        this.fnikename = fnikename;
        this.fheadfile = fheadfile;
        this.fregdate = fregdate;
        this.fbegindate = fbegindate;
        this.fenddate = fenddate;
        this.fusertype = fusertype;
        this.fdontlogin = fdontlogin;
        this.fip = fip;
        this.fyunbackupdate = fyunbackupdate;
        this.floginip = floginip;
        this.fyunbackupip = fyunbackupip;
        this.fdeled = fdeled;
        this.fparentuserid = fparentuserid;
        this.frole = frole;
        this.fnumofuser = fnumofuser;
    }

    public int getFuserid() {
        return fuserid;
    }

    public void setFuserid(int fuserid) {
        this.fuserid = fuserid;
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

    public String getFnikename() {
        return fnikename;
    }

    public void setFnikename(String fnikename) {
        this.fnikename = fnikename;
    }

    public String getFheadfile() {
        return fheadfile;
    }

    public void setFheadfile(String fheadfile) {
        this.fheadfile = fheadfile;
    }

    public Date getFregdate() {
        return fregdate;
    }

    /**
     * The Date setters keep the caller's object rather than a copy, so later changes to that Date
     * are seen through this bean.
     */
    public void setFregdate(Date fregdate) {
        this.fregdate = fregdate;
    }

    public Date getFbegindate() {
        return fbegindate;
    }

    public void setFbegindate(Date fbegindate) {
        this.fbegindate = fbegindate;
    }

    public Date getFenddate() {
        return fenddate;
    }

    public void setFenddate(Date fenddate) {
        this.fenddate = fenddate;
    }

    public String getFusertype() {
        return fusertype;
    }

    public void setFusertype(String fusertype) {
        this.fusertype = fusertype;
    }

    public String getFdontlogin() {
        return fdontlogin;
    }

    public void setFdontlogin(String fdontlogin) {
        this.fdontlogin = fdontlogin;
    }

    public String getFip() {
        return fip;
    }

    public void setFip(String fip) {
        this.fip = fip;
    }

    public String getFyunbackupdate() {
        return fyunbackupdate;
    }

    public void setFyunbackupdate(String fyunbackupdate) {
        this.fyunbackupdate = fyunbackupdate;
    }

    public String getFloginip() {
        return floginip;
    }

    public void setFloginip(String floginip) {
        this.floginip = floginip;
    }

    public String getFyunbackupip() {
        return fyunbackupip;
    }

    public void setFyunbackupip(String fyunbackupip) {
        this.fyunbackupip = fyunbackupip;
    }

    public int getFdeled() {
        return fdeled;
    }

    public void setFdeled(int fdeled) {
        this.fdeled = fdeled;
    }

    public int getFparentuserid() {
        return fparentuserid;
    }

    public void setFparentuserid(int fparentuserid) {
        this.fparentuserid = fparentuserid;
    }

    public int getFrole() {
        return frole;
    }

    public void setFrole(int frole) {
        this.frole = frole;
    }

    public int getFnumofuser() {
        return fnumofuser;
    }

    public void setFnumofuser(int fnumofuser) {
        this.fnumofuser = fnumofuser;
    }
}

/*
 * Collects the servlet names the app sends requests to, as public constants passed to
 * NetUtils.request as its servlet argument. SERVER is a plain static field rather than a constant,
 * so assigning it changes the target of every later request while the names stay fixed.
 */
package com.seltalin.ssjz.constant;

/**
 * Servlet names of the server. NetUtils posts to SERVER + name.
 */
public class ConstServlet {
    /**
     * The server's address. Its default is this machine; tests point it at the server they start.
     */
    public static String SERVER = "http://localhost:8086/";

    /**
     * Each value is the bare path segment placed after SERVER. The constant names are used as they
     * stand, spelling included, so renaming one means changing every caller.
     */
    public static final String LOGIN = "appLogin";
    public static final String REGISTGER = "appRegister";
    public static final String CHECKTELNOREGED = "appCheckTelNoReged";
    public static final String CHECKTELYESREGED = "appCheckTelYesReged";
    public static final String SETPASSWORD = "appSetPassword";
    public static final String TMPTOFORMAL = "appTmpToFormal";
    public static final String GETUSERINFO = "appGetUserInfo";
    public static final String GETCONFIG = "appGetConfig";
    public static final String GETMYUSER = "appGetMyUser";
    public static final String SAVEMYUSER = "appSaveMyUser";
    public static final String DELETEUSER = "appDeleteUser";
    public static final String GETBOOKLIST = "appGetBookList";
    public static final String GETBOOKTYPELIST = "appGetBookTypeList";
    public static final String INSEREDITTBOOK = "appInsertEditBook";
    public static final String DELETEBOOK = "appDeleteBook";
    public static final String SETBOOKUSEING = "appSetBookUseing";
    public static final String MERGEBOOK = "appMergeBook";
    public static final String GETUSERBOOKList = "appGetUserBookList";
    public static final String SAVEUSERBOOK = "appSaveUserBook";
    public static final String GETKEMULIST = "appGetKemuList";
    public static final String GETKEMUPICLIST = "appGetKemuPicList";
    public static final String INSERKEMU = "appInsertKemu";
    public static final String DELETEKEMU = "appDeleteKemu";
    public static final String SETKEMUDICT = "appSetKemuDict";
    public static final String SETKEMUPICDICT = "appSetKemuPicDict";
    public static final String SETYIJIAN = "appSetYiJian";
    public static final String SAVEACCOUNT = "appSaveAccount";
    public static final String DELACCOUNT = "appDelAccount";
    public static final String GETACCOUNTLIST = "appGetAccountList";
    public static final String GETACCOUNTLISTBYSEARCH = "appGetAccountListBySearch";
    public static final String GETACCOUNTTONGJI = "appGetAccountTongJi";
    public static final String GETACCOUNTTONGJIMONTH = "appGetAccountTongJiMonth";
    public static final String GETACCOUNTCHARTLIST = "appGetAccountChartList";
    public static final String GETACCOUNTCHARTAXISLIST = "appGetAccountChartAxisList";
    public static final String GETMAXMONEYONEDAYINMONTH = "appGetMaxMoneyOneDayInMonth";
    public static final String GETYEARLIST = "appGetYearList";
    public static final String GETACCOUNTMONTHLIST = "appGetAccountMonthList";
    public static final String GETLOCKEDMONTHLIST = "appGetLockedMonthList";
    public static final String SETACCOUNTMONTHLIST = "appSetAccountMonthList";
    /**
     * The memo screen uses these three. The list reply is read from values, the save reply from
     * data as the saved memo, and the delete request carries the memo's fid; each is sent with
     * fuserid.
     */
    public static final String GETBEIWANGLULIST = "appGetBeiWangLuList";
    public static final String SAVEBEIWANGLU = "appSaveBeiWangLu";
    public static final String DELBEIWANGLU = "appDelBeiWangLu";
}

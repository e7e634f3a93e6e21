package com.seltalin.ssjz.constant;

/**
 * Notice texts of the main screen. GETCONFIG replaces each one that the server sets.
 */
public class Consts {
    public static String GONGGAO1 = "欢迎使用随手记账，注册后数据可在多台手机上同步。";
    public static String GONGGAO2 = "欢迎使用随手记账，祝你记账愉快。";
    public static String GONGGAO3 = "尊敬的VIP会员，感谢你的支持。";
    public static String GONGGAO4 = "尊敬的VIP会员，你的会员已到期。";
}

package com.seltalin.ssjz.utils;

public class ValidateUtil {
    /**
     * False for null, empty or blank text.
     */
    public static boolean isStringValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}

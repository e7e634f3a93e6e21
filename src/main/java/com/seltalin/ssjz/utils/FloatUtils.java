package com.seltalin.ssjz.utils;

public class FloatUtils {
    /**
     * a / b, or 0 when b is 0.
     */
    public static float div(float a, float b) {
        if (b == 0) {
            return 0;
        }
        return a / b;
    }
}

package com.seltalin.ssjz.excel;

import android.content.Context;

import com.seltalin.ssjz.bean.WXBean;
import com.seltalin.ssjz.bean.ZFBBean;

import java.util.ArrayList;
import java.util.List;

public class WriteExcelUtils {
    public static boolean writeExecleToFile(Context context, int year, int month, String telnum, int zhangbenid) {
        return false;
    }

    public static List<ZFBBean> readZFBCSV(Context context, String path) {
        return new ArrayList<>();
    }

    public static List<WXBean> readWXCSV(Context context, String path) {
        return new ArrayList<>();
    }
}

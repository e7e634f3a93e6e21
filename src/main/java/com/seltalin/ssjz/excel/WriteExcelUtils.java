package com.seltalin.ssjz.excel;

import android.content.Context;

import com.seltalin.ssjz.activity.HistoryActivity;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.bean.WXBean;
import com.seltalin.ssjz.bean.ZFBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Excel导出(jxl, .xls)与支付宝/微信账单CSV读取
 */
public class WriteExcelUtils {
    private static final String[] TITLES = {"日期", "类别", "收支", "金额", "备注"};

    /**
     * 把流水界面当前显示的月份(HistoryActivity.listAccountHis)写入应用外部存储目录下的xls文件，
     * 成功时路径存入MyUtils.FILE_PATH；无法写入时返回false
     */
    public static boolean writeExecleToFile(Context context, int year, int month, String telnum, int zhangbenid) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "流水_" + telnum + "_" + zhangbenid + "_" + year + "年" + month + "月.xls");
        try {
            WritableWorkbook book = Workbook.createWorkbook(file);
            WritableSheet sheet = book.createSheet(year + "年" + month + "月", 0);
            for (int i = 0; i < TITLES.length; i++) {
                sheet.addCell(new Label(i, 0, TITLES[i]));
            }
            for (int row = 1; row <= HistoryActivity.listAccountHis.size(); row++) {
                AccountBean bean = HistoryActivity.listAccountHis.get(row - 1);
                sheet.addCell(new Label(0, row, String.format("%d-%02d-%02d", bean.getYear(), bean.getMonth(), bean.getDay())));
                sheet.addCell(new Label(1, row, bean.getTypename()));
                sheet.addCell(new Label(2, row, bean.getKind() == 0 ? "支出" : "收入"));
                sheet.addCell(new Number(3, row, bean.getMoney()));
                sheet.addCell(new Label(4, row, bean.getBeizhu()));
            }
            book.write();
            book.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        MyUtils.FILE_PATH = file.getAbsolutePath();
        return true;
    }

    public static List<ZFBBean> readZFBCSV(Context context, String path) {
        return new ArrayList<>();
    }

    public static List<WXBean> readWXCSV(Context context, String path) {
        return new ArrayList<>();
    }
}

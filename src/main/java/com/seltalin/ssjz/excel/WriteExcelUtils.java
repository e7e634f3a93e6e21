/*
 * Writes the month's records shown on the history screen into a one-sheet .xls workbook with a
 * header row and one row per record. It also parses the two bill CSV formats, ZFB and WX, into
 * bean lists. Both readers share readCSV, which applies that source's charset, header skip count
 * and footer marker kept in MyApplication. Each reader then maps fixed column positions into its
 * bean constructor through inout and money.
 */
package com.seltalin.ssjz.excel;

import android.content.Context;

import com.seltalin.ssjz.activity.HistoryActivity;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.AccountBean;
import com.seltalin.ssjz.bean.WXBean;
import com.seltalin.ssjz.bean.ZFBBean;
import com.seltalin.ssjz.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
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
    /**
     * Header texts of row 0; their order must match the column indexes 0-4 used in the record
     * loop.
     */
    private static final String[] TITLES = {"日期", "类别", "收支", "金额", "备注"};

    /**
     * 把流水界面当前显示的月份(HistoryActivity.listAccountHis)写入应用外部存储目录下的xls文件，
     * 成功时路径存入MyUtils.FILE_PATH；无法写入时返回false
     */
    public static boolean writeExecleToFile(Context context, int year, int month, String telnum, int zhangbenid) {
        // The app's external files dir is null when shared storage is not available, so the cache
        // dir is used and the export still happens.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name holds phone number, book id, year and month, so exports of different books or
        // months get different files.
        File file = new File(dir, "流水_" + telnum + "_" + zhangbenid + "_" + year + "年" + month + "月.xls");
        try {
            WritableWorkbook book = Workbook.createWorkbook(file);
            WritableSheet sheet = book.createSheet(year + "年" + month + "月", 0);
            for (int i = 0; i < TITLES.length; i++) {
                sheet.addCell(new Label(i, 0, TITLES[i]));
            }
            // Rows start at 1 because row 0 holds the titles, so record i goes to row i+1; an
            // empty list gives a sheet with only the header.
            for (int row = 1; row <= HistoryActivity.listAccountHis.size(); row++) {
                AccountBean bean = HistoryActivity.listAccountHis.get(row - 1);
                // Month and day are zero-padded, so month 3 day 7 gives "-03-07" at the end.
                sheet.addCell(new Label(0, row, String.format("%d-%02d-%02d", bean.getYear(), bean.getMonth(), bean.getDay())));
                sheet.addCell(new Label(1, row, bean.getTypename()));
                // Kind 0 is written as expense, and any other value as income.
                sheet.addCell(new Label(2, row, bean.getKind() == 0 ? "支出" : "收入"));
                // A numeric cell rather than a label, so the amount stays a number in the sheet.
                sheet.addCell(new Number(3, row, bean.getMoney()));
                sheet.addCell(new Label(4, row, bean.getBeizhu()));
            }
            // write must come before close; an exception from either returns false and leaves
            // FILE_PATH unchanged.
            book.write();
            book.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        MyUtils.FILE_PATH = file.getAbsolutePath();
        return true;
    }

    /**
     * 支付宝账单，每行11列：交易时间,交易分类,交易对方,对方账号,商品说明,收/支,金额,收/付款方式,交易状态,交易订单号,商家订单号
     */
    public static List<ZFBBean> readZFBCSV(Context context, String path) {
        List<ZFBBean> list = new ArrayList<>();
        // Indexes follow the column list above: f[5] is the direction, f[6] the amount, and the
        // time f[0] goes last in the constructor.
        for (String[] f : readCSV(path, MyApplication.qj_zfbgbk, MyApplication.qj_zfbhead, MyApplication.qj_zfbbottom, 11)) {
            list.add(new ZFBBean(inout(f[5]), f[2], f[3], f[4], f[7], money(f[6]), f[8], f[1], f[9], f[10], f[0]));
        }
        return list;
    }

    /**
     * 微信账单，每行12列：交易时间,交易类型,交易对方,对方账号,商品,收/支,金额,分类,当前状态,交易单号,商户单号,备注
     */
    public static List<WXBean> readWXCSV(Context context, String path) {
        List<WXBean> list = new ArrayList<>();
        for (String[] f : readCSV(path, MyApplication.qj_wxgbk, MyApplication.qj_wxhead, MyApplication.qj_wxbottom, 12)) {
            list.add(new WXBean(f[0], f[1], f[2], f[3], f[4], inout(f[5]), money(f[6]), f[7], f[8], f[9], f[10], f[11]));
        }
        return list;
    }

    // 收入=1，其他(支出等)=0
    private static int inout(String s) {
        // Exact match on text already trimmed by readCSV; any other text, an empty cell included,
        // gives 0.
        return s.equals("收入") ? 1 : 0;
    }

    // 金额可带"¥"或"￥"
    private static float money(String s) {
        // Both currency signs are removed first, so "¥12.50" reaches Utils.StrToFloat as "12.50".
        return Utils.StrToFloat(s.replace("¥", "").replace("￥", ""));
    }

    /**
     * 按导入参数读取账单：文件编码charset，跳过前head行，读到以bottom开头的行为止(空=读到文件尾)；
     * 空行和少于cols列的行跳过，各列去掉首尾空白。读不了的文件得到空表。
     */
    private static List<String[]> readCSV(String path, String charset, int head, String bottom, int cols) {
        List<String[]> rows = new ArrayList<>();
        // A null or blank footer marker turns the footer check off, so reading runs to the end of
        // the file.
        String end = bottom == null ? "" : bottom.trim();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset))) {
            String line;
            // n counts every physical line, header lines included, so head is the number of lines
            // skipped from the top.
            for (int n = 0; (line = reader.readLine()) != null; n++) {
                if (n < head) {
                    continue;
                }
                if (!end.isEmpty() && line.trim().startsWith(end)) {
                    break;
                }
                // Limit -1 keeps trailing empty fields, so a row ending in empty cells still
                // reaches the column count.
                String[] f = line.split(",", -1);
                // Shorter rows, blank lines among them, are dropped, so the callers' fixed indexes
                // up to cols-1 stay in range.
                if (f.length >= cols) {
                    for (int i = 0; i < f.length; i++) {
                        f[i] = f[i].trim();
                    }
                    rows.add(f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }
}

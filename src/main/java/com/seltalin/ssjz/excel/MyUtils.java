/*
 * Opens an exported spreadsheet in a viewer app through a view intent; the path it opens comes
 * from FILE_PATH, which the export step fills.
 */
package com.seltalin.ssjz.excel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MyUtils {
    // 最近一次导出的文件路径
    public static String FILE_PATH = "";

    /**
     * 用能查看表格的应用打开导出的文件；没有可用的应用时抛出异常，由调用者提示文件位置
     */
    public static void openAssignFolder2(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.ms-excel");
        // NEW_TASK lets a context that is not an activity start the viewer, and the read grant
        // lets the viewer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

/*
 * createDialog builds a plain Dialog and a FileSelectView that fills its list view and handles
 * taps. The view keeps the current folder in path, and refresh rebuilds list from it after each
 * tap on a folder row and each time the dialog is shown. Folder rows navigate, while a file row
 * dismisses the dialog and returns its path. Root and parent rows appear only below the root, so
 * the list gives no way above the root.
 */
package com.seltalin.ssjz.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.seltalin.ssjz.R;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.callback.CallbackBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件选择对话框：从MyApplication.qj_rootdir开始浏览，列出文件夹和后缀相符(如".csv;")的文件，
 * 选中文件后关闭，并把绝对路径以"path"交给回调。
 * 图标按键取：根目录路径、".."(上一层)、"."(文件夹)、扩展名(如"csv")、""(其他)。
 */
public class OpenFileDialog {
    static final String sParent = "..";
    static final String sFolder = ".";
    static final String sEmpty = "";

    public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback, String suffix, Map<String, Integer> images) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.dialog_openfile);
        new FileSelectView(dialog, callback, suffix, images);
        return dialog;
    }

    static class FileSelectView implements AdapterView.OnItemClickListener {
        Dialog dialog;
        CallbackBundle callback;
        Map<String, Integer> images;
        List<String> suffixes = new ArrayList<>();
        List<Map<String, Object>> list = new ArrayList<>();
        SimpleAdapter adapter;
        /**
         * The absolute form of qj_rootdir, so a relative setting still compares equal with the
         * absolute paths held by the rows.
         */
        String root = new File(MyApplication.qj_rootdir).getAbsolutePath();
        String path = root; // 当前文件夹

        FileSelectView(Dialog dialog, CallbackBundle callback, String suffix, Map<String, Integer> images) {
            this.dialog = dialog;
            this.callback = callback;
            this.images = images;
            // Lower-cased and split on ';' with empty parts dropped, so ".csv;" gives [".csv"]; an
            // empty suffix leaves no entries, and then only folders are listed.
            for (String s : suffix.toLowerCase(Locale.ROOT).split(";")) {
                if (!s.isEmpty()) {
                    suffixes.add(s);
                }
            }
            ListView lv = dialog.findViewById(R.id.dialog_openfile_lv);
            adapter = new SimpleAdapter(dialog.getContext(), list, R.layout.item_openfile, new String[]{"img", "name"},
                    new int[]{R.id.item_openfile_iv, R.id.item_openfile_tv});
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(this);
            // 每次打开都重新列出当前文件夹
            dialog.setOnShowListener(d -> refresh());
            refresh();
        }

        private Integer icon(String key) {
            // Keys with no image fall back to the "" entry.
            return images.containsKey(key) ? images.get(key) : images.get(sEmpty);
        }

        private void add(String name, String path, Integer img) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", name);
            item.put("path", path);
            item.put("img", img);
            list.add(item);
        }

        private boolean matches(String name) {
            for (String s : suffixes) {
                if (name.toLowerCase(Locale.ROOT).endsWith(s)) {
                    return true;
                }
            }
            return false;
        }

        // 列出：根目录和上一层(不在根目录时)、子文件夹、相符的文件
        void refresh() {
            list.clear();
            File dir = new File(path);
            if (!path.equals(root)) {
                add(MyApplication.qj_rootdir, root, icon(MyApplication.qj_rootdir));
                // The first row jumps straight back to root, this one moves up a level.
                add(sParent, dir.getParent(), icon(sParent));
            }
            // listFiles gives null for a folder that can't be read, which then shows only the
            // navigation rows.
            File[] files = dir.listFiles();
            if (files != null) {
                // Folders come before files, then names ignoring case, so [b.csv, folder A, a.csv]
                // becomes [A, a.csv, b.csv].
                Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                        : a.getName().compareToIgnoreCase(b.getName()));
                for (File f : files) {
                    String name = f.getName();
                    if (f.isDirectory()) {
                        add(name, f.getAbsolutePath(), icon(sFolder));
                    } else if (matches(name)) {
                        // The icon key is the text after the last dot, lower-cased, so "Bill.CSV"
                        // uses "csv".
                        add(name, f.getAbsolutePath(), icon(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)));
                    }
                }
            }
            // The adapter holds this same list object, so it only needs notifying after the list
            // is rebuilt in place.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String p = (String) list.get(position).get("path");
            // Folder rows, the root row and the parent row all take this branch and reload the
            // list.
            if (new File(p).isDirectory()) {
                path = p;
                refresh();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("path", p);
                dialog.dismiss();
                callback.callback(bundle);
            }
        }
    }
}

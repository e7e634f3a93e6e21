package com.seltalin.ssjz.utils;

import java.io.File;

public class FileUtil {
    /**
     * Size in KB, 0 when the file is missing.
     */
    public static long getFileSize(String path) {
        return new File(path).length() / 1024;
    }

    /**
     * "/a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileNameFromPath(String localPath) {
        return localPath.substring(localPath.lastIndexOf('/') + 1);
    }

    /**
     * "/telnum/c.jpg" gives "/c.jpg", with the slash, so that a folder path without a trailing
     * slash can be put in front of it.
     */
    public static String getFileNameFromYunPath(String yunPath) {
        return yunPath.substring(yunPath.lastIndexOf('/'));
    }
}

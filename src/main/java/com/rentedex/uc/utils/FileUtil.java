package com.rentedex.uc.utils;

import android.text.TextUtils;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * 补全路径前缀 file://
     */
    public static String getFormatFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        if (filePath.startsWith("file://")) return filePath;
        return "file://" + filePath;
    }

}

package com.rentedex.cmp.plugins.signature.utile;

import android.content.Context;
import android.os.Environment;

import com.rentedex.cmp.common.base.BaseApplication;

import java.io.File;

/**
 * 签章用的文件路径
 */
public class FilePathUtils {

    /**
     * 外部存储是否可用
     */
    public static boolean judgeIsExistSdCard() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 文件后缀（不带点），没有后缀时为空串
     */
    public static String getFileSuffix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // Only text after the last dot counts: "a.tar.gz" gives "gz", "photo." gives an empty
        // string.
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    /**
     * 应用文件目录下的子目录，不存在则创建
     */
    public static String getPath(String dir) {
        File file = new File(BaseApplication.getInstance().getExternalFilesDir(null), dir);
        // The mkdirs result is ignored, so the path is returned whether the directory was just
        // made or already existed.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 签章图片目录
     */
    public static String getSignPicPath(Context context) {
        File file = new File(context.getExternalFilesDir(null), "signature");
        file.mkdirs();
        return file.getAbsolutePath();
    }
}

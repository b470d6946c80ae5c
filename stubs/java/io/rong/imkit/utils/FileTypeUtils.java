// Stand-in for RongCloud IMKit's FileTypeUtils: readable file sizes and the icon of a file by its name.
package io.rong.imkit.utils;

import android.content.Context;

import java.util.Locale;

public class FileTypeUtils {
    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    /** The drawable of a file type: rc_file_icon_<extension> if the app has one, else rc_file_icon_else. */
    public static int fileTypeImageId(Context context, String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        int id = ext.isEmpty() ? 0 : context.getResources().getIdentifier("rc_file_icon_" + ext, "drawable", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier("rc_file_icon_else", "drawable", context.getPackageName());
        return id != 0 ? id : android.R.drawable.ic_menu_save;
    }
}

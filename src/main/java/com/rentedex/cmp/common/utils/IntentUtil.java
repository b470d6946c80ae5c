package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Intents that open a local file in another app, by the kind of file.
 */
public class IntentUtil {

    /**
     * The type is fixed by the method, not read from the file, so the matching app is chosen by
     * the caller's choice of method.
     */
    private static Intent getFileIntent(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProviderUtil.setIntentDataAndType(context, intent, type, new File(path), false);
        return intent;
    }

    public static Intent getHtmlFileIntent(Context context, String path) {
        return getFileIntent(context, path, "text/html");
    }

    public static Intent getVideoFileIntent(Context context, String path) {
        // The wildcard lets any video or audio player match, whatever the container.
        return getFileIntent(context, path, "video/*");
    }

    public static Intent getAudioFileIntent(Context context, String path) {
        return getFileIntent(context, path, "audio/*");
    }

    public static Intent getZipFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/zip");
    }

    public static Intent getPdfFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/pdf");
    }

    public static Intent getTextFileIntent(Context context, String path) {
        return getFileIntent(context, path, "text/plain");
    }

    public static Intent getChmFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/x-chm");
    }

    public static Intent getWordFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/msword");
    }

    public static Intent getExcelFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/vnd.ms-excel");
    }

    public static Intent getPptFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/vnd.ms-powerpoint");
    }
}

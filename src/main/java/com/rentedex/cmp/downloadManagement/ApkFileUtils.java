package com.rentedex.cmp.downloadManagement;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.common.utils.FileProviderUtil;

import java.io.File;

/**
 * Handles a downloaded APK file: hands it to the system package installer.
 */
public class ApkFileUtils {

    /**
     * A null path throws from new File before anything starts.
     */
    public static void processApkFile(Activity context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer runs as its own task, outside this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProviderUtil.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", new File(path), true);
        context.startActivity(intent);
    }
}

package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.rentedex.cmp.common.base.BaseApplication;

public class PermissionUtils {

    /**
     * Whether the app may draw over other apps (floating windows).
     */
    public static boolean checkFloatWindowPermission() {
        // Before API 23 the permission is granted at install, so it is always true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(BaseApplication.getInstance());
    }

    /**
     * Shows the tip and opens the system page where the user grants floating windows.
     */
    public static void tryJumpToPermissonPage(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        // The package: Uri opens this app's entry, not the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK, so the context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A missing settings screen is only logged; the toast has already shown.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("PermissionUtils", e);
        }
    }
}

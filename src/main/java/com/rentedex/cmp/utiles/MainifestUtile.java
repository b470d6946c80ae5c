/*
 * Reads a string value from the application's manifest meta-data. It returns null when the context
 * or key is null, the package is not found, there is no meta-data, or the key is missing.
 */
package com.rentedex.cmp.utiles;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rentedex.cmp.common.utils.LogUtils;

public class MainifestUtile {

    public static String getMetaValue(Context context, String key) {
        String value = null;
        if (context == null || key == null)
            return value;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (null != appInfo) {
                // 获取配置文件信息
                bundle = appInfo.metaData;
            }
            if (null != bundle) {
                // Bundle.getString also yields null when the entry exists but is not a String,
                // such as an integer value.
                value = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("DevTokenUtile", "error " + e.getMessage());
        }
        return value;

    }
}

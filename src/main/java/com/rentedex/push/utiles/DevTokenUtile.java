/*
 * Reads push-service credentials from the application's manifest meta-data: the Xiaomi app id and
 * token, the Huawei app id, the Baidu API key, and the OPPO key and secret. Each public getter
 * passes its fixed meta-data key to getMetaValue, so changing a constant changes which manifest
 * entry is read.
 */
package com.rentedex.push.utiles;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rentedex.cmp.common.utils.LogUtils;

public class DevTokenUtile {

    public static final String C_sXiaomi_AppID = "xiaomi_appid";

    public static final String C_sXiaomi_APPTOKEN = "xiaomi_apptoken";

    public static final String C_sHuawei_APPID = "huawei_appid";

    public static final String C_sBaidu_APIKEY = "baidu_apikey";

    public static final String C_sOPPO_APPKEY = "oppo_appkey";

    public static final String C_sOPPO_APPSEC = "oppo_appsecret";

    public static String getXiaomiAppID(Context context) {
        return getMetaValue(context, C_sXiaomi_AppID);
    }

    public static String getXiaomiToken(Context context) {
        return getMetaValue(context, C_sXiaomi_APPTOKEN);
    }

    public static String getHuaWeiAppID(Context context) {
        return getMetaValue(context, C_sHuawei_APPID);
    }

    public static String getBaiduApiKey(Context context) {
        return getMetaValue(context, C_sBaidu_APIKEY);
    }

    public static String getOPPOAppKey(Context context) {
        return getMetaValue(context, C_sOPPO_APPKEY);
    }

    public static String getOPPOAppSecret(Context context) {
        return getMetaValue(context, C_sOPPO_APPSEC);
    }


    /**
     * Returns null when the context or key is null, when the package lookup fails, when the app
     * has no meta-data bundle, or when the key is absent.
     */
    private static String getMetaValue(Context appContext, String key) {
        String metaValue = null;
        if (appContext == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = null;
            if (ai != null) {
                aBundle = ai.metaData;
            }
            if (aBundle != null) {
                // Bundle.getString yields null for a value stored under the key that is not a
                // string, such as a purely numeric meta-data value, so such an entry reads as
                // null.
                metaValue = aBundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("DevTokenUtile", "error " + e.getMessage());
        }
        return metaValue;
    }

}

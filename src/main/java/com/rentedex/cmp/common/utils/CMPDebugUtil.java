/*
 * Caches three debug settings in static fields backed by the private "DebugConfig" shared
 * preferences. These are a string-to-string path map stored as encoded JSON, a mapping flag and a
 * debug flag. Each getter reads preferences only on first use. Each setter updates the cache
 * first, then writes in the background with apply. isMapping reports true only when both mapping
 * and debug are set.
 */
package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.extentions.AndroidKt;

import java.util.HashMap;
import java.util.Map;

public class CMPDebugUtil {
    /**
     * Null means not loaded yet. After getMap runs, it is never null.
     */
    private static Map<String, String> pathMap;
    private static Boolean isMapping;
    private static Boolean isDebug;

    public static void setMap(Map<String, String> map) {
        // The same map instance is cached and serialized. Later edits made through the map that
        // getMap returns stay unsaved until setMap is called again.
        pathMap = map;
        SharedPreferences.Editor pref = BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).edit();
        AndroidKt.putEncodedString(pref, "pathMap", GsonUtil.toJson(pathMap));
        pref.apply();
    }

    public static Map<String, String> getMap() {
        if (pathMap == null)
            pathMap = (Map<String, String>) GsonUtil.fromJson(AndroidKt.getDecodedString(BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE), "pathMap", ""), new TypeToken<Map<String, String>>() {
            }.getType());
        // Falls back to an empty HashMap when the stored JSON yields no map.
        if (pathMap == null)
            pathMap = new HashMap<>();
        return pathMap;
    }

    public static void setIsMapping(boolean mapping) {
        isMapping = mapping;
        SharedPreferences.Editor pref = BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).edit();
        // The static field is already updated, so reads in this process see the new value before
        // apply finishes writing.
        pref.putBoolean("mapping", isMapping);
        pref.apply();
    }

    public static boolean isMapping() {
        if (isMapping == null)
            isMapping = BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).getBoolean("mapping", false);
        // For example, if mapping is stored as true and debug as false, this returns false, while
        // the cached mapping flag stays true.
        return isMapping && isDebug();
    }

    public static boolean isDebug() {
        if (isDebug == null)
            isDebug = BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).getBoolean("debug", false);
        // Loaded once per process. Later changes to the stored preference made outside setIsDebug
        // are not seen.
        return isDebug;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
        SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences("DebugConfig", Context.MODE_PRIVATE).edit();
        editor.putBoolean("debug", isDebug);
        editor.apply();
    }
}

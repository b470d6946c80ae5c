package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in one SharedPreferences file: the app's default file, or the named one.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        // This is the file name the platform uses for a package's default preferences.
        this(context, context.getPackageName() + "_preferences");
    }

    public SharedPreferencesUtils(Context context, String name) {
        // MODE_PRIVATE lets only this app read the file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** For several values written together; the caller applies it. */
    public SharedPreferences.Editor getEditor() {
        // Each call gives a new Editor. Nothing is stored until apply or commit is called on it.
        return preferences.edit();
    }

    public void putStringValue(String key, String value) {
        // apply updates memory at once and the disk later, so a following get sees the value. The
        // disk write may be lost if the process dies first.
        preferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        // Reading a key stored with another type throws ClassCastException.
        return preferences.getInt(key, defValue);
    }

    public void putLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putFloatValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public float getFloatValue(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }
}

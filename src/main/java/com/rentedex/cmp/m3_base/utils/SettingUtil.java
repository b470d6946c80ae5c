/*
 * Wraps one private SharedPreferences file for app settings, plus a call-display flag kept in a
 * separate "callstate" file with an in-memory cache. Every typed getter and setter checks that the
 * key is non-null and at most 50 characters long, and that string values are at most 256. A failed
 * check throws before anything is read or written.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.rentedex.cmp.common.base.BaseApplication;

public final class SettingUtil {

	private static final String PERFERENCES_NAME = "RENTEDEX_CMP_PERFERENCES";

	/**
	 * Opened when the class loads, so BaseApplication must already have its instance by then.
	 */
	private static SharedPreferences cmpSettings = BaseApplication.getInstance().getSharedPreferences(PERFERENCES_NAME, Context.MODE_PRIVATE);

	/**
	 * Null means not loaded yet; the first isShowCall call reads it from "callstate", defaulting
	 * to false.
	 */
	private static Boolean isShowCall ;

	public static void setIsShowCall (boolean isShow) {
		// The cache is updated first, then written with commit, which writes synchronously, unlike
		// the apply used by the typed setters.
		isShowCall = isShow;
		SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("callstate", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("state", isShowCall);
		editor.commit();
	}

	public static boolean isShowCall () {
		if (isShowCall == null) {
			SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("callstate", Context.MODE_PRIVATE);
			isShowCall = sp.getBoolean("state", false);
		}
		return isShowCall;
	}
	
	public static void setBoolean(String key, boolean value) {
		nonnull(key); limitData(key, 50);
		Editor editor = cmpSettings.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	public static void setFloat(String key, float value) {
		nonnull(key); limitData(key, 50);
		Editor editor = cmpSettings.edit();
		editor.putFloat(key, value);
		editor.apply();
	}
	
	public static void setInt(String key, int value) {
		nonnull(key); limitData(key, 50);
		Editor editor = cmpSettings.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	
	public static void setLong(String key, long value) {
		nonnull(key); limitData(key, 50);
		Editor editor = cmpSettings.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void setString(String key, String value) {
		nonnull(key); nonnull(value); limitData(key, 50); limitData(value, 256);
		Editor editor = cmpSettings.edit();
		editor.putString(key, value);
		editor.apply();
	}
	
	public static boolean getBoolean(String key) {
		nonnull(key); limitData(key, 50);
		return cmpSettings.getBoolean(key, false);
	}
	
	public static float getFloat(String key) {
		nonnull(key); limitData(key, 50);
		// Missing keys return -1 for float and long, 0 for int, false for boolean and null for
		// strings.
		return cmpSettings.getFloat(key, -1);
	}
	
	public static int getInt(String key) {
		nonnull(key); limitData(key, 50);
		return cmpSettings.getInt(key, 0);
	}

	public static long getLong(String key) {
		nonnull(key); limitData(key, 50);
		return cmpSettings.getLong(key, -1);
	}
	
	public static String getString(String key) {
		nonnull(key); limitData(key, 50);
		return cmpSettings.getString(key, null);
	}
	
	public static void remove(String key) {
		nonnull(key); limitData(key, 50);
		Editor editor = cmpSettings.edit();
		editor.remove(key);
		// commit writes synchronously before returning.
		editor.commit();
	}

	private static void nonnull(String data) {
		if (data == null) {
			throw new NullPointerException("Not null");
		}
	}

	/**
	 * Null passes this check. For example, a 51-character key with limit 50 throws a
	 * RuntimeException whose message gives both 50 and 51.
	 */
	private static void limitData(String data, int limit) {
		if (data != null && data.length() > limit) {
			String errorInfo = String.format("Maximum data limit exceeded: %d characters allowed, you have entered %d characters", limit, data.length());
			throw new RuntimeException(errorInfo);
		}
	}
}

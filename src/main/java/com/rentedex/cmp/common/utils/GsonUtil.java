package com.rentedex.cmp.common.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app's JSON conversions.
 */
public class GsonUtil {

    /**
     * A Gson instance may be shared between threads, so one serves every caller.
     */
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Null or empty json gives null, not an exception.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        // A null object gives null, rather than the text "null" being parsed.
        return json == null ? null : gson.fromJson(json.toString(), clazz);
    }

    public static <T> T fromJson(JSONObject json, Type type) {
        return json == null ? null : gson.fromJson(json.toString(), type);
    }
}

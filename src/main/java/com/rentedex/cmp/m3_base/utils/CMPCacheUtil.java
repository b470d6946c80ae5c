/*
 * A process-wide static key-value store for temporary objects; the map is created on first set,
 * and reads, removes and clears before that do nothing or return null.
 */
package com.rentedex.cmp.m3_base.utils;

import java.util.HashMap;

/**
 * 用来存储一些临时数据
 */
public final class CMPCacheUtil {

    private static HashMap<String, Object> map;

    private CMPCacheUtil() {
    }

    public static Object get(String key) {
        // Returns null both for a missing key and for a key stored with a null value, so callers
        // cannot tell them apart.
        if (map != null && map.containsKey(key)) {
            Object value = map.get(key);
            return value;
        }
        return null;
    }

    public static void set(String key, Object value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    public static void remove(String key) {
        if (map != null) {
            map.remove(key);
        }
    }

    public static void clear() {
        if (map != null) {
            map.clear();
        }
    }
}

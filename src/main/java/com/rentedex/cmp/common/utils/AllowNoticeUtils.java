/*
 * Keeps process-wide boolean flags per id in one static map. Post flags share that map under the
 * id with "_post" appended.
 */
package com.rentedex.cmp.common.utils;

import java.util.HashMap;

public class AllowNoticeUtils {
    /**
     * The map is public and mutable, so other code may replace it or set it to null. For that
     * reason every method checks it for null.
     */
    public static HashMap<String,Boolean> maps = new HashMap<>();

    public static void setMaps(String id,boolean isCanAllow){


        if (maps == null){
            maps = new HashMap<>();
        }
        maps.put(id,isCanAllow);
    }

    public static boolean getStatusById(String id) {
        // An id that was never set reads as false.
        if (maps != null && maps.containsKey(id)) {
           return maps.get(id).booleanValue();
        }
        return false;

    }


    public static final String SHOW_POST_KEY = "_post";

    public static void setMaps_post(String id,boolean isShowPost){

        if (maps == null){
            maps = new HashMap<>();
        }
        // The key is the id plus "_post". For example, id "7" is stored as "7_post", the same key
        // that setMaps("7_post", ...) writes.
        maps.put(id + SHOW_POST_KEY,isShowPost);
    }

    public static boolean getShowPostById(String id) {
        if (maps != null && maps.containsKey(id + SHOW_POST_KEY)) {
            return maps.get(id + SHOW_POST_KEY).booleanValue();
        }
        return false;
    }
}

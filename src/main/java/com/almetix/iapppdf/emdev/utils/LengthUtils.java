package com.almetix.iapppdf.emdev.utils;

public class LengthUtils {
    /**
     * True for null and for a zero-length string. Whitespace counts as content.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

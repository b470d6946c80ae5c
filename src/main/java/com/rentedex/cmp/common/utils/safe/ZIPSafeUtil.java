package com.rentedex.cmp.common.utils.safe;

public class ZIPSafeUtil {

    /**
     * Whether a zip entry name (or path) climbs out of the folder it is unpacked to ("../").
     */
    public static boolean isContainsXXX(String name) {
        if (name == null) {
            return false;
        }
        // Backslashes count as separators, so "..\a" is caught. A name like "a..b" passes.
        String path = name.replace('\\', '/');
        return path.equals("..") || path.startsWith("../") || path.contains("/../") || path.endsWith("/..");
    }
}

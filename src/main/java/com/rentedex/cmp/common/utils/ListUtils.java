package com.rentedex.cmp.common.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

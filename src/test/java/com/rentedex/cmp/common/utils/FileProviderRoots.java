package com.rentedex.cmp.common.utils;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** The support FileProvider keeps its roots in a static cache for the process; each test has other data folders. */
public final class FileProviderRoots {
    /**
     * Empties the private sCache map by reflection. If the field is missing, this fails as
     * IllegalStateException.
     */
    public static void forget() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

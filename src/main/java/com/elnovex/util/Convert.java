package com.elnovex.util;

import java.lang.reflect.Array;

/**
 * Text forms of arrays for logging.
 */
public class Convert {
    private Convert() {
    }

    public static String toString(float[] values, String separator) {
        return join(values, separator);
    }

    public static String toString(byte[] values, String separator) {
        return join(values, separator);
    }

    /**
     * Takes Object so one body serves any primitive array through reflection. Each element is
     * boxed on the way. {1.5f, 2f} with ", " gives "[1.5, 2.0]".
     */
    private static String join(Object values, String separator) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < Array.getLength(values); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(Array.get(values, i));
        }
        return sb.append(']').toString();
    }
}

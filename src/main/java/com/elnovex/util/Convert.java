package com.elnovex.util;

/**
 * Text forms of arrays for logging.
 */
public class Convert {
    private Convert() {
    }

    public static String toString(float[] values, String separator) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.append(']').toString();
    }

    public static String toString(byte[] values, String separator) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.append(']').toString();
    }
}

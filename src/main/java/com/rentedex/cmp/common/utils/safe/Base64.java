package com.rentedex.cmp.common.utils.safe;

/**
 * Base64 text to bytes; line breaks and blanks in the text are skipped.
 */
public class Base64 {

    public static byte[] decode(String text) {
        // DEFAULT flags are used. Malformed input throws IllegalArgumentException.
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}

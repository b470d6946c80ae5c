package com.rentedex.cmp.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class IOUtility {

    /**
     * Writes the text, as UTF-8, to the stream and flushes it.
     */
    public static void copy(String text, OutputStream out) throws IOException {
        // Null text throws NullPointerException. The stream stays open, and the caller closes it.
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}

/*
 * Copies characters from any CharSequence into a char array, and keeps one shared scratch buffer
 * that obtain hands out and recycle returns.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.GetChars;

import com.elnovex.util.ArrayUtils;

public class TextUtils {
    private TextUtils() { /* cannot be instantiated */ }
    
    public static void getChars(CharSequence s, int start, int end,
            char[] dest, int destoff) {
        Class<? extends CharSequence> c = s.getClass();

        // Exact class checks pick each type's bulk getChars; other types use GetChars or a charAt
        // loop that writes end minus start chars from destoff.
        if (c == String.class) {
            ((String) s).getChars(start, end, dest, destoff);
        } else if (c == StringBuffer.class) {
            ((StringBuffer) s).getChars(start, end, dest, destoff);
        } else if (c == StringBuilder.class) {
            ((StringBuilder) s).getChars(start, end, dest, destoff);
        } else if (s instanceof GetChars) {
            ((GetChars) s).getChars(start, end, dest, destoff);
        } else {
            for (int i = start; i < end; i++)
                dest[destoff++] = s.charAt(i);
        }
    }

    private static Object sLock = new Object();
    private static char[] sTemp = null;

    static char[] obtain(int len) {
        char[] buf;

        // Taking the buffer and clearing the slot under the lock means two callers never receive
        // the same array; a missing or too short buffer is replaced.
        synchronized (sLock) {
            buf = sTemp;
            sTemp = null;
        }

        if (buf == null || buf.length < len)
            buf = new char[ArrayUtils.idealCharArraySize(len)];

        return buf;
    }

    /**
     * Buffers longer than 1000 chars are dropped instead of kept.
     */
    static void recycle(char[] temp) {
        if (temp.length > 1000)
            return;

        synchronized (sLock) {
            sTemp = temp;
        }
    }
}

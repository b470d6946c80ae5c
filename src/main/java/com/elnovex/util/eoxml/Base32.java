package com.elnovex.util.eoxml;

import com.elnovex.util.NotImplementedException;

/**
 * Writes numbers as base-32 text using the digits 0-9 then A-V, five bits per character, most
 * significant first. It also reads such text back into a long.
 */
public final class Base32 {

    public static String encode(int value) {
        // Seven characters cover 35 bits, enough for the 32 bits of an int. Thirteen characters
        // cover 65 bits for a long.
        return encode(value, 7);
    }
    
    public static String encode(long value) {
        return encode(value, 13);
    }
    
    public static String encode(long value, int wrapCount) {
        // wrapCount is the number of chars; each char holds 5 bits.
        int len = wrapCount;
        char[] buffer = new char[len];
        int index = len - 1;
        long cursor = value;
        // The buffer is filled from the last character backwards, taking the low five bits each
        // time, so short values are left-padded with '0'. For 37 the low bits give 5, then 1, so
        // encode(37) is "0000015".
        for (; index >= 0; --index) {
            int i = (int) (cursor & 0x1F); // 0001 1111
            buffer[index] = ENCODE[i];
            cursor >>= 5;
        }
        return new String(buffer);
    }
    
    public static String encodeWrap(long value) {
        StringBuilder buffer = new StringBuilder(13);
        long cursor = value;
        // Unpadded form: 37 gives "15". Zero or a negative value gives an empty string because the
        // loop never runs.
        while (cursor > 0) {
            int i = (int) (cursor & 0x1F); // 0001 1111
            char c = ENCODE[i];
            buffer.append(c);
            cursor >>= 5;
        }
        return buffer.reverse().toString();
    }
    
    public static byte[] encode(byte[] data, int off, int len) {
        throw new NotImplementedException();
    }
    
    public static long decode(String value) {
        return decode(value.toCharArray(), 0, value.length());
    }
    
    public static long decode(char[] data, int off, int len) {
        // Only the first 13 characters are read. decode("15") is 1 shifted left by 5, then OR 5,
        // which is 37.
        int c = len > 13 ? 13 : len;
        long result = 0;
        // Chars are read from most to least significant, shifting before each OR.
        for (int i = 0; i < c; ++i) {
            long index = indexOf(data[off + i]);
            result <<= 5;
            result |= index;
        }
        return result;
    }
    
    public static byte[] decode(byte[] data, int off, int len) {
        throw new NotImplementedException();
    }
    
    private Base32() {}
    
    private static byte indexOf(char ch) {
        int index;
        if ('0' <= ch && ch <= '9') {
            index = ch - '0';
        } else if ('A' <= ch && ch <= 'Z') {
            index = ch - 'A' + 10;
        } else {
            // Characters outside 0-9 and A-Z, lowercase letters included, count as 0.
            index = 0;
        }
        return (byte) index;
    }
    
    private static final char[] ENCODE = new char[] { '0', '1', '2', '3', '4', //
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', //
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V' };
    
}

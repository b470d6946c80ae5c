package com.elnovex.util.eoxml;

/**
 * Number to text in 6-bit chars, the companion of {@link Base32} for wider values. The chars are
 * safe in file and entry names.
 */
public final class Base64 {

    private static final char[] ENCODE = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            + "0123456789-_").toCharArray();

    /**
     * Encodes the low bitCount bits of the value, most significant char first: 48 bits give 8
     * chars.
     */
    public static String encode(long value, int bitCount) {
        // Rounds up to whole chars: 48 bits give 8 chars, 50 bits give 9.
        int len = (bitCount + 5) / 6;
        char[] buffer = new char[len];
        long cursor = value;
        for (int index = len - 1; index >= 0; --index) {
            // The last char takes the lowest 6 bits; each shift moves on to the next higher group.
            buffer[index] = ENCODE[(int) (cursor & 0x3F)];
            cursor >>= 6;
        }
        return new String(buffer);
    }

    private Base64() {}
}

package com.rentedex.cmp.common.utils;

public class HexConverter {

    /**
     * Two hex digits a byte, in upper or lower case.
     */
    public static String byteArrayToHexString(byte[] bytes, boolean upperCase) {
        if (bytes == null) {
            return null;
        }
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask undoes sign extension. Byte 0xAB is -85, >> 4 gives -6, and & 0xf gives 10,
            // which is 'a'.
            sb.append(digits.charAt((b >> 4) & 0xf)).append(digits.charAt(b & 0xf));
        }
        return sb.toString();
    }
}

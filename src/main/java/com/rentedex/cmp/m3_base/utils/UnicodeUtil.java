/*
 * Converts strings to and from a backslash-u escaped form. escape keeps letters and digits and
 * writes every other char as a backslash, 'u' and four lowercase hex digits. unescape reverses
 * that, and it also accepts a two-digit form made of a backslash followed by two hex digits. A
 * malformed escape is not an error: unescape keeps the backslash and carries on from the next
 * character.
 */
package com.rentedex.cmp.m3_base.utils;

public class UnicodeUtil {
    /**
     * javaScript escape
     */
    public static String escape(String src) {
        int i;
        char j;
        StringBuilder tmp = new StringBuilder();
        // Six chars are reserved per input char, which is the worst case, where every char becomes
        // a six-char escape.
        tmp.ensureCapacity(src.length() * 6);
        for (i = 0; i < src.length(); i++) {
            j = src.charAt(i);
            // 字母和数字原样保留
            if ((Character.isDigit(j) ||
                    Character.isLowerCase(j) || Character.isUpperCase(j))) {
                tmp.append(j);
            } else {
                tmp.append("\\u");
                // The work is done per UTF-16 char, so a supplementary character becomes two
                // escapes, one for each surrogate half.
                tmp.append(String.format("%04x", (int) j));

            }
        }
        return tmp.toString();
    }

    /**
     * javaScript unescape
     */
    public static String unescape(String src) {
        StringBuilder tmp = new StringBuilder();
        tmp.ensureCapacity(src.length());
        int lastPos = 0, pos = 0;
        char ch;
        while (lastPos < src.length()) {
            // pos is the next backslash at or after lastPos, or -1 if there is none.
            pos = src.indexOf("\\", lastPos);
            if (pos == lastPos) {
                // A backslash as the last char skips the 'u' check, and the hex branch below
                // keeps it as it is.
                if (pos + 1 < src.length() && src.charAt(pos + 1) == 'u') {// u
                    try {
                        // The four hex digits after the 'u' are parsed; for example, "0041" gives
                        // 'A' and moves lastPos six ahead. If fewer than four chars remain,
                        // substring throws and the catch path keeps the backslash.
                        ch = (char) Integer.parseInt(src.substring(pos +
                                2, pos + 6), 16);
                        tmp.append(ch);
                        lastPos = pos + 6;
                    } catch (Exception e) {
                        e.printStackTrace();

                        // 只加一个字符\\
                        tmp.append('\\');
                        // Advancing by one means the 'u' and the text after it are copied as plain
                        // text on later passes.
                        lastPos = lastPos + 1;
                    }
                } else {
                    try {
                        // In the two-digit form, "41" after the backslash gives 'A' and moves
                        // lastPos three ahead.
                        ch = (char) Integer.parseInt(src.substring(pos +
                                1, pos + 3), 16);
                        tmp.append(ch);
                        lastPos = pos + 3;
                    } catch (Exception e) {
                        e.printStackTrace();

                        // 只加一个字符\\
                        tmp.append('\\');
                        lastPos = lastPos + 1;
                    }
                }
            } else {
                // When no backslash remains, the rest of the string is copied and the loop ends.
                if (pos == -1) {
                    tmp.append(src.substring(lastPos));
                    lastPos = src.length();
                } else {
                    // The plain run up to the backslash is copied, and the next pass handles the
                    // escape because pos will then equal lastPos.
                    tmp.append(src.substring(lastPos, pos));
                    lastPos = pos;
                }
            }
        }
        return tmp.toString();
    }


}

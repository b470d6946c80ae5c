/*
 * Builds and parses display names made of a number, a creation time and a title, joined by single
 * spaces, where the number and the title are optional. getName with parts writes the string.
 * getName with a String splits it back into a Name, deciding which parts are present by which
 * leading fields parse as numbers.
 */
package com.elnovex.util.eoxml;

public final class EoxmlFormat {

    public static final String SEPARATOR = " ";

    public static final char SEPARATORCHAR = ' ';

    public static class Name {
        public int mNumber;

        public long mCreateTime;

        public String mTitle;
    }

    public static String getName(int number, long time, String title) {
        StringBuilder buffer = new StringBuilder(128);

        // A number of -1 means none, so getName(-1, 1000, "Notes") gives "1000 Notes" and
        // getName(3, 1000, "My note") gives "3 1000 My note".
        if (number != -1) {
            buffer.append(number);
            buffer.append(SEPARATORCHAR);
        }

        buffer.append(time);

        if (title != null) {
            buffer.append(SEPARATORCHAR);
            buffer.append(title);
        }

        return buffer.toString();
    }

    public static String getName(Name name) {
        return getName(name.mNumber, name.mCreateTime, name.mTitle);
    }

    public static Name getName(String value) {
        /* Format: {$number}{SEPARATOR}{$createTime}{SEPARATOR}{$title} */

        Name name = new Name();
        String[] fields = value.split(SEPARATOR);
        if (fields.length == 1) {
            // A single field gives number 0, not -1, and either a time or a title.
            name.mNumber = 0;
            // parseLong returns -1 when the text is not a number.
            long time = parseLong(value);
            if (time != -1) {
                name.mCreateTime = time;
            } else {
                name.mTitle = value;
            }
        } else if (fields.length == 2) {
            long num = parseLong(fields[0]);
            long time = parseLong(fields[1]);

            if (num != -1) {
                if (time != -1) {
                    name.mNumber = (int) num;
                    name.mCreateTime = time;
                    name.mTitle = null;
                } else {
                    // The first field is numeric but the second is not, so the first is the time
                    // and there is no number, as in "1000 Notes".
                    name.mNumber = -1;
                    name.mCreateTime = num;
                    name.mTitle = fields[1];
                }
            } else {
                name.mNumber = -1;
                name.mCreateTime = -1;
                name.mTitle = value;
            }
        } else {
            long num = parseLong(fields[0]);
            long time = parseLong(fields[1]);

            if (num != -1) {
                if (time != -1) {
                    name.mNumber = (int) num;
                    name.mCreateTime = time;
                    // The title is everything after the second separator, so inner spaces survive.
                    // In "3 1000 My note" the offset is 1 + 4 + 2 = 7, giving "My note".
                    name.mTitle = value.substring(fields[0].length() + fields[1].length() + 2);
                } else {
                    name.mNumber = -1;
                    name.mCreateTime = num;
                    name.mTitle = value.substring(fields[0].length() + 1);
                }
            } else {
                name.mNumber = -1;
                name.mCreateTime = -1;
                name.mTitle = value;
            }
        }

        return name;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    private EoxmlFormat() {
    }

}

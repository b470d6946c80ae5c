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

        // -1 means there is no number, so the name begins with the time field.
        if (number != -1) {
            buffer.append(Base32.encode(number));
            buffer.append(SEPARATORCHAR);
        }

        // Time is Base64-encoded, but getName(String) reads fields back with Long.getLong, so
        // these names do not parse back the same way.
        buffer.append(Base64.encode(time, 48));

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
        // Splitting on a single space makes titles that contain spaces produce more than two
        // fields.
        String[] fields = value.split(SEPARATOR);
        if (fields.length == 1) {
            name.mNumber = 0;
            // Long.getLong reads a system property named by its argument and does not parse the
            // text, so it normally returns the -1 default.
            long time = Long.getLong(value, -1L);
            if (time != -1) {
                name.mCreateTime = time;
            } else {
                name.mTitle = value;
            }
        } else if (fields.length == 2) {
            long num = Long.getLong(fields[0], -1L);
            long time = Long.getLong(fields[1], -1L);

            if (num != -1) {
                if (time != -1) {
                    name.mNumber = (int) num;
                    name.mCreateTime = time;
                    name.mTitle = null;
                } else {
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
            long num = Long.getLong(fields[0], -1L);
            long time = Long.getLong(fields[1], -1L);

            if (num != -1) {
                if (time != -1) {
                    name.mNumber = (int) num;
                    name.mCreateTime = time;
                    name.mTitle = null;
                } else {
                    name.mNumber = -1;
                    name.mCreateTime = num;
                    name.mTitle = fields[1];
                }
            } else {
                name.mNumber = -1;
                name.mCreateTime = -1;
                name.mTitle = value;
            }
        }

        return name;
    }

    private EoxmlFormat() {
    }

}

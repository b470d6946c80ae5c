package com.rentedex.cmp.speech.domain.util;

/**
 * Turns spoken numbers ("三", "第十二个", "两天半", "12") into numbers.
 */
public class Chinese2num {

    private static final String DIGITS = "零一二三四五六七八九";

    private static int digit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c == '两' || c == '俩') {
            return 2;
        }
        if (c == '〇') {
            return 0;
        }
        return DIGITS.indexOf(c);
    }

    private static int unit(char c) {
        switch (c) {
            case '十':
                return 10;
            case '百':
                return 100;
            case '千':
                return 1000;
            case '万':
                return 10000;
            default:
                return 0;
        }
    }

    private static boolean isNumberChar(char c) {
        return digit(c) >= 0 || unit(c) > 0;
    }

    /**
     * Value of a run of number characters: arabic digits, Chinese digits read one by one
     * ("一二"), or Chinese numbers with units ("二十一", "一百零五", "十").
     */
    private static int valueOf(String run) {
        boolean hasUnit = false;
        for (int i = 0; i < run.length(); i++) {
            if (unit(run.charAt(i)) > 0) {
                hasUnit = true;
                break;
            }
        }
        if (!hasUnit) {
            int value = 0;
            for (int i = 0; i < run.length(); i++) {
                value = value * 10 + digit(run.charAt(i));
            }
            return value;
        }
        int total = 0;
        int section = 0;
        int number = 0;
        for (int i = 0; i < run.length(); i++) {
            char c = run.charAt(i);
            int u = unit(c);
            if (u == 0) {
                number = number * 10 + digit(c);
            } else if (u == 10000) {
                total += (section + number) * u;
                section = 0;
                number = 0;
            } else {
                // "十" alone counts as one ten.
                section += (number == 0 ? 1 : number) * u;
                number = 0;
            }
        }
        return total + section + number;
    }

    /**
     * The first number in the text, or -1 when the text holds none.
     */
    public static int strNum2Num(String text) {
        if (text == null) {
            return -1;
        }
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            if (isNumberChar(text.charAt(i))) {
                start = i;
                break;
            }
        }
        if (start < 0) {
            return -1;
        }
        int end = start;
        while (end < text.length() && isNumberChar(text.charAt(end))) {
            end++;
        }
        return valueOf(text.substring(start, end));
    }

    /**
     * A spoken amount such as a day count, as a decimal string: "三天" gives "3", "两天半" gives
     * "2.5", "半天" gives "0.5", "1.5天" gives "1.5". Text without a number is returned as it is.
     */
    public static String parseChineseNumber(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher decimal = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        if (decimal.find()) {
            return decimal.group();
        }
        int value = strNum2Num(text);
        boolean half = text.contains("半");
        if (value < 0) {
            return half ? "0.5" : text;
        }
        return half ? value + ".5" : String.valueOf(value);
    }
}

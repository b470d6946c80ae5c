package com.rentedex.cmp.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();
    // mainland mobile numbers: 11 digits starting with 13..19
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        // trim removes only characters up to U+0020, so a no-break or full-width space counts as
        // text.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Equal text; two nulls are equal.
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Letters and digits, chosen at random.
     */
    public static String RandomString(int length) {
        // A length of 0 gives "". A negative length throws.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // There are 62 equally likely characters, so 10 characters give about 59.5 bits.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A JSON object's members as text; text that is no JSON object gives an empty map.
     */
    public static Map<String, String> convertStringToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (isBlank(json)) {
            return map;
        }
        try {
            // A parse failure is thrown here, before any member is put, so the map comes back
            // empty.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects, arrays and numbers come back as their text.
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            LogUtils.e("StringUtils", e);
        }
        return map;
    }

    public static boolean isPhoneLegal(String phone) {
        // Only the bare 11 digits pass. A "+86" prefix, spaces or dashes fail.
        return phone != null && PHONE.matcher(phone).matches();
    }
}

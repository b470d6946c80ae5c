package com.rentedex.cmp.common.utils;

import android.net.Uri;

public class UrlUtils {

    public static String splicingUrl(String url, String key, String value) {
        return splicingUrl(url, key, value, true);
    }

    /**
     * Adds key=value to the query of url, before any "#" fragment; with encode the value is
     * URL-encoded.
     */
    public static String splicingUrl(String url, String key, String value, boolean encode) {
        if (url == null) {
            return null;
        }
        String fragment = "";
        // The fragment is cut off first so the parameter lands in the query: "a?x=1#top" becomes
        // "a?x=1&k=v#top".
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String param = key + "=" + (value == null ? "" : encode ? Uri.encode(value) : value);
        // No extra "&" follows a trailing "?" or "&". The key is never encoded.
        String sep = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + sep + param + fragment;
    }
}

/*
 * Turns a Uri into a path string, adds back any fragment after a '#', and returns null for a null
 * Uri.
 */
package com.rentedex.cmp.m3_base.utils;

import android.net.Uri;

public class UriUtils {


    public static String getFilePathByFileUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getFragment() != null) {
            return uri.getPath() + "#" + uri.getFragment();
        } else {
            return uri.getPath();
        }
    }
}

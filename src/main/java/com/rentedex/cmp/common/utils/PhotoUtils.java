package com.rentedex.cmp.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {

    /**
     * Saves the picture to the gallery; the Uri of the new entry as text, null when it failed.
     */
    public static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        // The bitmap is compressed into a new gallery entry; any failure gives null.
        return MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
    }

    /**
     * The same lookup as ImageUrlUtil.getPath, with the same null cases.
     */
    public static String getPath(Context context, Uri uri) {
        return ImageUrlUtil.getPath(context, uri);
    }
}

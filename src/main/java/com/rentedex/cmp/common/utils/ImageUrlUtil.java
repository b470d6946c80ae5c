package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUrlUtil {

    /**
     * Local path of an image Uri (file:// or a MediaStore content://); null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // The path is taken as it is, without checking that the file exists.
            return uri.getPath();
        }
        // Other Uris are asked for the DATA column. Providers that lack it give null or throw, and
        // both end in null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            LogUtils.e("ImageUrlUtil", e);
        }
        return null;
    }
}

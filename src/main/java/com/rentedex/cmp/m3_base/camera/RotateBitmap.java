package com.rentedex.cmp.m3_base.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the rotation a photo's EXIF data asks for, and rotates bitmaps.
 */
public class RotateBitmap {

    /**
     * Maps the EXIF orientation to clockwise degrees. Orientations that also mirror the image fall
     * to the default, so they give 0 and no flip is applied.
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as upright, so callers leave the bitmap as it is.
            return 0;
        }
    }

    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        // degree % 360 covers 0, 360 and -360. The input itself comes back here, not a new bitmap,
        // so a caller must not recycle it in that case.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 degrees the result has width and height swapped, e.g. 400x300 becomes
        // 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

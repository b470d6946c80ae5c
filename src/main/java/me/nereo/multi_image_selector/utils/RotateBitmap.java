/*
 * Decodes an image file and turns it upright using its EXIF orientation tag. rotateBitmap reads
 * the tag, decodes the full file and, for 90, 180 or 270 degree tags, passes the bitmap to
 * rotateImage. Other tags, such as mirrored ones, leave the bitmap as decoded.
 */
package me.nereo.multi_image_selector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class RotateBitmap {
    /**
     *  读取图片的旋转属性并按其旋转图片
     * @param path 图片绝对路径
     * @return 旋转后的bitmap
     */
    public static final Bitmap rotateBitmap(String path) {
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap= rotateImage(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap=rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateImage(bitmap, 270);
                break;
        }
        return bitmap;
    }
    public final static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Makes a new bitmap through the rotation matrix with filtering on. For 90 and 270
        // degrees, width and height swap, so a 400x300 source becomes 300x400.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),matrix, true);
    }
}

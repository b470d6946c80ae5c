package com.rentedex.cmp.lib_http.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形图片：裁成内切圆
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * This string feeds both the disk cache key and hashCode. Changing it means images already
     * cached with this crop are no longer found.
     */
    private static final String ID = "com.rentedex.cmp.lib_http.glide.GlideCircleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide builds the disk cache key from this digest, so it must depend only on ID while
        // every instance crops the same way.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Every instance crops identically, so any two are equal. hashCode returns one constant to
        // stay consistent with this.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}

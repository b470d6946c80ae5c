package com.rentedex.cmp.lib_http.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形图片加描边：裁成内切圆后沿边画一圈 strokeWidth 像素、strokeColor 颜色的圆环
 */
public class GlideCircleBorderTransform extends BitmapTransformation {
    private static final String ID = "com.rentedex.cmp.lib_http.glide.GlideCircleBorderTransform";
    private final int strokeWidth;
    private final int strokeColor;

    public GlideCircleBorderTransform(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop leaves transparent corners, and the ring is drawn onto the same pooled
        // bitmap.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // A stroke is centred on its path, so the radius shrinks by half the width: size 100 and
        // width 4 give radius 48 and a ring from 46 to 50.
        float size = Math.min(circle.getWidth(), circle.getHeight());
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - strokeWidth) / 2f, paint);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The "_" keeps width 1 with colour 23 apart from width 12 with colour 3. The key, equals
        // and hashCode must use the same fields.
        messageDigest.update((ID + strokeWidth + "_" + strokeColor).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform && ((GlideCircleBorderTransform) o).strokeWidth == strokeWidth
                && ((GlideCircleBorderTransform) o).strokeColor == strokeColor;
    }

    @Override
    public int hashCode() {
        return (ID + strokeWidth + "_" + strokeColor).hashCode();
    }
}

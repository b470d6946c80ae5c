/*
 * Loads an image file scaled down to about a requested size. decodeSampledBitmapFromResource first
 * reads only the image bounds. It then picks a power-of-two sample size with calculateInSampleSize
 * and decodes the pixels at that reduced size. For a 4000x3000 image and a 1000x750 target, the
 * halves are 2000x1500. Size 2 is taken because 2000 > 1000 and 1500 > 750. Doubling stops there
 * because 2000/2 is not > 1000, so the bitmap decodes at 2000x1500.
 */
package me.nereo.multi_image_selector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapCompress {
    /**
     * 计算采样率
     * @param options 配置信息
     * @param reqWidth 目标width
     * @param reqHeight 目标height
     * @return 采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        /* 资源文件实际宽高 */
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        /* 说明资源文件大于我们想要加载图片的宽高，否则不用处理 */
        if (height > reqHeight || width > reqWidth) {
            /* 生成为2的幂次方值 */
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Both halves must still exceed the target, so neither side of the result ever drops
            // below the requested size.
            while ((halfHeight / sampleSize) > reqHeight
                    && (halfWidth / sampleSize) > reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * 按采样率解码图片，尺寸不断减半直到接近目标尺寸
     * @return 一个bitmap对象
     */
    public static Bitmap decodeSampledBitmapFromResource(
            String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName,options);
        /* 设置采样率 */
        options.inSampleSize = BitmapCompress.calculateInSampleSize(options, reqWidth, reqHeight);
        /* 设置该参数为false值才能返回一个bitmap对象 */
        options.inJustDecodeBounds = false;
        // The same options object is reused, so only inSampleSize and inJustDecodeBounds differ
        // from the first pass.
        Bitmap sampleBitmap = BitmapFactory.decodeFile(pathName,options);
        return sampleBitmap;
    }
}

package com.rentedex.cmp.plugins.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapCompress {


    // 计算缩放比例
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的高宽
        int[] cur = {options.outHeight, options.outWidth};
        // 目标图片的高宽
        int[] tag = {reqHeight, reqWidth};
        // 初始化缩放比例
        int inSampleSize = 1;
        // Only images larger than the target in either dimension are shrunk; otherwise the factor
        // stays 1.
        if (cur[0] > tag[0] || cur[1] > tag[1]) {
            // 计算原始图片高宽的一半
            int halfHeight = cur[0] / 2;
            int halfWidth = cur[1] / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > tag[0] && (halfWidth / inSampleSize) > tag[1]) {
                // Doubling stops once either half would reach the target. Example: 4000x3000 to
                // 1000x750 gives halves 2000x1500, so the factor goes 1, 2, then stops at 2,
                // because 1000 is no longer larger than 1000.
                inSampleSize *= 2;
            }
        }
        // Both sizes at -1 means the bounds decode could not read the file; a fixed factor of 4 is
        // used then.
        if (cur[0] == -1 && cur[1]==-1) {
            inSampleSize = 4;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {
        // 从文件中获取图片的属性，不占用内存
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into options, without pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName,options);

        // 计算压缩比例
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 解析bitmap
        options.inJustDecodeBounds = false;
		// The second pass decodes using the computed factor; it may return null if the file cannot
		// be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(pathName,options);

        return bitmap;
    }
}

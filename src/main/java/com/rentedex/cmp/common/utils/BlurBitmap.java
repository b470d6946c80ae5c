/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur at radius 25, the largest the
 * intrinsic accepts. It returns a new bitmap of the same size and config and does not change the
 * input.
 */
package com.rentedex.cmp.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmap {
    private static final float BITMAP_SCALE = 1f;    //设置位图的缩小比例
    private static final float BLUR_RADIUS = 25f;    //模糊度,默认25  0<BLUR_RADIUS<=25

    public static Bitmap blur(Context context, Bitmap image) {
        Bitmap inputBitmap = image;
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(),inputBitmap.getConfig());    //用来接收模糊化后的结果

        RenderScript rs = RenderScript.create(context);
        // Element.U8_4 means four 8-bit channels per pixel, so the input bitmap has to use a
        // matching config such as ARGB_8888.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        // Moves the blurred result into outputBitmap. The allocations, script and context below
        // can then be destroyed without losing it.
        allOut.copyTo(outputBitmap);
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }
}

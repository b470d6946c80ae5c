/*
 * Bitmap helpers: one crops a bitmap to a view's long-to-short side ratio, and the other renders a
 * drawable into a new bitmap at its intrinsic size.
 */
package com.rentedex.cmp.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

object BitmapUtil {
    @JvmStatic
    fun cropBottom(bitmap: Bitmap, view: View): Bitmap {
        if (view.measuredWidth == 0) {
            return bitmap
        }
        val max = Math.max(view.measuredHeight, view.measuredWidth)
        val min = Math.min(view.measuredHeight, view.measuredWidth)
        val width = bitmap.width
        // This is the height that matches the view's ratio at the bitmap's width. For a 1080x1920
        // view and a 720-wide bitmap, i = 1920*720/1080 = 1280.
        val i = max * width / min
        if (i > bitmap.height) {
            return bitmap
        }
        // Only an eighth of the extra height is cut from the top, and the rest from the bottom.
        // For a bitmap 1600 high, y = (1600-1280)/8 = 40, which keeps rows 40 to 1319.
        val y = (bitmap.height - i) / 8
        return Bitmap.createBitmap(bitmap, 0, y, width, i, null, false)
    }

    /**
     *  Drawable转Bitmap
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // ARGB_8888 keeps the alpha channel for drawables that are not opaque; opaque ones use the
        // smaller RGB_565.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }
}

package com.almetix.iapppdf.common.bitmaps;

import android.graphics.Bitmap;

/**
 * A bitmap handed out by the bitmap cache.
 */
public class BitmapRef {
    /**
     * Held as given; this class never copies or recycles the bitmap.
     */
    private final Bitmap bitmap;

    public BitmapRef(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

/*
 * Leaf graphics node holding an Android Bitmap that can be read and replaced.
 */
package com.elnovex.eink.data;

import android.graphics.Bitmap;

public interface ImageNode extends GraphicsNode {
    public Bitmap getBitmap();
    public void setBitmap(Bitmap bitmap);
}

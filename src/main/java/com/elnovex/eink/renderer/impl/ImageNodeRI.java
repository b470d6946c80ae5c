/*
 * Draws an ImageNode's bitmap at its natural pixel size with its top-left corner at the node's
 * local origin. getBounds derives the rectangle from the bitmap size, and draw reads it before
 * calling primitivePaint, which uses it as the drawing position.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.style.InkPaint;

public class ImageNodeRI extends GraphicsNodeRI {
    private RectF mBounds;

    public ImageNodeRI(GraphicsNode data) {
        super(data);
    }
    
    @Override
    public ImageNode getData() {
        return (ImageNode)super.getData();
    }
    
    @Override
    protected RectF getBounds() {
        if ((mDirtyFlags & DIRTY_BOUNDS) != 0) {
            // Missing data or bitmap gives null bounds, which makes draw return before painting.
            if (getData() != null && getData().getBitmap() != null) {
                Bitmap bitmap = getData().getBitmap();                 
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();               
                // The cached RectF is reused when present; a 200×100 bitmap gives (0,0,200,100).
                if (mBounds == null) {
                    mBounds = new RectF(0, 0, w, h);  
                } else {
                    mBounds.set(0, 0, w, h);
                }                  
            } else {
                mBounds = null;
            }
            mDirtyFlags &= ~DIRTY_BOUNDS;
        }
        return mBounds;
    }
    
    @Override
    protected void primitivePaint(Canvas canvas, InkPaint paint) {
        if (getData() != null && getData().getBitmap() != null) {
            // mBounds was filled by the getBounds call in draw, so the bitmap lands at (0,0) in
            // local coordinates.
            canvas.drawBitmap(getData().getBitmap(), mBounds.left, mBounds.top, paint);
        }
    }

    public void setValue(Integer value) {
        
    }
    
}

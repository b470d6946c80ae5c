/*
 * Handle that draws a drawable at its intrinsic size placed at a point. For every position except
 * 9 the drawable is centred on the point, and setPoint and getPoint convert between the point and
 * the drawable's bounds using the stored offset.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSelectionItem extends SelectionItem {
    private Drawable mDrawable = null;
    private Rect mBounds = new Rect();
    private int mOffsetX = 0;
    private int mOffsetY = 0;
    
    public DrawableSelectionItem(int position, Drawable drawable) {
        super(position);
        mDrawable = drawable;
        mBounds.set(0 , 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        computeOffset();
    }

    @Override
    public void setPoint(float x, float y) {
        // Example: a 40 by 20 drawable set to (100.4, 50) gets its left-top at (80, 40), and
        // getPoint gives back (100, 50).
        mBounds.offsetTo(Math.round(x) + mOffsetX, Math.round(y) + mOffsetY);
        Drawable dr = getDrawable();
        // Invalidates once before and once after changing the bounds, so invalidation is requested
        // with both the old and the new bounds.
        dr.invalidateSelf();
    	dr.setBounds(mBounds);
        dr.invalidateSelf();
    }

    @Override
    public void getPoint(Point outPoint) {
        outPoint.x = mBounds.left - mOffsetX;
        outPoint.y = mBounds.top - mOffsetY;
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public boolean intersectsItem(float x, float y) {
        return mBounds.contains((int)x, (int)y);
    }
    
    private void computeOffset() {
        if (mPosition == 9) {
            mOffsetX = 0;
            mOffsetY = 0;
        } else {
            // Half-size offsets; for odd sizes, integer division drops the half pixel.
            mOffsetX = -mBounds.width()/2;
            mOffsetY = -mBounds.height()/2;
        }
    }
}

/*
 * Tracks the bounding box of a pointer path to decide whether it was a tap: stratTrace starts the
 * box at the down point, trace grows it, and isClick accepts it when both sides are within the
 * tolerance scaled by density.
 */
package com.elnovex.widget.ui;

import android.graphics.RectF;

public class Clicker {
    private static final float TOLERATE = 5;

    private RectF mBound = new RectF();
    private float mTolerate = TOLERATE;
    private float mDensity = 1.0f;

    public void stratTrace(float x, float y) {
        mBound.left = x;
        mBound.right = x;
        mBound.top = y;
        mBound.bottom = y;
    }

    public void trace(float x, float y) {
        RectF bound = mBound;
        bound.left = Math.min(x, bound.left);
        bound.right = Math.max(x, bound.right);
        bound.top = Math.min(y, bound.top);
        bound.bottom = Math.max(y, bound.bottom);
    }

    public boolean isClick() {
        // Example: tolerance 5 and density 2 allow a spread of up to 10 each way; getX and getY
        // give the box centre.
        return mBound.width() <= mTolerate * mDensity
                && mBound.height() <= mTolerate * mDensity;
    }

    public void setTolearte(float tolerate) {
        mTolerate = tolerate;
    }

    public float getX() {
        return mBound.left + mBound.width() / 2;
    }

    public float getY() {
        return mBound.top + mBound.height() / 2;
    }

    public void setDensity(float density) {
        mDensity = density;
    }
}

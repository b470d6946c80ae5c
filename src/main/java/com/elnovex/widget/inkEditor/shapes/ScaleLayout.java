/*
 * Shows one child view through a combined transform, the element matrix applied first and then the
 * view matrix, all kept in mMatrix. Drawing goes forward through mMatrix, touch points come back
 * through its inverse, and a child's dirty rectangles are sent forward so its parent repaints the
 * right screen area. Each setter rebuilds both matrices, so every path sees the same transform.
 * Touch handling follows one child from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ScaleLayout extends ViewGroup {

    private static final Matrix IDENTITY_MATRIX = new Matrix();
    /**
     * The matrices start as identity and are only replaced through the two setters, which keep
     * mMatrix equal to mViewMatrix concatenated with mElementMatrix and mInvertMatrix its inverse.
     */
    private Matrix mViewMatrix = new Matrix();
    private Matrix mElementMatrix = new Matrix();
    private Matrix mMatrix = new Matrix();
    private Matrix mInvertMatrix = new Matrix();
    private View mMotionTarget;
    /**
     * Scratch storage reused on every touch and invalidate call so no objects are allocated; their
     * contents are only valid inside one call.
     */
    private float[] mTempPoint = new float[2];
    private RectF mTempRectF = new RectF();
    
    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns early when the matrix is unchanged, so the concat and inversion are skipped.
     */
    public void setViewTransform(Matrix m) {
        if (mViewMatrix.equals(m)) {
            return;
        }
        mViewMatrix.set(m);
        mMatrix.setConcat(m, mElementMatrix);
        mMatrix.invert(mInvertMatrix);
    }
    
    public void setElementTransform(Matrix m) {
        // A null element transform counts as identity.
        if (m == null) {
            m = IDENTITY_MATRIX;
        }
        if (mElementMatrix.equals(m)) {
            return;
        }
        mElementMatrix.set(m);
        mMatrix.setConcat(mViewMatrix, m);
        mMatrix.invert(mInvertMatrix);
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        RectF dirtyRect = mTempRectF;
        // The dirty rectangle arrives in the child's coordinates; it is shifted by the child's
        // offset and then mapped by mMatrix into this layout's drawn coordinates, then rounded
        // outward so no edge pixel is lost.
        dirtyRect.set(dirty);
        dirtyRect.offset(location[0], location[1]);
        mMatrix.mapRect(dirtyRect);
        dirtyRect.roundOut(dirty);
        // Zeroing the location keeps the superclass from adding the child offset a second time,
        // since it is already part of the mapped rectangle.
        location[0] = location[1] = 0;
        return super.invalidateChildInParent(location, dirty);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int      action = ev.getAction();
        float[]  T = mTempPoint;
        
        T[0] = ev.getX();       // one pointer is good enough
    
        T[1] = ev.getY();
        // Undoes the drawing transform: if the combined matrix scales by 2, a touch at (100, 60)
        // maps to (50, 30).
        mInvertMatrix.mapPoints(T);
        
        final float  x = T[0]; // save converted point
        final float  y = T[1];
        
        if (action == MotionEvent.ACTION_DOWN) {
            // A second ACTION_DOWN drops any earlier target, so a stale one never receives the new
            // gesture.
            if (mMotionTarget != null) {
                // this is weird, we got a pen down, but we thought it was
                // already down previously...
                mMotionTarget = null;
            }
            // While pointer is down, everything is handled by current child.
            // Note, we only used the first ShapeLayout which fills the incoming
            // canvas.
            View child = getChildAt(0);
            float dx = x - child.getLeft();
            float dy = y - child.getTop();
            // Hit test in untransformed layout coordinates; with the child at left 10, top 10, the
            // point (50, 30) gives dx 40, dy 20 and is inside a child at least 41 by 21.
            if (dx >= 0 && dy >= 0 && dx < child.getWidth() && dy < child.getHeight()) {
                // This changes the caller's MotionEvent in place; later handlers see the
                // child-relative location.
                ev.setLocation(dx, dy);        // into view coordinate system
                if (child.dispatchTouchEvent(ev)) {
                    mMotionTarget = child;     // this view wants subsequent events!
                    return true;
                }
            }
        }
    
        View target = mMotionTarget;
        if (target != null) {
            // The target is cleared before the final event is dispatched, so the next gesture
            // starts fresh even if the child throws or keeps state.
            boolean finished = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
            // make sure we clear this in case view does
            if (finished) {
                mMotionTarget = null;
            }
            ev.setLocation(x - target.getLeft(), y - target.getTop());
            return target.dispatchTouchEvent(ev);
        }
        // Events with no target, including an ACTION_DOWN the child did not consume, are reported
        // as not handled.
        return false;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The save and restore keep mMatrix from leaking into the drawing of anything after this
        // child.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return ret;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured but do not affect this layout's own size, which comes only from
        // the suggested minimum resolved against the parent's specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int desireWidth = Math.max(0, getSuggestedMinimumWidth());
        int desireHeight = Math.max(0, getSuggestedMinimumHeight());

        int width;
        int height;

        width = resolveSize(desireWidth, widthMeasureSpec);
        height = resolveSize(desireHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child.getVisibility() == View.GONE) {
            return;
        }
        // The cast works because the generate methods below always produce this class's
        // LayoutParams.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int x = lp.x;
        int y = lp.y;
        // Places the child at its x and y offsets at its measured size; the transform is applied
        // only at draw time, not here.
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
    
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Offset of the child inside the layout in untransformed coordinates; both stay 0 when
         * built from attributes or copied from other params.
         */
        public int x;
        public int y;
        
        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
        
    }
}

/*
 * Hosts one child view and draws it through a combined transform built from a view matrix and an
 * element matrix. Touches and invalidation rectangles are mapped so they match that transform.
 * Each setter recomputes the product and its inverse, which drawing, invalidation and touch
 * dispatch all share. Only the first child is laid out, hit-tested and positioned from the custom
 * layout params, and the layout's own size comes from its minimum size and the parent's spec, not
 * from the child.
 */
package com.elnovex.widget.ui;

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
    /**
     * Used in place of a null element transform; it is never modified here.
     */
    private static final Matrix IDENTITY_MATRIX = new Matrix();
    /**
     * Child that accepted the last ACTION_DOWN; it receives the rest of the gesture until UP or
     * CANCEL.
     */
    private View mMotionTarget;
    private Matrix mViewMatrix = new Matrix();
    private Matrix mElementMatrix = new Matrix();
    /**
     * Product of the view and element matrices, so a child point goes through the element matrix
     * first and then through the view matrix.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Inverse of mMatrix, used to bring touch points back into untransformed layout space.
     */
    private Matrix mInvertMatrix = new Matrix();
    /**
     * Scratch buffers reused on each touch event and invalidation.
     */
    private float[] mTempPoint = new float[2];
    private RectF mTempRectF = new RectF();

    public void setViewTransform(Matrix matrix) {
        // Equality compares matrix values, so passing the same content again does nothing.
        if (!mViewMatrix.equals(matrix)) {
            mViewMatrix.set(matrix);
            mMatrix.setConcat(matrix, mElementMatrix);
            mMatrix.invert(mInvertMatrix);
        }
    }
    
    public void setElementTransform(Matrix matrix) {
        matrix = (matrix == null) ? IDENTITY_MATRIX : matrix;
        
        if (!mElementMatrix.equals(matrix)) {
            mElementMatrix.set(matrix);
            mMatrix.setConcat(mViewMatrix, matrix);
            mMatrix.invert(mInvertMatrix);
        }
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        final RectF rectf = mTempRectF;
        rectf.set(dirty);
        rectf.offset(location[0], location[1]);
        mMatrix.mapRect(rectf);
        rectf.roundOut(dirty);
        location[0] = location[1] = 0;
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float[] tempPoint = mTempPoint;
        tempPoint[0] = ev.getX();
        tempPoint[1] = ev.getY();
        mInvertMatrix.mapPoints(tempPoint);
        final float x = tempPoint[0];
        final float y = tempPoint[1];
        
        // A new gesture drops any previous target and hit-tests only the first child; if that
        // child does not consume the down event, nothing is captured and the event goes unhandled.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mMotionTarget != null) {
                mMotionTarget = null;
            }
            
            final View child = getChildAt(0);
            final float tx = x - child.getLeft();
            final float ty = y - child.getTop();
            
            // The right and bottom edges are exclusive.
            if (tx >= 0 && ty >= 0 && tx < child.getWidth() && ty < child.getHeight()) {
                ev.setLocation(tx, ty);
                if (child.dispatchTouchEvent(ev))  {
                    mMotionTarget = child;
                    return true;
                }
            }
        }
        
        View target = mMotionTarget;
        if (target == null) {
            return false;
        }
        
        // UP and CANCEL end the capture, but that final event is still delivered to the target
        // below.
        final boolean cancel = (action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_UP);
        if (cancel) {
            mMotionTarget = null;
        }
        
        // The event is changed in place to child coordinates, so the caller's MotionEvent keeps
        // these values afterwards.
        ev.setLocation(x - target.getLeft(), y - target.getTop());
        return target.dispatchTouchEvent(ev);
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Applies the combined transform only around the child's draw; restoreToCount undoes it so
        // the layout's other drawing is unaffected.
        final int saveCount = canvas.save();
        canvas.concat(mMatrix);
        final boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's specs unchanged, and their sizes do not feed
        // into this layout's size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int width = resolveSize(Math.max(0, getSuggestedMinimumWidth()),
                widthMeasureSpec);
        final int height = resolveSize(Math.max(0, getSuggestedMinimumHeight()),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final View child = getChildAt(0);
        
        // A GONE child is not laid out again and keeps its previous bounds.
        if (child.getVisibility() == GONE) {
            return;
        }
        
        // The cast holds because checkLayoutParams makes added children carry ScaleLayout params.
        // Params from XML or converted ones leave mX and mY at 0, which puts the child at the
        // top-left.
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int childLeft = lp.mX;
        final int childTop = lp.mY;
        child.layout(childLeft, childTop,
                childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
    }

    @Override
    public ScaleLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ScaleLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
    
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Child's left and top in untransformed layout coordinates, before the matrices apply.
         */
        public int mX;
        public int mY;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            mX = x;
            mY = y;
        }
        
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context) {
        super(context);
    }
}

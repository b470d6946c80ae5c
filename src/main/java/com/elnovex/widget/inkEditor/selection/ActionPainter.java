/*
 * Keeps a rectangle's four corners in view coordinates as an abstract Drawable, composing an
 * origin, an action and a view matrix, and keeps the drawable's bounds and hit region in step with
 * them. init sets the rectangle, origin matrix and inset, while setActionTransform and
 * setViewTransform each replace one matrix, and every one of them ends in update. update
 * transforms the corners, pushes them outward when the inset is above 1, lets the subclass rebuild
 * its drawing through updateDrawable, stores the hit region, then moves the bounds. Subclasses
 * draw from the protected corner fields.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import com.elnovex.eink.util.Helper;

public abstract class ActionPainter extends Drawable {
    
    public static final int DEFAULT_INSET = 8;
    
    public static final int MIN_SIZE = 16;

    /**
     * Bounds are grown by this on each side beyond the hit region; the region itself is not grown.
     */
    private static final int DIRTY_INSET = 2;
    
    /**
     * Corner points after the full transform and inset, written by update and read by subclasses
     * and the getters.
     */
    protected PointF mLeftTop = new PointF();
    protected PointF mRightTop = new PointF();
    protected PointF mLeftBottom = new PointF();
    protected PointF mRightBottom = new PointF();
    
    protected Region mRegion = new Region();
    
    protected Matrix mOriginMarix;
    protected RectF mOriginRectF;

    protected Matrix mViewMatrix;
    protected Matrix mActionMatrix;
    
    protected int mInset;
    
    /**
     * Remembers how the last action matrix was composed so a later view change rebuilds in the
     * same order.
     */
    private boolean mPreConcat;
    
    public ActionPainter() {
        mOriginMarix = new Matrix();
        mOriginRectF = new RectF();
        mViewMatrix = new Matrix(); 
        mActionMatrix = new Matrix();

        mInset = 0;
    }
    
    protected void updateRegion(Rect rect) {
        mRegion.set(rect);
    }
    
    public void init(RectF rect, Matrix matrix) {
        init(rect, matrix, DEFAULT_INSET);
    }
    
    /**
     * A null matrix leaves the previous origin matrix in place (identity on a new painter), while
     * the rectangle and inset are always replaced.
     */
    public void init(RectF rect, Matrix matrix, int insetSize) {
        mOriginRectF.set(rect);
        if (matrix != null) {
            mOriginMarix.set(matrix);
        }
        mInset = insetSize;
        update(false);
    }
        
    /**
     * Null resets to identity. The view matrix is always applied last, after the origin and action
     * matrices.
     */
    public void setViewTransform(Matrix matrix) {
        if (matrix == null) {
            mViewMatrix.reset();
        } else {
            mViewMatrix.set(matrix);
        }
        update(mPreConcat);
    }
    
    public void setActionTransform(Matrix matrix) {
        setActionTransform(matrix, false);
    }
    
    /**
     * With preConcat the action matrix runs before the origin matrix, in the rectangle's own
     * coordinates; otherwise it runs after it. Null resets the action to identity.
     */
    public void setActionTransform(Matrix matrix, boolean preConcat) {
        if(matrix == null) {
            mActionMatrix.reset();
        } else {
            mActionMatrix.set(matrix);
        }
        mPreConcat = preConcat;
        update(preConcat);
    }
        
    protected abstract void updateDrawable(Matrix matrix);

    protected void update(boolean preConcat) {
        Matrix matrix = new Matrix();
        RectF rectF = new RectF();

        rectF.set(mOriginRectF);
        matrix.set(mOriginMarix);
        
        if (preConcat) {
            matrix.preConcat(mActionMatrix);
        } else {
            matrix.postConcat(mActionMatrix);
        }
        matrix.postConcat(mViewMatrix);
        
        // Corners start from the untransformed rectangle and are mapped one by one, so a rotation
        // yields a true quadrilateral, not an axis-aligned box.
        mLeftTop.x = rectF.left;
        mLeftTop.y = rectF.top;
        mLeftBottom.x = rectF.left;
        mLeftBottom.y = rectF.bottom;
        mRightTop.x = rectF.right;
        mRightTop.y = rectF.top;
        mRightBottom.x = rectF.right;
        mRightBottom.y = rectF.bottom;

        
        Helper.transform(matrix, mLeftTop, mLeftTop);
        Helper.transform(matrix, mLeftBottom, mLeftBottom);
        Helper.transform(matrix, mRightTop, mRightTop);
        Helper.transform(matrix, mRightBottom, mRightBottom);
        
        // The subclass receives the combined matrix; the inset below moves only the corner points,
        // not this matrix.
        Matrix drawableMatrix = new Matrix();
        drawableMatrix.set(matrix);
        
        // All four new corners are computed from the unmoved corners before any field is
        // overwritten, because each computation reads its two neighbours. An inset of 0 or 1
        // leaves the corners as transformed.
        if(mInset > 1) {
            PointF leftTop = computeInsetLeftTop(mInset);
            PointF leftBottom = computeInsetLeftBottom(mInset);
            PointF rightTop = computeInsetRightTop(mInset);
            PointF rightBottom = computeInsetRightBottom(mInset);
            mLeftTop.set(leftTop);
            mLeftBottom.set(leftBottom);
            mRightTop.set(rightTop);
            mRightBottom.set(rightBottom);
        }
        
        // The bounding box of the four corners replaces the rectangle copy, and roundOut widens it
        // to whole pixels, e.g. left 9.3 becomes 9 and right 40.2 becomes 41.
        mapRectF(rectF);
        Rect rect = new Rect();
        rectF.roundOut(rect);
        
        // updateDrawable runs before updateRegion so a subclass can build its region from the path
        // it has just made.
        updateDrawable(drawableMatrix);
        updateRegion(rect);
        
        // Bounds are the region box grown by DIRTY_INSET, e.g. (10,10,50,30) becomes (8,8,52,32).
        // invalidateSelf is called with the old bounds and again with the new ones, so a callback
        // that repaints by bounds covers both areas.
        rect.inset(-DIRTY_INSET, -DIRTY_INSET);
        invalidateSelf();
        setBounds(rect);
        invalidateSelf();
    }
    
    /**
     * Moves a corner outward by inset along both adjacent edges. With top-left (0,0), top-right
     * (100,0), bottom-left (0,50) and inset 8, the edge extensions give (-8,0) and (0,-8), their
     * midpoint (-4,-4) lies about 5.66 away, and extending that far again gives (-8,-8). The other
     * three methods do the same for their corners.
     */
    private PointF computeInsetLeftTop(float inset) {
        PointF pa = new PointF();
        PointF pb = new PointF();
        coumputeLineExtendPoint(mRightTop, mLeftTop, inset, pa);
        coumputeLineExtendPoint(mLeftBottom, mLeftTop, inset, pb);
        PointF pInset = new PointF();
        pInset.x = (pa.x + pb.x) / 2;
        pInset.y = (pa.y + pb.y) / 2;
        float dist = getDistance(mLeftTop, pInset);
        coumputeLineExtendPoint(mLeftTop, pInset, dist, pInset);
        return pInset;
    }
    
    private PointF computeInsetRightTop(float inset) {
        PointF pa = new PointF();
        PointF pb = new PointF();
        coumputeLineExtendPoint(mLeftTop, mRightTop, inset, pa);
        coumputeLineExtendPoint(mRightBottom, mRightTop, inset, pb);
        PointF pInset = new PointF();
        pInset.x = (pa.x + pb.x) / 2;
        pInset.y = (pa.y + pb.y) / 2;
        float dist = getDistance(mRightTop, pInset);
        coumputeLineExtendPoint(mRightTop, pInset, dist, pInset);
        return pInset;
    }
    
    private PointF computeInsetLeftBottom(float inset) {
        PointF pa = new PointF();
        PointF pb = new PointF();
        coumputeLineExtendPoint(mLeftTop, mLeftBottom, inset, pa);
        coumputeLineExtendPoint(mRightBottom, mLeftBottom, inset, pb);
        PointF pInset = new PointF();
        pInset.x = (pa.x + pb.x) / 2;
        pInset.y = (pa.y + pb.y) / 2;
        float dist = getDistance(mLeftBottom, pInset);
        coumputeLineExtendPoint(mLeftBottom, pInset, dist, pInset);
        return pInset;
    }
    
    private PointF computeInsetRightBottom(float inset) {
        PointF pa = new PointF();
        PointF pb = new PointF();
        coumputeLineExtendPoint(mRightTop, mRightBottom, inset, pa);
        coumputeLineExtendPoint(mLeftBottom, mRightBottom, inset, pb);
        PointF pInset = new PointF();
        pInset.x = (pa.x + pb.x) / 2;
        pInset.y = (pa.y + pb.y) / 2;
        float dist = getDistance(mRightBottom, pInset);
        coumputeLineExtendPoint(mRightBottom, pInset, dist, pInset);
        return pInset;
    }
        
    public void getLeftTopPoint(PointF point) {
        point.set(mLeftTop);
    }

    public void getRightBottomPoint(PointF point) {
        point.set(mRightBottom);
    }

    public void getRightTopPoint(PointF point) {
        point.set(mRightTop);
    }

    public void getLeftBottomPoint(PointF point) {
        point.set(mLeftBottom);
    }
    
    /**
     * Tests against the region stored in update, which a subclass can narrow from the bounding box
     * to its drawn outline.
     */
    public boolean contains(int x, int y) {
        if (mRegion == null) {
            return false;
        }
        return mRegion.contains(x, y);
    }

    
    private void mapRectF(RectF rectF) {
        rectF.left = min(mLeftTop.x, mLeftBottom.x, mRightTop.x, mRightBottom.x);
        rectF.top = min(mLeftTop.y, mLeftBottom.y, mRightTop.y, mRightBottom.y);
        rectF.right = max(mLeftTop.x, mLeftBottom.x, mRightTop.x, mRightBottom.x);
        rectF.bottom = max(mLeftTop.y, mLeftBottom.y, mRightTop.y, mRightBottom.y);
    }
    
    private static float min(float f, float f1, float f2, float f3) {
        return Math.min(Math.min(f, f1), Math.min(f2, f3));
    }
    
    private static float max(float f, float f1, float f2, float f3) {
        return Math.max(Math.max(f, f1), Math.max(f2, f3));
    }
    
    private static float getDistance(PointF p0, PointF p1) {
        return FloatMath.sqrt((p0.x - p1.x) * (p0.x - p1.x) + (p0.y - p1.y) * (p0.y - p1.y));
    }
    
    /**
     * Sets output to end moved len further along the line from start through end. atan alone loses
     * the direction, so the signs come from comparing the endpoints. Equal points leave output at
     * end.
     */
    private static PointF coumputeLineExtendPoint(PointF start, PointF end, float len, PointF output) {
        if (start.x == end.x && start.y == end.y) {
            output.set(end);
            return output;
        }
        // A vertical line divides a non-zero float by zero, giving an infinite slope and an angle
        // of plus or minus π/2, so the move becomes vertical. Example: start (0,0), end (3,4), len
        // 5 gives offsets 3 and 4 and output (6,8).
        double angle = Math.atan((end.y - start.y) / (end.x - start.x));
        double xx = len * Math.cos(angle);
        float xRadius = Math.abs((float) xx);
        double yy = len * Math.sin(angle);
        float yRadius = Math.abs((float) yy);
        
        if (end.x < start.x) {
            xRadius = -xRadius;
        }
        if (end.y < start.y) {
            yRadius = -yRadius;
        }
        output.x = end.x + xRadius;
        output.y = end.y + yRadius;

        return output;
    }

    protected int getMinSize() {
        return MIN_SIZE;
    }
}

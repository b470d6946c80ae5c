/*
 * Abstract drawable that tracks a selection box as four corner points. update multiplies the
 * origin matrix by the action matrix, maps the original rectangle's corners through the result and
 * pushes them outward by the inset. It then maps their enclosing box through the view matrix for
 * the touch region and for the drawable bounds. Subclasses build their shape from the corner
 * fields in updateDrawable. init stores the rectangle and origin matrix; setViewTransform and
 * setActionTransform rerun update on that stored state.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import com.elnovex.eink.util.Helper;
import com.elnovex.widget.ui.shape.SelectionItem;

public abstract class ActionPainter extends Drawable {
    /**
     * Margin added on each side of the view-space box before setBounds; the touch region gets the
     * box without this margin.
     */
    private static final int DIRTY_INSET = 2;
    /**
     * Inset used by the two-argument init; update moves each corner outward by this amount along
     * both of its edges.
     */
    private static final int DEFAULT_INSET = 10;
    private static final int MIN_SIZE = 16;

    // corner points, before the view transform
    protected PointF mLeftTop = new PointF();
    protected PointF mRightTop = new PointF();
    protected PointF mLeftBottom = new PointF();
    protected PointF mRightBottom = new PointF();

    // touch detection region
    protected Region mRegion = new Region();

    /**
     * Base matrix from init; kept as it is when init receives null, so the previous one stays in
     * effect.
     */
    protected Matrix mOriginMarix = new Matrix();
    protected RectF mOriginRectF = new RectF();
    protected Matrix mViewMatrix = new Matrix();
    /**
     * Combined with the origin matrix in update, before or after it depending on the order flag.
     */
    protected Matrix mActionMatrix = new Matrix();

    protected int mInset = 0;
    /**
     * Last order passed to setActionTransform, reused by setViewTransform so a view change keeps
     * it; init uses post-concatenation without changing this field.
     */
    private boolean mPreConcat;

    /**
     * Method which must be override.
     */
    protected abstract void updateDrawable(Matrix m);

    protected void updateRegion(Rect bounds) {
        mRegion.set(bounds);
    }

    public void init(RectF rect, Matrix matrix) {
        init(rect, matrix, DEFAULT_INSET);
    }

    /**
     * The action matrix is not reset here, so an action transform set earlier still applies after
     * a new init.
     */
    public void init(RectF rect, Matrix matrix, int inset) {
        mOriginRectF.set(rect);

        if (matrix != null) {
            mOriginMarix.set(matrix);
        }

        mInset = inset;

        update(false);
    }

    public void setViewTransform(Matrix m) {
        if (m == null) {
            mViewMatrix.reset();
        } else {
            mViewMatrix.set(m);
        }

        update(mPreConcat);
    }

    public void setActionTransform(SelectionItem item, Matrix matrix,
            boolean preConcat) {
        if (matrix == null) {
            mActionMatrix.reset();
        } else {
            mActionMatrix.set(matrix);
        }

        mPreConcat = preConcat;
        update(preConcat);
    }

    protected void update(boolean preConcat) {
        Matrix matrix = new Matrix();

        RectF rect = new RectF();
        rect.set(mOriginRectF);

        matrix.set(mOriginMarix);

        // preConcat gives origin × action, so points go through the action first and then the
        // origin matrix; postConcat applies the origin matrix first, then the action.
        if (preConcat) {
            matrix.preConcat(mActionMatrix);
        } else {
            matrix.postConcat(mActionMatrix);
        }

        mLeftTop.x = rect.left;
        mLeftTop.y = rect.top;
        mLeftBottom.x = rect.left;
        mLeftBottom.y = rect.bottom;
        mRightTop.x = rect.right;
        mRightTop.y = rect.top;
        mRightBottom.x = rect.right;
        mRightBottom.y = rect.bottom;

        Helper.transform(matrix, mLeftTop, mLeftTop);
        Helper.transform(matrix, mLeftBottom, mLeftBottom);
        Helper.transform(matrix, mRightTop, mRightTop);
        Helper.transform(matrix, mRightBottom, mRightBottom);

        Matrix matrixV = new Matrix();
        matrixV.set(matrix);

        // An inset of 0 or 1 leaves the corners exactly on the transformed rectangle.
        if (mInset > 1) {
            PointF pT = computeInsetLeftTop(mInset);
            PointF pL = computeInsetLeftBottom(mInset);
            PointF pR = computeInsetRightTop(mInset);
            PointF pB = computeInsetRightBottom(mInset);

            // All four results are computed before any corner is replaced, because each
            // computation reads the neighbouring corners.
            mLeftTop.set(pT);
            mLeftBottom.set(pL);
            mRightTop.set(pR);
            mRightBottom.set(pB);
        }

        // rect now becomes the axis-aligned box around the four corners, which for a rotated box
        // is larger than the box itself.
        mapRectF(rect);

        Rect boundsView = new Rect();

        // roundOut widens to whole pixels, e.g. left 10.2 and right 20.6 become 10 and 21.
        mViewMatrix.mapRect(rect);
        rect.roundOut(boundsView);

        // updateDrawable runs before updateRegion, so an override of updateRegion sees shapes
        // already rebuilt from the new corners.
        updateDrawable(matrixV);
        updateRegion(boundsView);

        boundsView.inset(-DIRTY_INSET, -DIRTY_INSET);

        // Invalidating before and after setBounds lets the callback repaint both the area the
        // drawable leaves and the area it moves to.
        invalidateSelf();
        setBounds(boundsView);
        invalidateSelf();

    }

    /**
     * p1 and p2 extend the two edges past the corner by inset; stepping from the corner through
     * their midpoint by the midpoint's own distance lands at corner + (p1 − corner) + (p2 −
     * corner). For left-top (0,0), right-top (100,0), left-bottom (0,50) and inset 10: p1 (−10,0),
     * p2 (0,−10), midpoint (−5,−5), result (−10,−10).
     */
    private PointF computeInsetLeftTop(float inset) {
        PointF p1 = new PointF(), p2 = new PointF(), rPoint = new PointF();

        coumputeLineExtendPoint(mRightTop, mLeftTop, inset, p1);
        coumputeLineExtendPoint(mLeftBottom, mLeftTop, inset, p2);

        rPoint.x = (p1.x + p2.x) / 2;
        rPoint.y = (p1.y + p2.y) / 2;
        float length = getDistance(mLeftTop, rPoint);

        coumputeLineExtendPoint(mLeftTop, rPoint, length, rPoint);

        return rPoint;
    }

    /**
     * Same construction as for the left-top corner, using this corner's two neighbours.
     */
    private PointF computeInsetRightTop(float inset) {
        PointF p1 = new PointF(), p2 = new PointF(), rPoint = new PointF();

        coumputeLineExtendPoint(mLeftTop, mRightTop, inset, p1);
        coumputeLineExtendPoint(mRightBottom, mRightTop, inset, p2);

        rPoint.x = (p1.x + p2.x) / 2;
        rPoint.y = (p1.y + p2.y) / 2;
        float length = getDistance(mRightTop, rPoint);

        coumputeLineExtendPoint(mRightTop, rPoint, length, rPoint);

        return rPoint;
    }

    private PointF computeInsetLeftBottom(float inset) {
        PointF p1 = new PointF(), p2 = new PointF(), rPoint = new PointF();

        coumputeLineExtendPoint(mLeftTop, mLeftBottom, inset, p1);
        coumputeLineExtendPoint(mRightBottom, mLeftBottom, inset, p2);

        rPoint.x = (p1.x + p2.x) / 2;
        rPoint.y = (p1.y + p2.y) / 2;
        float length = getDistance(mLeftBottom, rPoint);

        coumputeLineExtendPoint(mLeftBottom, rPoint, length, rPoint);

        return rPoint;
    }

    private PointF computeInsetRightBottom(float inset) {
        PointF p1 = new PointF(), p2 = new PointF(), rPoint = new PointF();

        coumputeLineExtendPoint(mRightTop, mRightBottom, inset, p1);
        coumputeLineExtendPoint(mLeftBottom, mRightBottom, inset, p2);

        rPoint.x = (p1.x + p2.x) / 2;
        rPoint.y = (p1.y + p2.y) / 2;
        float length = getDistance(mRightBottom, rPoint);

        coumputeLineExtendPoint(mRightBottom, rPoint, length, rPoint);

        return rPoint;
    }

    /**
     * Copies into the caller's point, so later updates do not change the value the caller holds.
     */
    public void getLeftTopPoint(PointF p) {
        p.set(mLeftTop);
    }

    /**
     * Pass out the corner point.
     */
    public void getRightBottomPoint(PointF p) {
        p.set(mRightBottom);
    }

    /**
     * Pass out the corner point.
     */
    public void getRightTopPoint(PointF p) {
        p.set(mRightTop);
    }

    /**
     * Pass out the corner point.
     */
    public void getLeftBottomPoint(PointF p) {
        p.set(mLeftBottom);
    }

    /**
     * x and y are view coordinates, matching the region that update builds from the view-space
     * box.
     */
    public boolean contains(int x, int y) {
        if (mRegion == null) {
            return false;
        }

        return mRegion.contains(x, y);
    }

    private void mapRectF(RectF rect) {

        rect.left = min(mLeftTop.x, mLeftBottom.x, mRightTop.x, mRightBottom.x);
        rect.top = min(mLeftTop.y, mLeftBottom.y, mRightTop.y, mRightBottom.y);
        rect.right = max(mLeftTop.x, mLeftBottom.x, mRightTop.x, mRightBottom.x);
        rect.bottom = max(mLeftTop.y, mLeftBottom.y, mRightTop.y,
                mRightBottom.y);
    }

    private static float min(float a, float b, float c, float d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }

    private static float max(float a, float b, float c, float d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    private static float getDistance(PointF pFrom, PointF pTo) {
        return FloatMath.sqrt((pFrom.x - pTo.x) * (pFrom.x - pTo.x)
                + (pFrom.y - pTo.y) * (pFrom.y - pTo.y));
    }

    /**
     * Returns the point length past pTo on the line from pFrom through pTo, writing it into
     * result. atan loses direction, so signs are restored from the point order. A vertical line
     * divides by zero; atan of infinity still yields a vertical step. Equal points have no
     * direction, so pTo itself is written into result.
     */
    private static PointF coumputeLineExtendPoint(PointF pFrom, PointF pTo,
            float length, PointF result) {
        if (pTo.x == pFrom.x && pTo.y == pFrom.y) {
            result.set(pTo);
            return result;
        }

        // For pFrom (0,0), pTo (3,4) and length 5: alpha is atan(4/3), the steps are 3 and 4, and
        // the result is (6,8).
        double alpha = Math.atan((pTo.y - pFrom.y) / (pTo.x - pFrom.x));

        float deltaX = Math.abs((float) (length * Math.cos(alpha)));
        float deltaY = Math.abs((float) (length * Math.sin(alpha)));

        if (pTo.x < pFrom.x) {
            deltaX = -deltaX;
        }

        if (pTo.y < pFrom.y) {
            deltaY = -deltaY;
        }

        result.x = pTo.x + deltaX;
        result.y = pTo.y + deltaY;

        return result;
    }

    /**
     * Subclasses can override this minimum of 16.
     */
    protected int getMinSize() {
        return MIN_SIZE;
    }
}

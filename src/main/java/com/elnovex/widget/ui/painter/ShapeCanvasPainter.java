/*
 * Strokes a path that can be moved, resized or transformed, keeping the drawable bounds padded by
 * the stroke width plus MIN_MOVE_DISTANCE. setShape records the source path and its original rect.
 * mLeft and mTop hold offsets from that rect, and mWidth and mHeight hold the current size. Each
 * positioning call builds a matrix from these values, mOrginMatrix and usually mViewMatrix, maps
 * mOrigShape into mPath and resets the bounds. Those calls read mOrigShape, so setShape must run
 * first. setTransform also stores mTotalMatrix and mSouthWestPoint, which mapPoint and
 * getSouthWestPointF expose.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

import com.elnovex.eink.util.Helper;

public class ShapeCanvasPainter extends Drawable {

    /**
     * Offsets relative to mOrigLeft and mOrigTop, not absolute positions.
     */
    private float mLeft;
    private float mTop;
    private float mWidth;
    private float mHeight;

    private Matrix mViewMatrix = new Matrix();
    /**
     * Applied after the offset translation and before mViewMatrix in every matrix built here.
     */
    private Matrix mOrginMatrix = new Matrix();

    private Path mOrigShape;
    private Path mPath = new Path();
    private float mOrigLeft;
    private float mOrigTop;
    private float mOrigWidth;
    private float mOrigHeight;
    private int mColor = Color.GRAY;
    private float mStrokeWidth = 2.0f;

    /**
     * Scratch objects that the setters reuse. Their contents only matter within a single call.
     */
    private RectF mTmpRectF = new RectF();
    private Rect mTmpRect = new Rect();
    private Matrix mTmpMatrix = new Matrix();
    private float[] mTmpPoint = new float[2];

    private Matrix mTotalMatrix = new Matrix();
    /**
     * The bottom-left corner of the original rect, since y grows downward. It is mapped only by
     * setTransform.
     */
    private PointF mSouthWestPoint = new PointF();

    private Paint mPaint = null;

    private int mIntrinsicWidth;
    private int mIntrinsicHeight;

    public ShapeCanvasPainter() {
        super();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * The caller's path is kept by reference, so later edits to it show at the next transform.
     * Offsets and bounds are left as they were.
     */
    public void setShape(Path path, float left, float top, float width,
            float height) {
        mOrigShape = path;
        mOrigLeft = left;
        mOrigTop = top;
        mOrigWidth = mWidth = width;
        mOrigHeight = mHeight = height;
        mPath.set(mOrigShape);
        mOrginMatrix.reset();
    }

    public void setShape(Path path, RectF rect) {
        setShape(path, rect.left, rect.top, rect.width(), rect.height());
    }

    public void setShape(Path path) {
        if (path != null) {
            path.computeBounds(mTmpRectF, true);
            setShape(path, mTmpRectF);
        } else {
            // With no shape, draw falls back to stroking the bounds rect. The other fields keep
            // their old values.
            mOrigShape = null;
        }
    }

    /**
     * Offsets are reset to zero and setTransform rebuilds mPath and the bounds. The original rect
     * is measured on the untransformed path.
     */
    public void setShape(Path path, Matrix m) {
        mOrigShape = path;
        mOrigShape.computeBounds(mTmpRectF, true);
        mOrigLeft = mTmpRectF.left;
        mOrigTop = mTmpRectF.top;
        mOrigWidth = mWidth = mTmpRectF.width();
        mOrigHeight = mHeight = mTmpRectF.height();
        mOrginMatrix.set(m);
        mOrigShape.transform(mOrginMatrix, mPath);
        mLeft = 0;
        mTop = 0;
        setTransform(null);
    }

    public void setViewTransform(Matrix matrix) {
        // A null matrix keeps the old view, but the stroke and path are still rebuilt.
        if (matrix != null)
            mViewMatrix.set(matrix);
        // The paint width is in view units, so it must be remapped whenever the view matrix
        // changes.
        setStrokeWidth(mStrokeWidth);

        setTransform(null);
    }

    public void setPosition(float x, float y) {
        float oldx = mLeft;
        float oldy = mTop;

        float newx = x;
        float newy = y;
        // x and y are the wanted left and top in shape coordinates. With mOrigLeft 100 and old
        // offset 5, x 105.5 gives offset 5.5, which is under 1 and ignored.
        newx -= mOrigLeft;
        newy -= mOrigTop;

        if (Math.abs(newx - oldx) >= MIN_MOVE_DISTANCE
                || Math.abs(newy - oldy) >= MIN_MOVE_DISTANCE) {
            invalidateSelf();
            final Matrix matrix = mTmpMatrix;
            matrix.setTranslate(newx, newy);
            matrix.postConcat(mOrginMatrix);
            matrix.postConcat(mViewMatrix);
            mOrigShape.transform(matrix, mPath);
            mLeft = newx;
            mTop = newy;
            final Rect bounds = mTmpRect;
            copyBounds(bounds);

            // The bounds keep their earlier size and only move. With stroke 2, delta is 3, so a
            // mapped point (40,50) puts the top-left at (37,47).
            float delta = mStrokeWidth + MIN_MOVE_DISTANCE;

            float[] point = mTmpPoint;
            point[0] = x;
            point[1] = y;
            mViewMatrix.mapPoints(point);
            bounds.offsetTo((int) (point[0] - delta),
                    (int) (point[1] - delta));
            super.setBounds(bounds);
            invalidateSelf();
        }
    }

    public void setShapeBounds(RectF rect) {
        setShapeBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Scales about the original top-left, then applies mOrginMatrix, then translates; mViewMatrix
     * is not used here. A zero original width or height makes that scale infinite or NaN.
     */
    public void setShapeBounds(float left, float top, float right, float bottom) {
        float newWidth = right - left;
        float newHeight = bottom - top;
        float newx = left - mOrigLeft;
        float newy = top - mOrigTop;

        if (Math.abs(newWidth - mWidth) >= MIN_MOVE_DISTANCE
                || Math.abs(newHeight - mHeight) >= MIN_MOVE_DISTANCE
                || Math.abs(newx - mLeft) >= MIN_MOVE_DISTANCE
                || Math.abs(newy - mTop) >= MIN_MOVE_DISTANCE) {
            invalidateSelf();
            mWidth = newWidth;
            mHeight = newHeight;

            final Matrix matrix = mTmpMatrix;
            // For an original rect at (10,10) of size 20 by 20 and a new rect (10,10,50,30), the
            // scale is 2 by 1 and the translation is 0.
            matrix.setScale(newWidth / mOrigWidth, newHeight / mOrigHeight, mOrigLeft, mOrigTop);
            matrix.postConcat(mOrginMatrix);
            matrix.postTranslate(newx, newy);
            mOrigShape.transform(matrix, mPath);
            mLeft = newx;
            mTop = newy;

            float delta = mStrokeWidth + MIN_MOVE_DISTANCE;

            // Padding is rounded outward. A left of 10.4 with delta 3 gives floor(7.4) = 7, and a
            // right of 50.2 gives ceil(53.2) = 54.
            int newLeft = (int) FloatMath.floor(left - delta);
            int newTop = (int) FloatMath.floor(top - delta);
            int newRight = (int) FloatMath.ceil(right + delta);
            int newBottom = (int) FloatMath.ceil(bottom + delta);

            super.setBounds(newLeft, newTop, newRight, newBottom);
            invalidateSelf();
        }
    }

    /**
     * Result is in shape coordinates, built from offset and size, without mOrginMatrix or
     * mViewMatrix.
     */
    public void getShapeBounds(RectF rect) {
        float left = mLeft + mOrigLeft;
        float top = mTop + mOrigTop;
        rect.set(left, top, left + mWidth, top + mHeight);
    }

    public PointF getSouthWestPointF() {
        return mSouthWestPoint;
    }

    /**
     * The point order is offset, then mOrginMatrix, then transform, then mViewMatrix. With
     * preConcat, the transform instead acts first, before the offset.
     */
    public void setTransform(Matrix transform, boolean preConcat) {
        float newx = mLeft;
        float newy = mTop;
        final Matrix total = mTotalMatrix;
        mSouthWestPoint.x = mOrigLeft;
        mSouthWestPoint.y = mOrigTop + mOrigHeight;
        total.setTranslate(newx, newy);
        total.postConcat(mOrginMatrix);
        if (transform != null) {
            if (!preConcat) {
                total.postConcat(transform);
            } else {
                total.preConcat(transform);
            }
        }
        total.postConcat(mViewMatrix);

        invalidateSelf();
        mOrigShape.transform(total, mPath);
        Helper.transform(total, mSouthWestPoint, mSouthWestPoint);

        final RectF rect = mTmpRectF;
        mPath.computeBounds(rect, true);
        // A negative inset grows the rect on every side; stroke 2 adds 3. mStrokeWidth is the
        // unscaled width here, while mPath is already in view units.
        float delta = -(mStrokeWidth + MIN_MOVE_DISTANCE);
        rect.inset(delta, delta);
        final Rect bounds = mTmpRect;
        rect.roundOut(bounds);
        super.setBounds(bounds);
        invalidateSelf();

    }

    public void setTransform(Matrix matrix) {
        setTransform(matrix, false);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(color);
    }

    public int getColor() {
        return mColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
        // mapRadius follows the view scale, so width 2 under scale 2 is painted 4 wide.
        // mStrokeWidth keeps the unscaled value used for padding.
        float scaledStrokeWidth = mViewMatrix.mapRadius(strokeWidth);
        mPaint.setStrokeWidth(scaledStrokeWidth);
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * 在得到setShape画的图形，由于缩放后所映射到的显示区域不对应的时候，对其所在路径的坐标转换
     * 
     * @param pointF 要坐标变换的点
    */
    public void mapPoint(PointF pointF) {
        // Uses the matrix from the last setTransform, which is identity before any such call.
        Helper.transform(mTotalMatrix, pointF, pointF);
        return;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mOrigShape != null) {
            // Save and restore keep any canvas state changes around the stroke.
            canvas.save();
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        } else {
            canvas.drawRect(getBounds(), mPaint);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setIntrinsicWidth(int w) {
        // Only stored and returned; both sizes are 0 until set.
        mIntrinsicWidth = w;
    }

    public void setIntrinsicHeight(int h) {
        mIntrinsicHeight = h;
    }

    @Override
    public int getIntrinsicWidth() {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mIntrinsicHeight;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Moves under this size in every checked value are ignored. It is also added to the stroke
     * width as bounds padding.
     */
    static final float MIN_MOVE_DISTANCE = 1f;
}

/*
 * Outlines the selection box as a gray closed quadrilateral through the base class's four corner
 * points. The path is rebuilt in pre-view coordinates on each update. draw applies the view matrix
 * to the canvas and scales the stroke width down to match, so the line stays near its configured
 * on-screen width.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;

public class DefaultActionPainter extends ActionPainter {
    private int mColor = Color.GRAY;
    private float mStrokeWidth = 2f;
    private Paint mPaint = null;
    private Path mPath = new Path();

    public DefaultActionPainter() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void updateDrawable(Matrix m) {
        mPath.reset();

        mPath.moveTo(mLeftTop.x, mLeftTop.y);
        mPath.lineTo(mRightTop.x, mRightTop.y);
        mPath.lineTo(mRightBottom.x, mRightBottom.y);
        mPath.lineTo(mLeftBottom.x, mLeftBottom.y);
        mPath.lineTo(mLeftTop.x, mLeftTop.y);

        mPath.close();
    }

    @Override
    protected void updateRegion(Rect bounds) {
        mRegion.setPath(mPath, new Region(bounds));
        mRegion.set(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the view matrix from affecting later drawing on the same canvas.
        canvas.save();
        canvas.concat(mViewMatrix);
        if (mPath != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            float[] m = new float[9];
            mViewMatrix.getValues(m);
            // m[0] is the view matrix's x scale; dividing by it cancels that scale after concat,
            // e.g. width 2 at scale 2 draws 1 unit, which shows as 2 pixels.
            float trueLineWidth  = mStrokeWidth / m[0];
            mPaint.setStrokeWidth(trueLineWidth);
            canvas.drawPath(mPath, mPaint);
        }
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    public void setColor(int color) {
        this.mColor = color;
        mPaint.setColor(color);
    }

    /**
     * draw recomputes the paint width from mStrokeWidth each time, so the stored field is the
     * value that takes effect.
     */
    public void setWidth(float width) {
        this.mStrokeWidth = width;
        mPaint.setStrokeWidth(width);
    }
}

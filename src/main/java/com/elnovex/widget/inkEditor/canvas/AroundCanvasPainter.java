/*
 * A Drawable that outlines a GraphicsNode's primitive bounds as a gray rectangle on screen, padded
 * by a fixed number of screen pixels whatever the node's scale or rotation. The constructor maps
 * the node's local corners through its global transform and the canvas view matrix, widens the
 * local rectangle so the padding is right after scaling, and stores the resulting matrix and
 * Drawable bounds. The handle getters map the four padded corners to screen points: delete at
 * top-left, drag at top-right, translate at bottom-right and rotate at bottom-left. contains
 * hit-tests against the integer bounds.
 */
package com.elnovex.widget.inkEditor.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class AroundCanvasPainter extends Drawable {
    private int mColor = Color.GRAY;
    private float mStrokeWidth = 2f;
    protected InkCanvas mInkCanvas;
    protected float mLeft;
    protected float mTop;
    protected float mWidth = 1;
    protected float mHeight = 1;
    /**
     * Unpadded local width and height of the node's bounds; ImageCanvasPainter uses them for its
     * dirty area.
     */
    protected float origionWidth;
    protected float origionHeight;

    private Paint mPaint = null;
    private Matrix mViewMatrix = null;

    public GraphicsNode mNode = null;

    private Path mPath;
    private Region mRegion = null;

    public static final float MIN_SIZE = 16F;

    static final float MIN_MOVE_DISTANCE = 1;

    public AroundCanvasPainter(GraphicsNode node, InkCanvas canvas) {
        this(node, canvas, 5);
    }

    public AroundCanvasPainter(GraphicsNode node, InkCanvas canvas, float offset) {

        this.mNode = node;
        this.mViewMatrix = new Matrix();
        mInkCanvas = canvas;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);

        // Local coordinates of the node, before any transform.
        RectF bounds = new RectF(node.getPrimitiveBounds());

        this.mWidth = origionWidth = bounds.width();
        this.mHeight = origionHeight = bounds.height();
        this.mLeft = bounds.left;
        this.mTop = bounds.top;

        Matrix matrix = new Matrix();
        Matrix mat = node.getGlobalTransform(false);
        if (mat != null) {
            matrix.set(mat);
        }
        // Local-to-screen mapping: the node's global transform followed by the canvas view matrix.
        matrix.postConcat(mInkCanvas.mViewMatrix);

        PointF pointF4 = new PointF(mLeft + mWidth, mTop + mHeight);
        PointF pointF3 = new PointF(mLeft, mTop + mHeight);
        PointF pointF2 = new PointF(mLeft, mTop);

        tarnsformPonitF(matrix, pointF2);
        tarnsformPonitF(matrix, pointF3);
        tarnsformPonitF(matrix, pointF4);

        // Squared screen lengths of the bottom edge and the left edge, so the measured size is
        // correct even when the node is rotated.
        float w2 = (pointF4.x - pointF3.x) * (pointF4.x - pointF3.x)
                + ((pointF4.y - pointF3.y) * (pointF4.y - pointF3.y));

        float h2 = (pointF2.x - pointF3.x) * (pointF2.x - pointF3.x)
                + ((pointF2.y - pointF3.y) * (pointF2.y - pointF3.y));

        float newWidth = (float) Math.sqrt(w2);
        float newHeight = (float) Math.sqrt(h2);

        // Screen pixels per local unit on each axis; local width 100 shown at 200 pixels gives
        // scaleX = 2.
        float scaleX = newWidth / mWidth;
        float scaleY = newHeight / mHeight;

        // offset is per side in screen pixels and is doubled here for both sides. With the default
        // 5, a screen width of 200 and scaleX 2, mWidth = (200 + 10) / 2 = 105 local units.
        offset *= 2;
        mWidth = (newWidth + offset) / scaleX;
        mHeight = (newHeight + offset) / scaleY;

        mPath = new Path();
        mPath.addRect(mLeft, mTop, mLeft + mWidth, mTop + mHeight, Path.Direction.CW);

        mViewMatrix.set(matrix);
        // Shifts the rectangle up and left by the original offset in local units, here 10 / (2 *
        // 2) = 2.5 units, which is 5 screen pixels. The padding is then even on both sides.
        mViewMatrix.preTranslate(-offset / (2 * scaleX), -offset / (2 * scaleY));

        bounds.set(mLeft, mTop, mLeft + mWidth, mTop + mHeight);

        mViewMatrix.mapRect(bounds);

        Rect dirty = new Rect();
        // Grows the screen bounds by one more offset per side, so the stroke fits inside the
        // integer bounds set below.
        bounds.inset(-offset / 2, -offset / 2);
        bounds.roundOut(dirty);
        setBounds(dirty);
        invalidateSelf();
    }

    public GraphicsNode getNode() {
        return mNode;
    }

    public Matrix getMatrix() {
        return mViewMatrix;
    }

    /**
     * Built from the Drawable bounds on first use and then cached, so later setBounds calls do not
     * change hit-testing.
     */
    private Region geRegion() {
        if (mRegion == null && mPath != null) {
            mRegion = new Region();
            Rect bounds = getBounds();
            mRegion.set(bounds);
        }
        return mRegion;
    }

    public void getDeleteItemPoint(PointF pointF) {
        pointF.x = mLeft;
        pointF.y = mTop;
        tarnsformPonitF(mViewMatrix, pointF);
    }

    public void getTranslateItemPoint(PointF pointF) {
        pointF.x = mLeft + mWidth;
        pointF.y = mTop + mHeight;
        tarnsformPonitF(mViewMatrix, pointF);
    }

    public void getDragItemPoint(PointF pointF) {
        pointF.x = mLeft + mWidth;
        pointF.y = mTop;
        tarnsformPonitF(mViewMatrix, pointF);
    }

    /**
     * Tests the axis-aligned screen bounds, so for a rotated node, points near the corners but
     * outside the drawn outline also count as inside.
     */
    public boolean contains(int px, int py) {
        Region region = geRegion();
        if (region != null) {
            return region.contains(px, py);
        } else {
            return false;
        }
    }

    public void getRotateItemPoint(PointF pointF) {
        pointF.x = mLeft;
        pointF.y = mTop + mHeight;
        tarnsformPonitF(mViewMatrix, pointF);
    }

    /**
     * One static buffer shared by all instances holds the point while Matrix.mapPoints transforms
     * it in place.
     */
    static float[] _tempf = new float[2];

    private static void tarnsformPonitF(Matrix matrix, PointF pointF) {
        _tempf[0] = pointF.x;
        _tempf[1] = pointF.y;
        matrix.mapPoints(_tempf);
        pointF.x = _tempf[0];
        pointF.y = _tempf[1];
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPath != null) {
            canvas.save();
            canvas.concat(mViewMatrix);
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Strokes a shape in one of two modes chosen by setShowType: as a path mapped by the latest
 * matrix, or as a prebuilt bitmap drawn through that matrix. setShape copies the source path and
 * refreshes bounds. updateDrawable receives a matrix and either stores it for the bitmap or writes
 * the transformed path into mShowPath, which draw then strokes. In bitmap mode, setShowView must
 * give a nonempty rect before prepareShapeBitmap, because the bitmap takes its size from that
 * rect. update turns the inherited bounds back through the inverse of mViewMatrix.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Bitmap;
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
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.widget.ui.shape.SelectionItem;

public class ShapeActionPainter extends ActionPainter {
    private int mColor = Color.GRAY;
    private float mStrokeWidth = 2.0f;
    private Paint mPaint = null;
    /**
     * mOrginPath keeps the untransformed shape, and mShowPath is derived from it, so repeated
     * transforms never build on each other.
     */
    private Path mOrginPath = new Path();
    private Path mShowPath = new Path();
    private Bitmap mShapeBitmap = null;
    private Matrix mShapeMatrix = new Matrix();
    private boolean mIsShowShape = false;
    private Rect mShowRect = new Rect();
    /**
     * Set to true only after a bitmap was actually allocated and painted.
     */
    private boolean isBitmapSuccess = false;

    public ShapeActionPainter() {
        super();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * Any earlier bitmap is recycled, so bitmap mode shows nothing until a bitmap is prepared
     * again.
     */
    public void setShape(Path shape) {
        if (mShapeBitmap != null) {
            mShapeBitmap.recycle();
            mShapeBitmap = null;
        }
        mOrginPath.set(shape);
        update(false);
    }

    public void setShowType(boolean isShape) {
        mIsShowShape = isShape;
    }

    public void setShowView(Rect rectf) {
        mShowRect.set(rectf);
    }

    /**
     * Drawing starts at the bitmap origin, so the path must already sit in the show rect's local
     * coordinates. Anything past its width or height is clipped.
     */
    public boolean prepareShapeBitmap(Path path) {
        if (mShapeBitmap != null) {
            mShapeBitmap.recycle();
            mShapeBitmap = null;
        }

        try {
            isBitmapSuccess = false;
            // ARGB_4444 takes two bytes per pixel, so a 400 by 300 rect needs 240,000 bytes.
            mShapeBitmap = Bitmap.createBitmap(mShowRect.width(),
                    mShowRect.height(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(mShapeBitmap);
            canvas.drawPath(path, mPaint);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            mShapeBitmap = null;
        }

        if (mShapeBitmap != null) {
            isBitmapSuccess = true;
            return true;
        }

        return false;
    }

    /**
     * A bitmap is built only when the caller reports that the earlier prepare failed.
     */
    public void setShapeBitmap(Path path, boolean isPrepareSuccess) {
        if (!isPrepareSuccess) {
            prepareShapeBitmap(path);
        }

        update(false);
    }

    public void setShapeRecycle() {
        if (mShapeBitmap != null) {
            mShapeBitmap.recycle();
            mShapeBitmap = null;
        }
    }

    @Override
    public void setActionTransform(SelectionItem item, Matrix shapeTransform,
            boolean preConcat) {
        if (shapeTransform != null) {
            // Changes the caller's matrix in place so the view mapping comes after the shape
            // transform. For example, scale 2 then translate (10,0) moves (5,5) to (20,10).
            shapeTransform.postConcat(mViewMatrix);
        }
        super.setActionTransform(item, shapeTransform, preConcat);
    }

    @Override
    protected void updateDrawable(Matrix matrix) {
        if (mIsShowShape) {
            mShapeMatrix.set(matrix);
        } else {
            mOrginPath.transform(matrix, mShowPath);
        }
    }

    @Override
    public void draw(Canvas canvas) {

       if (mIsShowShape) {
            // the bitmap may have been released after it was prepared
            if (isBitmapSuccess && mShapeBitmap != null) {
                canvas.drawBitmap(mShapeBitmap, mShapeMatrix, mPaint);
            }
       }else {
            canvas.drawPath(mShowPath, mPaint);
        }
    }

    @Override
    protected void update(boolean updateBounds) {
        // Bounds come back in view coordinates. Mapping them through the inverse view matrix with
        // scale 2 turns (20,20,60,60) into (10,10,30,30), and roundOut keeps whole pixels.
        super.update(updateBounds);
        Rect rect = copyBounds();
        Matrix viewInvert = new Matrix();
        mViewMatrix.invert(viewInvert);
        RectF rectf = new RectF(rect);
        viewInvert.mapRect(rectf);
        rectf.roundOut(rect);
        // Invalidating both before and after setBounds repaints both the old area and the new one.
        invalidateSelf();
        setBounds(rect);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // One paint serves both modes, so alpha and color filter also affect the bitmap.
        mPaint.setAlpha(alpha);
    };

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    };

    public void setColor(int color) {
        mPaint.setColor(color);
    };

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    };
}

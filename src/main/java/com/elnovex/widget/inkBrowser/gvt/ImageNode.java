/*
 * Draws a bitmap at its local origin. Its bounds and outline are the bitmap's pixel rectangle,
 * cached under this class's own dirty bits. setBitmap and invalidateGeometryCache set those bits
 * along with the base class flags, so the next call to getPrimitiveBounds or getOutline rebuilds
 * them. Placement goes through setPosition, which turns a target rectangle into the node
 * transform. Hit testing uses the global region, not the bounding box.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;

import com.elnovex.eink.util.Helper;

/**
 * 图片节点
 */
public class ImageNode extends GraphicsNode {
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidateGeometryCache();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setPosition(RectF atLocation) {
        // Null while no bitmap is set, so positioning before setBitmap does nothing.
        RectF bounds = getPrimitiveBounds();
        if (bounds == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // A rectangle within the 1.0 tolerance of the current bounds maps to the identity
        // transform, which avoids tiny scale factors.
        // FILL scales each axis on its own, so the aspect ratio may change. The matrix is computed
        // from the untransformed bitmap bounds and replaces any earlier transform.
        if (!Helper.equals(atLocation, bounds, 1.0f)) {
            matrix.setRectToRect(bounds, atLocation, Matrix.ScaleToFit.FILL);
        }
        // For a 100x50 bitmap and a target of (10,10,210,60), the matrix scales x by 2 and y by 1,
        // then translates by (10,10).
        setTransform(matrix);
    }

    private Bitmap mBitmap;

    /**
     * Shared by every ImageNode that has no blend mode of its own; filtering smooths scaled
     * bitmaps.
     */
    private static final Paint paint = new Paint();

    static {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    private Paint privatePaint;

    @Override
    protected void primitivePaint(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // Drawn at (0,0) in local coordinates, because paint() has already applied mTransform to
        // the canvas.
        canvas.drawBitmap(mBitmap, 0, 0, privatePaint == null ? paint : privatePaint);
    }

    @Override
    public void setXfermode(Xfermode xfermode) {
        if (privatePaint == null) {
            // Created on first use so that one node's blend mode never changes the shared static
            // paint.
            privatePaint = new Paint();
        }
        privatePaint.setXfermode(xfermode);
        super.setXfermode(xfermode);
    }

    @Override
    protected void invalidateGeometryCache() {
        super.invalidateGeometryCache();
        // These bits sit in the low range, clear of the base class flags, so both sets share
        // mDirtyFlags.
        mDirtyFlags |= DIRTY_PRIMITIVE_BOUNDS | DIRTY_OUTLINE;
    }

    private RectF mPrimitiveBounds;

    private static final int DIRTY_PRIMITIVE_BOUNDS = 0x02;

    private static final int DIRTY_OUTLINE = 0x04;

    @Override
    public RectF getPrimitiveBounds() {
        if (mBitmap == null) {
            return null;
        }
        if ((mDirtyFlags & DIRTY_PRIMITIVE_BOUNDS) != 0) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            if (mPrimitiveBounds == null) {
                mPrimitiveBounds = new RectF(0, 0, width, height);
            } else {
                mPrimitiveBounds.set(0, 0, width, height);
            }
            mDirtyFlags &= ~DIRTY_PRIMITIVE_BOUNDS;
        }
        return mPrimitiveBounds;
    }

    @Override
    public RectF getGeometryBounds() {
        return getPrimitiveBounds();
    }

    @Override
    public Path getOutline() {
        if (mBitmap == null) {
            return null;
        }
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            if (mOutline == null) {
                mOutline = new Path();
            } else {
                // rewind empties the path but keeps its storage for the rebuild.
                mOutline.rewind();
            }
            mOutline.addRect(0, 0, width, height, Path.Direction.CW);
            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return mOutline;
    }

    private Path mOutline;

    @Override
    public boolean contains(PointF p) {
        // The point is in global root coordinates and is truncated to whole pixels. Under rotation
        // the region leaves out the corners that the axis-aligned global bounds would include.
        final Region r = super.getRegion();
        return r != null && r.contains((int) p.x, (int) p.y);
    }

    @Override
    public int getNodeType() {
        return TYPE_IMAGE;
    }
}

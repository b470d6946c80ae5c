/*
 * Keeps one off-screen ARGB bitmap, capped at mMaxSize per side, that mirrors a window of the view
 * starting at (mLeft, mTop), and repaints only the pending dirty region into it. draw() clips the
 * request to the viewport. updateBitmap() then lets calcCacheRect() slide the window over the
 * request, reusing overlapping pixels through TempCache, before paint() clears and redraws the
 * dirty area through the callback. setMaxSize must come before setCanvasSize, which sizes the
 * bitmap and calls clear() to allocate it and mark everything dirty.
 */
package com.elnovex.cache.impl;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import com.elnovex.eink.util.TempCache;
import com.elnovex.utils.latest.Log;

public class FullCache extends AbstractCache {

    private static final int DEFAULT_CANVAS_HEIGHT = 1024;
    private static final int DEFAULT_CANVAS_WIDTH = 768;

    /**
     * Dirty area still to repaint, in the space the callback draws in before the view transform;
     * every access synchronizes on this object.
     */
    private final Region mPendingDirtyRegion = new Region();
    private Canvas mCacheCanvas;
    /**
     * Base save level of the cache canvas; restoring to it drops any clip and matrix left by a
     * previous pass.
     */
    private int mTopSaveCount;
    private int mWidth = 0;
    private int mHeight = 0;
    private Bitmap mCacheBitmap;
    private final Rect mRequestRect = new Rect();
    private final Rect mViewport = new Rect(0, 0, DEFAULT_CANVAS_WIDTH,
            DEFAULT_CANVAS_HEIGHT);
    private int mLeft;
    private final Rect mIntersectRect = new Rect();
    private int mTop;
    /**
     * Uncapped size from setCanvasSize, used as the upper limit when calcCacheRect moves the
     * window.
     */
    private int mTotalWidth;
    private int mTotalHeight;
    
    private TempCache mTempCache;
    private final Paint mPaint = new Paint();

    public FullCache() {

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        mTempCache = TempCache.getTempCache();
    }

    @Override
    public void setCanvasSize(int width, int height) {
        mTempCache.resetFlag();
        if (width < 1 || height < 1) {
            return;
        }

        // The cache only grows: 768x1024 followed by 600x800 keeps 768x1024, and each side is then
        // capped at mMaxSize, which is 0 until setMaxSize runs.
        mWidth = Math.max(mWidth, width);
        mHeight = Math.max(mHeight, height);

        if (mCacheBitmap != null) {
            mCacheCanvas = null;
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }

        // clip bounds
        if (mWidth > mMaxSize) {
            mWidth = mMaxSize;
        }

        if (mHeight > mMaxSize) {
            mHeight = mMaxSize;
        }

        mTotalWidth = width;
        mTotalHeight = height;

        mViewport.right = mViewport.left + mWidth;
        mViewport.bottom = mViewport.top + mHeight;

        clear();
    }

    @Override
    public void invalidate(RectF rectF) {
        Log.print("refresh", "FullCache onInvalidate(): rectF="
                + (rectF == null ? rectF : rectF.toString()));
        if (rectF == null) {
            invalidate();
        } else {
            Rect rect = new Rect();
            // roundOut takes the smallest integer rectangle enclosing the float one, so partly
            // covered pixels count as dirty.
            rectF.roundOut(rect);
            invalidate(rect);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        /*
         * Calc request rect
         */
        canvas.getClipBounds(mRequestRect);
        // After this call mRequestRect holds the clip area inside the viewport; if they do not
        // overlap, nothing is drawn.
        if (mRequestRect.intersect(mViewport)) {
            if (updateBitmap()) {
                Log.print("cachedraw", "fullcache draw cacheBitmap");
                canvas.drawBitmap(mCacheBitmap, mLeft, mTop, null);
            } else {
                // The request is larger than the cache, so the content is drawn straight through
                // the callback under the view transform.
                Log.print("cachedraw", "fullcache draw RendererTree");
                canvas.save();
                Matrix matrix = new Matrix();
                mTransfrom.getViewTransform(matrix);
                canvas.concat(matrix);
                mCallback.onDraw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public void clear() {
        if (mWidth == 0 || mHeight == 0) {
            return;
        }

        if (mCacheBitmap != null) {
            if (mCacheBitmap.getWidth() != mWidth
                    || mCacheBitmap.getHeight() != mHeight) {
                mCacheBitmap.recycle();
                mCacheBitmap = null;
            }
        }

        if (mCacheBitmap == null) {
            try {
                mCacheBitmap = Bitmap.createBitmap(mWidth, mHeight,
                        Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
                // Both sizes drop to zero, so later clear() calls return at the first check.
                mWidth = mHeight = 0;
            }
        }

        if (mCacheBitmap != null) {
            if (mCacheCanvas == null) {
                mCacheCanvas = new Canvas(mCacheBitmap);
                mTopSaveCount = mCacheCanvas.save();
            } else {
                // Reusing the canvas: unwind to the base level so stale clips are gone, wipe every
                // pixel, then take a new base save.
                mCacheCanvas.restoreToCount(mTopSaveCount);
                clearCanvas();

                mTopSaveCount = mCacheCanvas.save();
            }

            invalidate();
        }
    }

    private void clearCanvas() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

        mCacheCanvas.drawPaint(paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
    }

    /**
     * No other method may run after this, since mTempCache becomes null and setCanvasSize and
     * calcCacheRect dereference it.
     */
    public void dispose() {
        mCacheCanvas = null;
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }

        mTempCache.dispose();
        mTempCache = null;
    }

    private void invalidate() {
        invalidate((Rect) null);
    }

    private void invalidate(Rect dirty) {
        synchronized (mPendingDirtyRegion) {
            if (dirty == null) {
                mPendingDirtyRegion.set(Integer.MIN_VALUE, Integer.MIN_VALUE,
                        Integer.MAX_VALUE, Integer.MAX_VALUE);
            } else {
                mPendingDirtyRegion.union(dirty);
            }
            // The callback receives the bounds of the whole pending region, not just the newly
            // added rectangle.
            if (mCallback != null) {
                RectF rectf = new RectF(mPendingDirtyRegion.getBounds());
                Log.print("refresh", "FullCache invalidate rectf = "
                        + rectf.toString());
                mCallback.onInvalidate(rectf);
            }
        }
    }

    /**
     * Maps each rectangle of a view-space region through the doc transform, rounds it outward and
     * adds it to the pending region; unlike invalidate(Rect), it does not notify the callback.
     */
    private void invalidateScreen(Region region) {
        RectF dirty = new RectF();
        Rect rect = new Rect();
        Matrix docTransform = new Matrix();
        mTransfrom.getDocTransform(docTransform);
        RegionIterator iterator = new RegionIterator(region);
        synchronized (mPendingDirtyRegion) {
            while (iterator.next(rect)) {
                dirty.set(rect);
                docTransform.mapRect(dirty);
                dirty.roundOut(rect);
                mPendingDirtyRegion.op(rect, Region.Op.UNION);
            }
        }
    }

    /**
     * Resets the clip and matrix to the base save, which also undoes the save that paint() leaves
     * unrestored.
     */
    private Canvas getCacheCanvas() {
        Canvas canvas = mCacheCanvas;
        canvas.restoreToCount(mTopSaveCount);
        mTopSaveCount = canvas.save();
        return canvas;
    }

    /**
     * Moves the cache window to cover mRequestRect and returns false only when the request is
     * larger than the cache in either direction.
     */
    private boolean calcCacheRect() {
        Log.print("test", "calcCacheRect() mWidth = " + mWidth + ",mHeight = "
                + mHeight + ", mRequestRect = " + mRequestRect.toString());

        boolean ret = true;
        boolean toClear = false;

        // Half the spare room becomes the margin around the request after a move; for example, a
        // cache width of 1000 and a request width of 600 give offsetX 200.
        int offsetX = (mWidth - mRequestRect.width()) / 2;
        int offsetY = (mHeight - mRequestRect.height()) / 2;

        if (offsetX < 0 || offsetY < 0) {
            ret = false;
            return ret;
        }

        // If the request starts left of the window, its left edge is placed offsetX inside the
        // window (not below 0). If it ends past the right edge, its right edge is placed offsetX
        // inside (not above mTotalWidth). For example, mLeft 500 and a request from 300 to 900
        // give newLeft 100. The same rule applies vertically.
        int newLeft = mLeft > mRequestRect.left ? Math.max(0, mRequestRect.left - offsetX)
                : (mLeft + mWidth < mRequestRect.right ? Math.min(mTotalWidth,
                        mRequestRect.right - mWidth + offsetX)
                        : mLeft);
        int newTop = mTop > mRequestRect.top ? Math.max(0, mRequestRect.top
                - offsetY)
                : (mTop + mHeight < mRequestRect.bottom ? Math.min(mTotalHeight,
                        mRequestRect.bottom - mHeight + offsetY)
                        : mTop);

        if (newLeft == mLeft && newTop == mTop) {
            return ret;
        }
        mIntersectRect.set(newLeft, newTop, newLeft + mWidth, newTop + mHeight);

        // mIntersectRect becomes the part of the new window that the old window already holds.
        if (mIntersectRect.intersect(mLeft, mTop, mLeft + mWidth, mTop
                + mHeight)) {
            // Old pixels are copied to the temp bitmap shifted by the move, then drawn back
            // clipped to the old window's new place, using SRC so they replace the existing pixels
            // instead of blending with them.
            Canvas canvas = mTempCache.prepareTempBitmap(mWidth, mHeight);
            if (canvas != null) {
                canvas.save();
                canvas.translate(mLeft - newLeft, mTop - newTop);
                canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
                canvas.restore();

                Canvas cacnvas = getCacheCanvas();
                cacnvas.clipRect(mLeft - newLeft, mTop - newTop, mLeft
                        - newLeft + mWidth, mTop - newTop + mHeight);

                cacnvas.drawBitmap(mTempCache.getTempBitmap(), 0, 0, mPaint);

                Region region = new Region(newLeft, newTop, newLeft + mWidth,
                        newTop + mHeight);
                region.op(mIntersectRect, Region.Op.DIFFERENCE);
                invalidateScreen(region);
            } else {
                toClear = true;
            }
        } else {
            toClear = true;
        }
        // With no temp bitmap or no overlap, nothing can be reused, so the whole cache is marked
        // dirty.
        if (toClear) {
            invalidate();
        }
        mLeft = newLeft;
        mTop = newTop;
        return ret;
    }

    private boolean updateBitmap() {
        if (!calcCacheRect()) {
            return false;
        }

        Canvas canvas = getCacheCanvas();

        Matrix matrix = new Matrix();
        mTransfrom.getViewTransform(matrix);
        // Applying the view transform and then the shift maps view position (mLeft, mTop) onto the
        // bitmap origin.
        matrix.postTranslate(-mLeft, -mTop);
        canvas.concat(matrix);
        paint(canvas);
        return true;
    }

    private void paint(Canvas canvas) {
        Path path = new Path();
        // The region is taken and emptied under the lock, so invalidations that arrive while the
        // callback draws stay queued for the next pass.
        synchronized (mPendingDirtyRegion) {
            path = mPendingDirtyRegion.getBoundaryPath();
            Log.print("test", " bound = " + mPendingDirtyRegion.getBounds());
            mPendingDirtyRegion.setEmpty();
        }
        if (path.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.clipPath(path);
        Log.print("clear", "FullCache clear");

        // Pixels inside the clip are cleared to transparent first, so removed content does not
        // linger.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        mCallback.onDraw(canvas);
    }

    @Override
    public void setViewport(Rect viewport) {
        mViewport.set(viewport);
    }
}

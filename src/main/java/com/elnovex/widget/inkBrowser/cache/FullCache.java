/*
 * Keeps an off-screen ARGB bitmap, at most 1024 pixels per side, that holds a window of the
 * rendered ink in screen coordinates. The window's top-left corner is at (mLeft, mTop). Damage is
 * collected as a region in document coordinates, either single rectangles or the whole plane. On
 * draw, the clip bounds are narrowed to the viewport to give a request rectangle. CalcCacheRect
 * then slides the window to cover that rectangle and reuses the overlapping pixels, and paint
 * repaints only the dirty area before the bitmap is drawn. If the request is larger than the
 * bitmap, the tree is painted straight onto the target canvas.
 */
package com.elnovex.widget.inkBrowser.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.Log;

import com.elnovex.util.TempCache;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class FullCache extends AbstractCache {

    private static final String TAG = "Cache";
    /**
     * Cap on each side of the bitmap; once a request no longer fits inside it, draw falls back to
     * direct painting.
     */
    private static final int MAX_CACHE_SIZE = 1024;
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private int mWidth;
    private int mHeight;
    /**
     * Last requested canvas size, without the cap, used as the upper bound when the window slides.
     */
    private int mTotalWidth;
    private int mTotalHeight;
    /**
     * Save count taken when the canvas was created; getCacheCanvas restores to it so each use
     * starts without leftover clips or matrices.
     */
    private int mTopSaveCount;

    private Matrix mTmpMatrix = new Matrix();
    /**
     * Pending damage in document coordinates, guarded by locking on the region itself.
     */
    private Region mPendingDirtyRegion = new Region();

    /**
     * Screen position that the bitmap's pixel (0, 0) maps to.
     */
    private int mLeft;
    private int mTop;
    private Rect mRequestRect = new Rect();
    private Rect mViewport = new Rect();
    private Rect mIntersectRect = new Rect();
    private Paint mPaint = new Paint();
    private Paint mDrawPaint;
    private TempCache mTempCache;

    public FullCache() {
        mDrawPaint = new Paint(7);
        // SRC makes bitmap copies replace destination pixels, transparency included, instead of
        // blending over stale content.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mTempCache = TempCache.getTempCache();
    }

    @Override
    public void onTransformChanged() {
        // Every cached pixel depends on the document-to-screen transform, so all of it becomes
        // dirty.
        invalidate();
    }

    public void setViewport(Rect viewport) {
        mViewport.set(viewport);
    }

    @Override
    public void setCanvasSize(int width, int height) {
    	
    	mTempCache.resetFlag();

    	// Only growth does any work. Example: an 800x1200 canvas gives an 800x1024 bitmap, while
    	// mTotalHeight stays 1200.
    	if ((width <= mWidth && height <= mHeight) || (width < 1 || height < 1)) {
            return;
        }

        mWidth = Math.max(mWidth, width);
        mHeight = Math.max(mHeight, height);
        
        if( mWidth > MAX_CACHE_SIZE ){
        	mWidth = MAX_CACHE_SIZE;
        }
        
        if( mHeight > MAX_CACHE_SIZE ){
        	mHeight = MAX_CACHE_SIZE;
        }

        // A bitmap of a different size is recycled here and recreated below.
        if( mCacheBitmap != null &&
        	( (mCacheBitmap.getWidth() != mWidth) || (mCacheBitmap.getHeight() != mHeight) )  ){
        	
        	mCacheBitmap.recycle();
        	mCacheBitmap = null;
        	mCacheCanvas = null;
        }
        
        mTotalWidth = width;
        mTotalHeight = height;
        
        if (mCacheBitmap == null) {
            try {
                mCacheBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // With zero sizes CalcCacheRect reports that nothing fits, so draw paints
                // directly.
                mWidth = mHeight = 0;
            }
        }

        if (mCacheBitmap != null) {
            if (mCacheCanvas == null) {
                mCacheCanvas = new Canvas(mCacheBitmap);
                mTopSaveCount = mCacheCanvas.save();
            } else {
                // An existing canvas has its state reset and its old pixels wiped; invalidate then
                // forces a full repaint.
                getCacheCanvas();
                clearCanvas();
            }
            invalidate();
        }
    }

    private void clearCanvas() {
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCacheCanvas.drawPaint(clearPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void invalidate(RectF rect) {
        if (rect == null) {
            invalidate();
        } else {
            Rect iRect = new Rect();
            // roundOut grows the rectangle to whole pixels, e.g. (1.2, 3.7, 5.1, 8.0) becomes (1,
            // 3, 6, 8), so no partly covered pixel is missed.
            rect.roundOut(iRect);
            invalidate(iRect);
        }
    }

    public void draw(Canvas canvas) {
        if (mData == null || !mData.isReady()) {
            return;
        }

        canvas.getClipBounds(mRequestRect);

        // intersect also narrows mRequestRect to the viewport, and CalcCacheRect reads it
        // afterwards.
        if (!mRequestRect.intersect(mViewport)) {
            return;
        }

        if (updateBitmap()) {
            canvas.drawBitmap(mCacheBitmap, mLeft, mTop, mDrawPaint);
        } else {
            canvas.save();
            canvas.concat(mRendererImpl.getDoc2ScreenTransform());
            mData.getGVTTree().paint(canvas);
            canvas.restore();
        }
    }

    public Bitmap exportBitmap(Rect bitmapRect) {
        // Works from the request rectangle left by the last draw; bitmapRect is given in bitmap
        // pixels.
        updateBitmap();
        if (bitmapRect == null) {
            return Bitmap.createBitmap(mCacheBitmap);
        }
        return Bitmap.createBitmap(mCacheBitmap, bitmapRect.left, bitmapRect.top,
                bitmapRect.width(), bitmapRect.height());
    }

    @Override
    public void dispose() {
        mCacheCanvas = null;
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
        mTempCache.dispose();
        mTempCache = null;
        super.dispose();
    }

    public void invalidate(GraphicsNode node) {
    }

    private void invalidate() {
        invalidate((Rect) null);
    }

    private void invalidate(Rect rect) {
        synchronized (mPendingDirtyRegion) {
            if (rect == null) {
                // The full integer range marks the whole plane dirty, whatever the transform.
                mPendingDirtyRegion.set(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            } else {
                mPendingDirtyRegion.union(rect);
            }
        }
    }

    private void invalidateScreen(Region region) {
        RectF rectF = new RectF();
        Rect rect = new Rect();

        Matrix matrix = mRendererImpl.getScreen2DocTransform();
        RegionIterator iter = new RegionIterator(region);

        synchronized (mPendingDirtyRegion) {
            // Each rectangle is mapped from screen space to document space and rounded out, so the
            // uncovered area stays covered.
            while (iter.next(rect)) {
                rectF.set(rect);
                matrix.mapRect(rectF);
                rectF.roundOut(rect);
                mPendingDirtyRegion.op(rect, Region.Op.UNION);
            }
        }
    }

    private Canvas getCacheCanvas() {
        Canvas cacheCanvas = mCacheCanvas;
        // Discards the clip and matrix from the previous use; otherwise the clip set during a copy
        // would limit later painting.
        cacheCanvas.restoreToCount(mTopSaveCount);
        mTopSaveCount = cacheCanvas.save();
        return cacheCanvas;
    }

    private boolean CalcCacheRect() {
        boolean needRedrawWholeBackground = true;
        // Spare space on each side when the request is centred in the bitmap.
        final int gapWidth = (mWidth - mRequestRect.width()) / 2;
        final int gapHeight = (mHeight - mRequestRect.height()) / 2;
        // the bitmap must larger than what needs to draw 
        if (gapWidth < 0 || gapHeight < 0) {
            return false;
        }

        int newLeft;
        int newTop;

        newLeft = mLeft;
        // The window moves only when the request sticks out, and the new position centres it,
        // clamped between 0 and the total size. Example: height 1024 with request rows 600..1400
        // gives a gap of 112. The window at mTop 0 ends at 1024 < 1400, so newTop = min(1200, 1400
        // - 1024 + 112) = 488, leaving 112 rows free above and below.
        if (mLeft > mRequestRect.left) {
            newLeft = Math.max(0, mRequestRect.left - gapWidth);
        } else if (mLeft + mWidth < mRequestRect.right) {
            newLeft = Math.min(mTotalWidth, mRequestRect.right - mWidth + gapWidth);
        }

        newTop = mTop;
        if (mTop > mRequestRect.top) {
            newTop = Math.max(0, mRequestRect.top - gapHeight);
        } else if (mTop + mHeight < mRequestRect.bottom) {
            newTop = Math.min(mTotalHeight, mRequestRect.bottom - mHeight + gapHeight);
        }

        if (newLeft != mLeft || newTop != mTop) {
            // The overlap of the new and old windows holds pixels that can be kept, rows 488..1024
            // in the example.
            mIntersectRect.set(newLeft, newTop, newLeft + mWidth, newTop + mHeight);
            if (mIntersectRect.intersect(mLeft, mTop, mLeft + mWidth, mTop + mHeight)) {

                Log.v(TAG, "copy " + mIntersectRect + " to (" +
                        (mLeft - newLeft) + ", " + (mTop - newTop) + ")");

            	// The old bitmap goes into the temporary one shifted by the move, then back under
            	// a clip of its old position, so kept pixels stay at the same screen place.
            	final Canvas canvas = mTempCache.prepareTempBitmap(mWidth, mHeight);
                if (canvas != null) {
                    canvas.save();
                    canvas.translate(mLeft - newLeft, mTop - newTop);
                    canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
                    canvas.restore();

                    Canvas cacheCanvas = getCacheCanvas();
                    cacheCanvas.clipRect(mLeft - newLeft, mTop - newTop,
                            mLeft - newLeft + mWidth, mTop - newTop + mHeight);
                    cacheCanvas.drawBitmap(mTempCache.getTempBitmap(), 0, 0, mPaint);

                    // The part the old bitmap did not cover, rows 1024..1512 in the example,
                    // becomes dirty.
                    Region redrawRegion = new Region(newLeft, newTop, newLeft + mWidth, newTop + mHeight);
                    redrawRegion.op(mIntersectRect, Region.Op.DIFFERENCE);
                    invalidateScreen(redrawRegion);

                    needRedrawWholeBackground = false;
                }
            }
            
            // With no overlap or no temporary canvas, nothing is reused and everything is
            // repainted.
            if (needRedrawWholeBackground) {
                invalidate();
            }
            
            mLeft = newLeft;
            mTop = newTop;
        }
        
        return true;
    }

    private boolean updateBitmap() {
        if (!CalcCacheRect()) {
            return false;
        }

        Canvas cacheCanvas = getCacheCanvas();
        // Document-to-screen followed by the window offset maps document points to bitmap pixels.
        mTmpMatrix.set(mRendererImpl.getDoc2ScreenTransform());
        mTmpMatrix.postTranslate(-mLeft, -mTop);
        cacheCanvas.setMatrix(mTmpMatrix);
        paint(cacheCanvas);
        return true;
    }

    private void paint(Canvas canvas) {
        Path r = new Path();//Shape area
        // The region is read and emptied under the lock, so damage that arrives during painting
        // waits for the next pass.
        synchronized (mPendingDirtyRegion) {
            r = mPendingDirtyRegion.getBoundaryPath();
            mPendingDirtyRegion.setEmpty();
        }
        if (!r.isEmpty()) {
            canvas.save();
            canvas.clipPath(r);
            // Clears the dirty area to transparent first, so removed strokes do not linger.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mData.getGVTTree().paint(canvas);
            canvas.restore();
        }
    }
}

/*
 * Keeps one process-wide ARGB_8888 scratch bitmap, plus a canvas that draws into it, handed out
 * through getTempCache so callers share a buffer instead of allocating one per draw.
 * prepareTempBitmap reuses the buffer when it covers the requested size and otherwise allocates a
 * new one. getTempBitmap returns the bitmap behind the most recent canvas. Both are held only
 * through soft references, so the garbage collector may drop them and force a rebuild on the next
 * request.
 */
package com.elnovex.eink.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.elnovex.utils.latest.Log;

import java.lang.ref.SoftReference;

public final class TempCache {
    private static final String TAG = "TempCache";

    /**
     * Created lazily on the first getTempCache call and returned on every later one.
     */
    private static TempCache gInstance;
    /**
     * Temporary Canvas.
     */
    private SoftReference<Canvas> mTmpCanvas;
    private SoftReference<Bitmap> mTmpBitmap;
    /**
     * Size of the cached bitmap, not of the last request; a later smaller request leaves these
     * values unchanged.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set after an OutOfMemoryError; while it is true, prepareTempBitmap returns null without
     * trying to allocate again, until resetFlag clears it.
     */
    private boolean mPrepareTempBitmapFailed;

    public static TempCache getTempCache() {
        if (gInstance == null) {
            gInstance = new TempCache();
        }
        return gInstance;
    }

    public Canvas prepareTempBitmap(int width, int height) {
        Canvas tmpCanvas = null;
        if (mTmpCanvas != null) {
            // Reuse needs the cached bitmap to cover both dimensions: a cached 800x600 serves
            // 640x480, but 1024x600 forces a new bitmap, so the returned canvas may be larger than
            // asked.
            if (mWidth >= width && mHeight >= height) {
                // get() yields null once the collector has cleared the soft reference, which falls
                // through to the allocation below.
                tmpCanvas = mTmpCanvas.get();
            }
        }

        if (tmpCanvas == null && !mPrepareTempBitmapFailed) {
            try {
                Log.v("Cache", "create new bitmap " + width + " * " + height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                tmpCanvas = new Canvas(bitmap);
                mTmpBitmap = new SoftReference<Bitmap>(bitmap);
                mTmpCanvas = new SoftReference<Canvas>(tmpCanvas);
                mWidth = width;
                mHeight = height;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Records the failure and leaves tmpCanvas null, so this call and later ones
                // return null until resetFlag runs.
                mPrepareTempBitmapFailed = true;
            }
        }
        
        return tmpCanvas;
    }

    public Bitmap getTempBitmap() {
        if (mTmpBitmap != null) {
            return mTmpBitmap.get();
        }
        return null;
    }

    public void resetFlag() {
        mPrepareTempBitmapFailed = false;
    }

    public void dispose() {
        // Drops both references so the bitmap can be collected; the next prepareTempBitmap
        // allocates afresh.
        mTmpCanvas = null;
        mTmpBitmap = null;
    }

}

/*
 * Hands out one shared off-screen ARGB_8888 surface, so callers can draw into a temporary bitmap
 * without allocating one each time. getTempCache creates the instance lazily. prepareTempBitmap
 * returns a Canvas at least as large as requested, and getTempBitmap then returns the bitmap
 * behind it. Both are held only through soft references, so the garbage collector may drop them,
 * and the next prepare call then allocates again.
 */
package com.elnovex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.elnovex.utils.latest.Log;

import java.lang.ref.SoftReference;

/**
 * 单例的临时Bitmap缓存，通过软引用保存Bitmap和对应的Canvas，尺寸足够时重复使用.
 */
public final class TempCache {
    
    private SoftReference<Bitmap> mTmpBitmap;
    private SoftReference<Canvas> mTmpCanvas;

    /**
     * Size of the last bitmap created, not of the last request.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Set after an OutOfMemoryError. While it is true no new bitmap is attempted, and only
     * resetFlag clears it.
     */
    private boolean mPrepareTempBitmapFailed;

    private static TempCache sInstance;

    /**
     * 获取Temp示例，单例模式
     */
    public static TempCache getTempCache(){
        if(sInstance == null){
            sInstance = new TempCache();
        }
        return sInstance;
    }
    
    /**
     * 准备一个Bitmap，缓存的Bitmap不够大时重新创建
     * 
     * @return Canvas 所以的东西画在此Canvas
     */
    public final Canvas prepareTempBitmap(int w, int h) {
        Canvas canvas = null;
        // The cache is reused when it is at least as large in both dimensions, so the canvas can
        // be bigger than asked. With 800x600 cached, a 400x300 request reuses it, while 1000x300
        // allocates a new 1000x300 bitmap. Its old contents are not erased here.
        if (mTmpCanvas != null && mWidth >= w && mHeight >= h) {
            canvas = mTmpCanvas.get();
        }

        if (canvas == null && !mPrepareTempBitmapFailed) {
            try {
                Log.v("Cache", "create new bitmap " + w + " * " + h);
                Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bm);
                mTmpBitmap = new SoftReference<Bitmap>(bm);
                mTmpCanvas = new SoftReference<Canvas>(canvas);
                mWidth = w;
                mHeight = h;
            } catch (OutOfMemoryError ignore) {
                // prepareTempBitmap crash, but the canvas will still return null.
                ignore.printStackTrace();
                mPrepareTempBitmapFailed = true;
            }
        }
        return canvas;
    }

    /**
     * 获取缓存的Bitmap
     */
    public final Bitmap getTempBitmap() {
        if (mTmpBitmap != null) {
            return mTmpBitmap.get();
        }
        return null;
    }
    
    /**
     * Reset the mPrepareTempBitmapFailed flag, to recover OOM error.
     */
    public final void resetFlag() {
        mPrepareTempBitmapFailed = false;
    }

    /**
     * Since mTmpCanvas becomes null, the next prepare call skips reuse and allocates a fresh
     * bitmap unless the failure flag is set.
     */
    public final void dispose() {
        mTmpCanvas = null;
        mTmpBitmap = null;
    }
}

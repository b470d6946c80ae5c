package com.elnovex.cache;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.util.Disposable;

/**
 * A bitmap cache of the rendered document: it keeps what the callback draws and repaints only
 * the invalidated parts.
 */
public interface Cache extends Disposable {

    void setMaxSize(int size);

    void setCallback(Callback callback);

    void setTransform(Transform transform);

    void setViewport(Rect viewport);

    void setCanvasSize(int width, int height);

    /**
     * Marks an area for repaint through the callback.
     */
    void invalidate(RectF dirty);

    /**
     * Paints the cached bitmap; the callback is asked to draw only what was invalidated.
     */
    void draw(Canvas canvas);

    void clear();

    /**
     * Implemented by the renderer: draws the document into the cache and hears of repaints.
     */
    public static interface Callback {
        void onDraw(Canvas canvas);

        void onInvalidate(RectF invalidRect);
    }
}

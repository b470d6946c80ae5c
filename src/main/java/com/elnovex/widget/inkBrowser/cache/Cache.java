/*
 * Defines a cache that draws ink data onto a canvas. It is a renderer listener, a
 * node-invalidation handler and a tree-switch listener in one, so a single object hears about
 * transform changes, damaged nodes and swapped trees. Callback receives the dirty rectangles the
 * view should redraw.
 */
package com.elnovex.widget.inkBrowser.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

public interface Cache extends RendererImpl.Listener, GraphicsNodeInvalidateHandler,
        InkObject.GVTSwitchListener {

    public void setRenderer(RendererImpl renderer);

    public void setCallback(Callback callback);

    public void setCanvasSize(int width, int height);

    public void setData(InkObject data);

    public void draw(Canvas canvas);

    public void setViewport(Rect viewport);

    public Bitmap exportBitmap(final Rect bitmapRange);

    public void dispose();

    public static interface Callback {
        void invalidate(RectF dirtyRect);
    }
}

/*
 * Shared wiring for the caches: it holds the ink data, renderer and callback, and registers itself
 * so the data's graphics tree reports invalidations to it and the renderer reports transform
 * changes. When the data swaps its tree, onSwitchStarted detaches the invalidate handler from the
 * old tree and onSwitchCompleted attaches it to the new one and marks everything dirty. dispose
 * undoes these registrations and drops every reference. refresh hands a dirty rectangle to the
 * callback when one is set.
 */
package com.elnovex.widget.inkBrowser.cache;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

abstract class AbstractCache implements Cache {
    protected Cache.Callback mCallback;
    protected InkObject mData;
    protected RendererImpl mRendererImpl;


    public void setRenderer(RendererImpl renderer) {
        // The identity check stops a repeated call with the same renderer from adding this cache
        // as a listener twice.
        if (mRendererImpl != renderer) {
            mRendererImpl = renderer;
            mRendererImpl.addListener(this);
        }
    }

    public void setCallback(Cache.Callback callback) {
        mCallback = callback;
    }

    public void setData(InkObject data) {
        // The same identity check guards the switch listener and the invalidate handler against
        // double registration.
        if (mData != data) {
            mData = data;
            mData.addGVTSwitchListener(this);

            final RootGraphicsNode rootGraphicsNode = mData.getGVTTree();
            if (rootGraphicsNode != null) {
                rootGraphicsNode.setInvalidateHandler(this);
            }
        }
    }

    public void dispose() {
        if (mData != null) {
            mData.removeGVTSwitchListener(this);
            final RootGraphicsNode rootGraphicsNode = mData.getGVTTree();
            if (rootGraphicsNode != null) {
                rootGraphicsNode.setInvalidateHandler(null);
            }
        }
        if (mRendererImpl != null) {
            mRendererImpl.removeListener(this);
        }
        mData = null;
        mRendererImpl = null;
        mCallback = null;
    }

    public void setCanvasSize(int width, int height) {
    }

    @Override
    public void onSwitchStarted() {
        // Relies on setData having been called, since mData is read here without a null check.
        final RootGraphicsNode documentGraphicsNode = mData.getGVTTree();
        if (documentGraphicsNode != null) {
            documentGraphicsNode.setInvalidateHandler(null);
        }
    }

    @Override
    public void onSwitchCompleted() {
        final RootGraphicsNode documentGraphicsNode = mData.getGVTTree();
        if (documentGraphicsNode != null) {
            documentGraphicsNode.setInvalidateHandler(this);
        }
        // A null rectangle asks for a full redraw, because the cached pixels came from the old
        // tree.
        invalidate((RectF) null);
    }

    protected void refresh(RectF dirtyRectF) {
        if (mCallback != null) {
            mCallback.invalidate(dirtyRectF);
        }
    }
}

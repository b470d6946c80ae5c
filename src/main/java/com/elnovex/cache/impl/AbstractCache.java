/*
 * Base for Cache implementations that stores the maximum size, callback and transform set through
 * the Cache interface; its draw, viewport, invalidate and canvas-size methods do nothing here, so
 * subclasses override only the ones they need.
 */
package com.elnovex.cache.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.Transform;

public abstract class AbstractCache implements Cache {
    protected int mMaxSize;

    protected Callback mCallback;

    protected Transform mTransfrom;

    @Override
    public void setMaxSize(int size) {
        this.mMaxSize = size;
    }

    public void draw(Canvas canvas) {
    }

    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 
     * 设置Cache的显示窗口，只有在显示窗口内的doc内容才被cache
     * 
     * @hide
     */
    public void setViewport(Rect viewport) {
    }

    /**
     * A null transform is ignored, so the previously set transform stays in use.
     */
    @Override
    public void setTransform(Transform transform) {
        if (transform != null) {
            mTransfrom = transform;
        }
    }

    public void invalidate(RectF dirty) {
    }

    /**
     * 视图容器的大小，当窗口大小调节是，需要调用该方法
     * 
     * @hide
     */
    public void setCanvasSize(int width, int height) {
    }
}

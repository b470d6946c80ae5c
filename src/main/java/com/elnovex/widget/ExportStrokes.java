/*
 * Wraps a Strokes object as ExportData, carrying a color, a width and an optional transform
 * alongside it. The renderer is built lazily on the first getRenderer call from the shared
 * StrokesFactory using the width set at that moment, then cached; later width changes do not
 * rebuild it unless setRenderer(null) clears the cache.
 */
package com.elnovex.widget;

import android.graphics.Matrix;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;

public final class ExportStrokes implements ExportData {
    private final Strokes mData;
    private Object mRenderer;
    private Matrix mMatrix;
    private float mWidth = 1;
    /**
     * Opaque black in ARGB form.
     */
    private int mColor = 0xFF000000;
    
    public ExportStrokes(Strokes data) {
        mData = data;
    }
    /**
     * @inheritDoc
     */
    @Override
    public Object getData() {
        return mData;
    }
    /**
     * @inheritDoc
     */
    @Override
    public Object getRenderer() {
        if (mRenderer == null) {
            StrokesFactory factory = StrokesFactory.getInstance();
            // The width is set on the shared singleton factory, so it stays in effect there for
            // other callers after this returns.
            factory.setWidth(mWidth);
            mRenderer = factory.getOutline(mData);
        }
        return mRenderer;
    }
    /**
     * @inheritDoc
     */
    @Override
    public Matrix getTransform() {
        return mMatrix;
    }
    /**
     * @inheritDoc
     */
    @Override
    public int getColor() {
        return mColor;
    }
    /**
     * @inheritDoc
     */
    @Override
    public float getWidth() {
        return mWidth;
    }

    public void setRenderer(Object renderer) {
        mRenderer = renderer;
    }

    public void setTransform(Matrix matrix) {
        mMatrix = matrix;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setWidth(float width) {
        mWidth = width;
    }
}

/*
 * Renders a shape node either as pen strokes, through a StrokesRenderer built by the shared
 * StrokesFactory, or as the node's own Path when it has no stroke data. The outline and the bounds
 * are computed lazily and cached, each guarded by its own bit in mDirtyFlags that is cleared once
 * the value is built. getBounds goes through getOutline, so both use the stroke width from the
 * StrokeWidth attribute.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ShapeNode;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;

public class ShapeNodeRI extends GraphicsNodeRI {

    /**
     * Padding added on each side of non-empty bounds so that antialiased edges fall inside them.
     */
    private static final float   ANTIALIAS             = 2f;
    private static final float   DEFAULT_STROKE_WIDTH  = 1f;
    /**
     * Set by getOutline and rebuilt on each primitivePaint; while it is null, painting falls back
     * to the node's Path.
     */
    private StrokesRenderer      mStrokeRenderer;
    private Path                 mOutline;
    private RectF                mBounds;

    ShapeNodeRI() {
        super();
    }

    ShapeNodeRI(GraphicsNode data) {
        super(data);
    }

    @Override
    public void setData(GraphicsNode data) {
        super.setData(data);
    }

    @Override
    public void setValue(Integer v) {
    }

    @Override
    public Path getOutline() {
        // outline dirty flag
        if ((mDirtyFlags & 0x2000000) != 0) {
            // Null data returns before the flag is cleared, so the outline is tried again on the
            // next call.
            ShapeNode shapeNode = getData();
            if (shapeNode == null) {
                return null;
            }

            Strokes strokes = shapeNode.getStrokeData();
            if (strokes != null) {
                float w = getStrokeWidth();
                StrokesFactory factory = StrokesFactory.getInstance();
                // The factory is a shared singleton, so its width must be set right before
                // getRenderer; here it is scaled by the static screen density.
                factory.setWidth(w * InkPaint.SCREEN_DENSITY);
                mStrokeRenderer = factory.getRenderer(strokes);

                mOutline = mStrokeRenderer.getOutline();
            } else {
                mOutline = shapeNode.getOutline();
            }
            mDirtyFlags &= ~0x2000000;
        }

        return mOutline;
    }

    @Override
    public ShapeNode getData() {
        return (ShapeNode) super.getData();
    }

    @Override
    public RectF getBounds() {
        // bounds dirty flag
        if ((mDirtyFlags & 0x1000000) != 0) {
            Path outline = getOutline();
            if (outline == null) {
                return null;
            }

            RectF bounds = new RectF();
            if (outline != null) {
                outline.computeBounds(bounds, true);
            }
            // For outline bounds (10, 10, 20, 30), the cached bounds become (8, 8, 22, 32); empty
            // bounds are cached unpadded.
            if (!bounds.isEmpty()) {
                bounds.inset(-ANTIALIAS, -ANTIALIAS);
            }
            mBounds = bounds;
            mDirtyFlags &= ~0x1000000;
        }
        return mBounds;
    }

    @Override
    protected void primitivePaint(Canvas canvas, InkPaint paint) {
        ShapeNode shapeNode = getData();
        if (shapeNode == null) {
            return;
        }

        Strokes strokes = shapeNode.getStrokeData();
        if(mStrokeRenderer == null || strokes == null) {
            if(shapeNode.getOutline() != null) {
                canvas.drawPath(shapeNode.getOutline(), paint);
            }
            return;
        }
        
        float w = getStrokeWidth();
        StrokesFactory factory = StrokesFactory.getInstance();
        // Width and colour here come from the paint passed in, and the renderer built from them
        // replaces the one cached by getOutline.
        factory.setWidth(w * paint.getScreenDensity());
        factory.setColor(paint.getColor());
        mStrokeRenderer = factory.getRenderer(strokes);
        mStrokeRenderer.draw(canvas, paint);
    }

    /**
     * Returns the StrokeWidth attribute value, or DEFAULT_STROKE_WIDTH when the attribute is
     * absent.
     */
    private float getStrokeWidth() {
        StrokeWidth strokeWidthAttr = getAttribute(StrokeWidth.class);
        if (strokeWidthAttr == null) {
            return DEFAULT_STROKE_WIDTH;
        }
        return strokeWidthAttr.getValue();
    }
}

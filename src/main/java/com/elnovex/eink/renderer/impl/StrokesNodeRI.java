/*
 * Paints a strokes node. When the node carries stroke data, the shared StrokesFactory builds a
 * StrokesRenderer that supplies both the outline and the drawing; otherwise the node's own Path is
 * used. getOutline and getBounds each cache their result behind a separate bit of mDirtyFlags and
 * clear the bit once computed, and getBounds derives its rectangle from getOutline.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;

public class StrokesNodeRI extends GraphicsNodeRI {

    /**
     * Margin on each side that widens the computed bounds to cover antialiased pixels.
     */
    private static final float  ANTIALIAS              = 2f;
    private static final float  DEFAULT_STROKE_WIDTH   = 1f;
    /**
     * Null until getOutline builds it from stroke data; in that state primitivePaint draws the
     * plain Path instead.
     */
    private StrokesRenderer     mStrokeRenderer;
    private Path                mOutline;
    private RectF               mBounds;

    StrokesNodeRI() {
        super();
    }

    StrokesNodeRI(GraphicsNode data) {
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
            StrokesNode StrokesNode = getData();
            // Returning here leaves the dirty bit set, so a later call computes the outline again.
            if (StrokesNode == null) {
                return null;
            }

            Strokes strokes = StrokesNode.getStrokeData();
            if (strokes != null) {
                float w = getStrokeWidth();
                StrokesFactory factory = StrokesFactory.getInstance();
                // The width is scaled by the static InkPaint screen density and set on the
                // singleton factory before getRenderer reads it.
                factory.setWidth(w * InkPaint.SCREEN_DENSITY);
                mStrokeRenderer = factory.getRenderer(strokes);

                mOutline = mStrokeRenderer.getOutline();
            } else {
                mOutline = StrokesNode.getOutline();
            }

            mDirtyFlags &= ~0x2000000;
        }

        return mOutline;
    }

    @Override
    public StrokesNode getData() {
        return (StrokesNode) super.getData();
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
            // Example: computed bounds (0, 0, 40, 12) widen to (-2, -2, 42, 14); an empty
            // rectangle is cached without padding.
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
        StrokesNode StrokesNode = getData();
        if (StrokesNode == null) {
            return;
        }

        Strokes strokes = StrokesNode.getStrokeData();
        if (mStrokeRenderer == null || strokes == null) {
            if (StrokesNode.getOutline() != null) {
                canvas.drawPath(StrokesNode.getOutline(), paint);
            }
            return;
        }

        // A new renderer is built for every paint using the paint's density and colour, and it
        // replaces the one cached by getOutline.
        float w = getStrokeWidth();
        StrokesFactory factory = StrokesFactory.getInstance();
        factory.setWidth(w * paint.getScreenDensity());
        factory.setColor(paint.getColor());
        mStrokeRenderer = factory.getRenderer(strokes);
        mStrokeRenderer.draw(canvas, paint);
    }

    /**
     * Returns the StrokeWidth attribute value, or one unit when the attribute is absent.
     */
    private float getStrokeWidth() {
        StrokeWidth strokeWidthAttr = getAttribute(StrokeWidth.class);
        if (strokeWidthAttr == null) {
            return DEFAULT_STROKE_WIDTH;
        }
        return strokeWidthAttr.getValue();
    }
}

/*
 * Draws one Path with a stroke colour, a stroke width and a paint style, and caches two boxes:
 * geometry bounds, which are the path's own bounds, and primitive bounds, which are the geometry
 * widened by the stroke width plus one. Two bits in mDirtyFlags mark each box as stale, and the
 * getters recompute a box lazily only when its bit is set. Each mutating method wraps its change
 * in fireGraphicsNodeChangeStarted, fireAttrChangedEvent and fireGraphicsNodeChangeCompleted,
 * using the same code for the start and attribute events. All instances share one static Paint,
 * which is locked while it is configured and used.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ShapeNode extends GraphicsNode {

    public static final int DEFAULT_STROKE_COLOR = Color.BLACK;
    public static final float DEFAULT_STROKE_WIDTH = 1.0f;
    public static final Paint.Style DEFAULT_PAINT_STYLE = Paint.Style.FILL;

    protected Path mPath;
    protected float mStrokeWidth = DEFAULT_STROKE_WIDTH;
    protected int mStrokeColor = DEFAULT_STROKE_COLOR;
    protected Paint.Style mStyle = DEFAULT_PAINT_STYLE;

    /**
     * Shared by every ShapeNode, so primitivePaint sets colour, width and style and draws under
     * one lock to keep another thread from changing it in between.
     */
    private static Paint gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * If this bit is on, the mPrimitiveBounds should be re-calculated before return.
     */
    private static final int DIRTY_PRIMITIVE_BOUNDS = 0x00010000;
    /**
     * If this bit is on, the mGeometryBounds should be re-calculated before return.
     */
    private static final int DIRTY_GEOMETRY_BOUNDS = 0x00020000;
    /**
     * Both dirty bits together (0x00010000 | 0x00020000), set in one step by
     * invalidateGeometryCache.
     */
    private static final int DIRTY_MASK = 0x00030000;

    private RectF mPrimitiveBounds;
    private RectF mGeometryBounds;

    public ShapeNode() {
    }

    public ShapeNode(Path path) {
        setShape(path);
    }

    /**
     * Sets a new shape to the node. The original shape is replaced.
     */
    public void setShape(Path path) {
        fireGraphicsNodeChangeStarted(640);

        // A null path empties an existing path instead of dropping it, so once created mPath stays
        // non-null; before any path is set, mPath stays null and both bounds getters return null.
        if (path == null) {
            if (mPath != null) {
                mPath.reset();
            }
        } else {
            if (mPath == null) {
                // Copies the argument, so later changes to the caller's Path do not reach this
                // node.
                mPath = new Path(path);
            } else {
                mPath.set(path);
            }
        }

        // The cached boxes describe the old shape, so both must be recomputed on the next request.
        invalidateGeometryCache();

        fireAttrChangedEvent(640);
        fireGraphicsNodeChangeCompleted();
    }

    /**
     * Returns the shape definition of the node. Do NOT modify its content.
     */
    public Path getShape() {
        return mPath;
    }

    /**
     * Moves the node.
     */
    public void move(float dx, float dy) {
        fireGraphicsNodeChangeStarted(640);

        if (mPath != null) {
            // Shifts the path in place; with no path set, only the change events fire.
            mPath.offset(dx, dy);
        }

        invalidateGeometryCache();

        fireAttrChangedEvent(640);
        fireGraphicsNodeChangeCompleted();
    }

    public void setStrokeWidth(float strokeWidth) {
        fireGraphicsNodeChangeStarted(656);
        mStrokeWidth = strokeWidth;

        int geometryBoundsDirty = mDirtyFlags & DIRTY_GEOMETRY_BOUNDS;
        invalidateGeometryCache();
        mDirtyFlags |= geometryBoundsDirty;

        fireAttrChangedEvent(656);
        fireGraphicsNodeChangeCompleted();
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        fireGraphicsNodeChangeStarted(256);
        mStrokeColor = strokeColor;
        fireAttrChangedEvent(256);
        fireGraphicsNodeChangeCompleted();
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStyle(Paint.Style style) {
        fireGraphicsNodeChangeStarted(672);
        mStyle = style;
        fireAttrChangedEvent(672);
        fireGraphicsNodeChangeCompleted();
    }

    public Paint.Style getStyle() {
        return mStyle;
    }

    @Override
    protected void primitivePaint(Canvas canvas) {
        synchronized (gPaint) {
            gPaint.setColor(mStrokeColor);
            gPaint.setStrokeWidth(mStrokeWidth);
            gPaint.setStyle(mStyle);
            canvas.drawPath(mPath, gPaint);
        }
    }

    @Override
    protected void invalidateGeometryCache() {
        super.invalidateGeometryCache();
        // Runs the superclass invalidation first, then marks this node's two cached boxes stale.
        mDirtyFlags |= DIRTY_MASK;
    }

    @Override
    public RectF getGeometryBounds() {
        if (mPath == null) {
            return null;
        }
        if ((mDirtyFlags & DIRTY_GEOMETRY_BOUNDS) != 0) {
            if (mGeometryBounds == null) {
                mGeometryBounds = new RectF();
            }
            // Fills the reused RectF with the path bounds, using the exact flag, and clears the
            // bit so later calls return the cached box until the next invalidation.
            mPath.computeBounds(mGeometryBounds, true);
            mDirtyFlags &= (~DIRTY_GEOMETRY_BOUNDS);
        }
        // Returns the cached object itself, so a caller holding it sees later recomputations.
        return mGeometryBounds;
    }

    @Override
    public Path getOutline() {
        return mPath;
    }

    @Override
    public RectF getPrimitiveBounds() {
        if (mPath == null) {
            return null;
        }
        if ((mDirtyFlags & DIRTY_PRIMITIVE_BOUNDS) != 0) {
            // Primitive bounds derive from geometry bounds, so this may first recompute the
            // geometry box.
            RectF geometryBounds = getGeometryBounds();
            if (mPrimitiveBounds == null) {
                mPrimitiveBounds = new RectF(geometryBounds);
            } else {
                mPrimitiveBounds.set(geometryBounds);
            }
            // Widens by the full stroke width plus one on every side; for example, geometry
            // (10,10,20,20) with stroke width 2 is inset by -3 to give (7,7,23,23).
            mPrimitiveBounds.inset(-mStrokeWidth - 1.0f, -mStrokeWidth - 1.0f);
            mDirtyFlags &= (~DIRTY_PRIMITIVE_BOUNDS);
        }
        return mPrimitiveBounds;
    }

    @Override
    public int getNodeType() {
        return 1;
    }
}

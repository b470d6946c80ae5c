/*
 * Base for the handles drawn around a selection. Each item has a fixed position, which is one of
 * the compass constants, CENTER or AROUND, and a mutable style. Subclasses supply hit testing, the
 * drawable and the anchor point. Corner handles switch between the up and down styles when
 * pressed.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

public abstract class SelectionItem {
    public static final int NORTH = 0;
    public static final int EAST = 1;
    public static final int SOUTH = 2;
    public static final int WEST = 3;
    public static final int NORTH_EAST = 4;
    public static final int SOUTH_EAST = 5;
    public static final int SOUTH_WEST = 6;
    public static final int NORTH_WEST = 7;
    public static final int CENTER = 8;
    public static final int AROUND = 9;

    public static final int RESIZE_STYLE = 0;
    public static final int RESIZE2D_STYLE = 1;
    public static final int ROTATE_STYLE = 2;
    public static final int SKEW_STYLE = 3;
    public static final int TRANSLATE_STYLE = 4;
    public static final int EDIT_STYLE = 5;
    public static final int NONE_STYLE = 6;
    public static final int SELECTION_UP_STYLE = 7;
    public static final int SELECTION_DOWN_STYLE = 8;

    /**
     * Not final, because setPressDownStatus switches it between SELECTION_UP_STYLE and
     * SELECTION_DOWN_STYLE.
     */
    public int mStyle;
    public final int mPosition;

    public SelectionItem(InkCanvas svgCanvas, int p, int s) {
        mCanvas = svgCanvas;
        mPosition = p;
        mStyle = s;
    }

    public abstract boolean intersectsItem(float x, float y);

    /**
     * Default for items not bound to a node.
     */
    public GraphicsNode getGraphicsNode() {
        return null;
    }

    public abstract Drawable getDrawable();


    public abstract void setPoint(float x, float y);

    public abstract void getPoint(Point p);

    /**
     * Whether this selection item is persistent.
     */
    public boolean isPersistent() {
        return false; 
    }

    protected InkCanvas mCanvas;

    public void setPressDownStatus(boolean pressdown) {
        // Only the four corner positions react, so edge, CENTER and AROUND items keep their style.
        // The drawable is removed before mStyle changes and re-added on paint layer 3 after it. If
        // getDrawable depends on the style, the old image is taken off and the new one is put on.
        if (mPosition == SOUTH_EAST
                || mPosition == SOUTH_WEST
                || mPosition == NORTH_WEST
                || mPosition == NORTH_EAST) {
            mCanvas.removePaintListener(getDrawable());
            mStyle = pressdown ? SELECTION_DOWN_STYLE : SELECTION_UP_STYLE;
            mCanvas.addLayerPaintListener(3, getDrawable());
        }
    }

}

/*
 * Base class for a draggable selection handle. Each handle is fixed at construction to one of ten
 * position codes, which the shapes use to choose between resize, rotate and move. Subclasses
 * supply the handle's point, drawable and hit test.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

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
    
    /**
     * Set once in the constructor; the shapes switch on this value in measureActionMatrix.
     */
    public final int mPosition; 
    
    public SelectionItem(int position) {
        mPosition = position;
    }

    public abstract void setPoint(float x, float y);
    public abstract void getPoint(Point r);
    public abstract Drawable getDrawable();
    public abstract boolean intersectsItem(float x, float y);
    
    public boolean isPersistent() {
        return false;
    }
}

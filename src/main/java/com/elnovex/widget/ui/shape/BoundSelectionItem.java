/*
 * Selection item with fixed position 9 that stands for the action painter itself: it draws and
 * hit-tests through the painter, so setting or reading its point has no effect.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.ui.painter.DefaultActionPainter;

public final class BoundSelectionItem extends SelectionItem {
    private DefaultActionPainter mPainter;
    
    public BoundSelectionItem(DefaultActionPainter painter) {
        super(9);
        mPainter = painter;
    }

    @Override
    public void setPoint(float x, float y) {
        
    }

    @Override
    public void getPoint(Point outPoint) {
    }

    @Override
    public Drawable getDrawable() {
        return mPainter;
    }

    @Override
    public boolean intersectsItem(float x, float y) {
        // Coordinates are truncated to int before the painter's contains check.
        return mPainter.contains((int)x, (int)y);
    }
}

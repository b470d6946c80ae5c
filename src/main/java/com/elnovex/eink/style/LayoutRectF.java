/*
 * Carries the node's layout rectangle and pushes it into the paint. Changing it asks for layout.
 */
package com.elnovex.eink.style;

import android.graphics.RectF;

public class LayoutRectF implements MetricAffectingAttribute {
    private final RectF mRect;
    
    public LayoutRectF(RectF rect) {
        mRect = rect;
    }
    public RectF getValue() {
        return mRect;
    }

    @Override
    public boolean updateDrawState(InkPaint ds) {
        // Compares references, not edges, and hands the same RectF object to the paint, so later
        // changes to it are seen there too.
        if (ds.mLayoutRect != mRect) {
            ds.mLayoutRect = mRect;
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LayoutRectF) {
            LayoutRectF o = (LayoutRectF) obj;
            RectF rect = getValue();
            RectF otherRect = o.getValue();
            // Equal rectangles means equal edges.
            if (rect.equals(otherRect)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNeedLayout() {
        return true;
    }

}

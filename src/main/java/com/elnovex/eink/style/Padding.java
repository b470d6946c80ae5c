/*
 * Wraps a RectF whose left, top, right and bottom edges give the padding on each side. It asks for
 * layout when it changes.
 */
package com.elnovex.eink.style;

import android.graphics.RectF;

public class Padding implements MetricAffectingAttribute {
    private final RectF mRect;
    
    public Padding(RectF rect) {
        // Stores the given RectF reference without copying it.
        mRect = rect;
    }
    public RectF getValue() {
        return mRect;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Padding) {
            Padding o = (Padding) obj;
            RectF rect = getValue();
            RectF otherRect = o.getValue();
            // Equal rectangles means all four edges are equal.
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

    @Override
    public boolean updateDrawState(InkPaint ds) {
        return false;
    }

}

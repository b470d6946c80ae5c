/*
 * Holds an immutable float stroke width as a layout attribute that leaves the paint unchanged.
 */
package com.elnovex.eink.style;

public class StrokeWidth implements MetricAffectingAttribute {
    private final float mWidth;
    
    public StrokeWidth(float width) {
        mWidth = width;
    }
    public float getValue() {
        return mWidth;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof StrokeWidth) {
            StrokeWidth o = (StrokeWidth) obj;
            if (getValue() == o.getValue()) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isNeedLayout() {
        // Returns true, so a width change counts as affecting layout.
        return true;
    }

    @Override
    public boolean updateDrawState(InkPaint ds) {
        return false;
    }

}

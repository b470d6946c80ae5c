/*
 * Holds a float line-spacing value as a layout attribute. It never changes the paint.
 */
package com.elnovex.eink.style;

public class LineSpacing implements MetricAffectingAttribute {
    private float mLineSpacing;
    
    public LineSpacing(float lineSpacing) {
        mLineSpacing = lineSpacing;
    }

    public float getValue() {
        return mLineSpacing;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LineSpacing) {
            LineSpacing o = (LineSpacing) obj;
            // Exact float comparison, with no tolerance.
            if (getValue() == o.getValue()) {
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

/*
 * Stores the line height as a float layout attribute. Changing it asks for layout but never
 * changes the paint.
 */
package com.elnovex.eink.style;

/**
 * Attribute holding the default line height.
 */
public class DefaultLineHeight implements MetricAffectingAttribute {
    private float mLineHeight;
    public DefaultLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getValue() {
        return mLineHeight;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof DefaultLineHeight) {
            DefaultLineHeight o = (DefaultLineHeight) obj;
            // Exact float comparison, with no tolerance.
            if (getValue() == o.getValue()) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isNeedLayout() {
        // Returns true, so this value counts as affecting layout.
        return true;
    }

    @Override
    public boolean updateDrawState(InkPaint ds) {
        // do nothing
        return false;
    }
}

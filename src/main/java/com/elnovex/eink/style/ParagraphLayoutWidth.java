/*
 * Holds the width available to a paragraph; TextBlockNodeRI sets it to the layout width minus the
 * horizontal padding. Changing it asks for layout.
 */
package com.elnovex.eink.style;

public class ParagraphLayoutWidth implements MetricAffectingAttribute {
    private float mLayoutWidth;
    public ParagraphLayoutWidth(float layoutWidth) {
        mLayoutWidth = layoutWidth;
    }

    public float getValue() {
        return mLayoutWidth;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ParagraphLayoutWidth) {
            ParagraphLayoutWidth o = (ParagraphLayoutWidth) obj;
            // Exact float comparison, so any width change makes the new attribute unequal to the
            // old one.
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

/*
 * Paragraph-level setting for aligning a line to the top, centre or bottom, stored as an int. It
 * asks for layout when it changes.
 */
package com.elnovex.eink.style;

public class LineAlignmentSpan implements ParagraphStyle {
    /**
     * Accepted values for mAlign; the constructor does not validate them.
     */
    public final static int ALIGN_TOP = 0;
    public final static int ALIGN_CENTER = 1;
    public final static int ALIGN_BOTTOM = 2;
    
    private int mAlign;
    
    public LineAlignmentSpan(int align) {
        mAlign = align;
    }
    
    public int getValue() {
        return mAlign;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LineAlignmentSpan) {
            LineAlignmentSpan o = (LineAlignmentSpan) obj;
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

}

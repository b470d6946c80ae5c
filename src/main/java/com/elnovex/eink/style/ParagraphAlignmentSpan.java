/*
 * Paragraph-level horizontal alignment (left, centre, right or justify), stored as an unvalidated
 * int. It asks for layout when it changes.
 */
package com.elnovex.eink.style;

public class ParagraphAlignmentSpan implements ParagraphStyle {
    public final static int ALIGN_LEFT = 0;
    public final static int ALIGN_CENTER = 1;
    public final static int ALIGN_RIGHT = 2;
    public final static int ALIGN_JUSTIFY = 3;
    
    private int mAlign;
    
    public ParagraphAlignmentSpan(int align) {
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
        if (obj != null && obj instanceof ParagraphAlignmentSpan) {
            ParagraphAlignmentSpan o = (ParagraphAlignmentSpan) obj;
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

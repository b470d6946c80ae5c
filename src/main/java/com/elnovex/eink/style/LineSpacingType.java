/*
 * Holds which line-spacing kind applies, MULTIPLE or AMOUNT, as a layout attribute that leaves the
 * paint unchanged.
 */
package com.elnovex.eink.style;

public class LineSpacingType implements MetricAffectingAttribute {
    public static final int MULTIPLE = 1;
    public static final int AMOUNT = 2;
    
    /**
     * The MULTIPLE start is always replaced by the constructor argument, which is not validated.
     */
    private int mType = MULTIPLE;
    public LineSpacingType(int type) {
        mType = type;
    }
    
    public int getType() {
        return mType;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LineSpacingType) {
            LineSpacingType o = (LineSpacingType) obj;
            if (getType() == o.getType()) {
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

/*
 * Holds an audio selection state, STATE_SELECTED or STATE_NONE, as a node attribute that never
 * requests layout or changes the paint.
 */
package com.elnovex.eink.style;

public class AudioSelected implements MetricAffectingAttribute{
    public static final int STATE_SELECTED = 1;
    public static final int STATE_NONE = 0;
    
    /**
     * Its 0 start, equal to STATE_NONE, is always replaced by the constructor argument.
     */
    private Integer mStatus = 0;
    
    public AudioSelected(Integer status){
        mStatus = status;
    }
    
    /**
     * No range check; any int is stored.
     */
    public void setSelected(int stat) {
        mStatus = stat;
    }

    public Integer getValue() {
        return mStatus;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AudioSelected) {
            AudioSelected o = (AudioSelected) obj;
            if (getValue() == o.getValue()) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isNeedLayout() {
        return false;
    }

    @Override
    public boolean updateDrawState(InkPaint ds) {
        return false;
    }
}

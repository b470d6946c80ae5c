/*
 * Holds an audio duration as a nullable Integer node attribute. It never requests layout and never
 * touches the paint, so it only carries the value.
 */
package com.elnovex.eink.style;

public class AudioDuration implements MetricAffectingAttribute{
    private Integer mDuration;
    
    public AudioDuration(Integer duration){
        mDuration = duration;
    }
    
    /**
     * Mutable after construction; the int is boxed on assignment.
     */
    public void setValue(int duration){
        mDuration = duration;
    }
    
    public Integer getValue(){
        return mDuration;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AudioDuration) {
            AudioDuration o = (AudioDuration) obj;
            // Compares boxed Integers by value, treating two null durations as equal.
            if (getValue() == null ? o.getValue() == null : getValue().equals(o.getValue())) {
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

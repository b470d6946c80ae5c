/*
 * Holds the current audio recording or playback state as a node attribute. It never requests
 * layout or changes the paint.
 */
package com.elnovex.eink.style;

public class AudioStatus implements MetricAffectingAttribute{
    /**
     * -1 means no state; 0 to 2 cover recording (prepare, active, pause) and 3 to 5 cover playback
     * in the same order.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_RECORD_PREPARE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORD_PAUSE = 2;
    public static final int STATE_PLAY_PREPARE = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PLAY_PAUSE = 5;
    
    /**
     * Its -1 start, equal to STATE_NONE, is always replaced by the constructor argument.
     */
    private Integer mStatus = -1;
    
    public AudioStatus(Integer status){
        mStatus = status;
    }
    
    public Integer getValue() {
        return mStatus;
    }
    
    /**
     * No range check against the STATE constants.
     */
    public void setState(int state){
        mStatus = state;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof AudioStatus) {
            AudioStatus o = (AudioStatus) obj;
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

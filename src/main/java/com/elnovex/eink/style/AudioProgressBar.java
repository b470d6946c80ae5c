/*
 * Holds audio progress and a maximum as a node attribute that never requests layout or changes the
 * paint.
 */
package com.elnovex.eink.style;

public class AudioProgressBar implements MetricAffectingAttribute {
    private Integer mProgressBar = 0;
    /**
     * Starts at 0 and can only be set through setMax(int), so it stays non-null for the equals
     * comparison.
     */
    private Integer mMax = 0;

    public AudioProgressBar(Integer progress) {
        mProgressBar = progress;
    }

    public Integer getProgressValue() {
        return mProgressBar;
    }

    public void setProgrees(int progress) {
        mProgressBar = progress;
    }
    
    public void setMax(int max) {
        mMax = max;
    }
    
    public Integer getMax() {
        return mMax;
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Progress is not compared, so two bars with the same maximum and different progress are
        // equal.
        if (obj != null && obj instanceof AudioProgressBar) {
            AudioProgressBar o = (AudioProgressBar) obj;
            // Value comparison of the boxed Integer maxima.
            if (getMax().equals(o.getMax())) {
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

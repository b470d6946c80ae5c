package com.elnovex.eink.renderer;

/**
 * The abstract interface for layout.
 *
 */
public interface Layoutable {

    /**
     * Sentinel for an unknown dimension; layout accepts it for either width or height.
     */
    public static final float UNKONW = -1;

    /**
     * Measure the layoutable object.
     */
    void measure();

    /**
     * Actual layout.
     * @param width the given width. or UNKNWON.
     * @param height the given height, or UNKNWON.
     */
    void layout(float width, float height);

    /**
     * the desired width set by measure.
     * This method should be called after measure.
     * @return the width desired by measure.
     */
    float getDesiredWidth();

    /**
     * the desired height set by measure. 
     * This method should be called after measure.
     * @return the height desired by measure.
     */
    float getDesiredHeight();
}

/*
 * TextPaint that also carries a layout rectangle, a font name and a screen density used to scale
 * text sizes.
 */
package com.elnovex.eink.style;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

public class InkPaint extends TextPaint {
    public InkPaint() {
        super();
    }
    
    public InkPaint(int flags) {
        super(flags);
    }
    
    public InkPaint(Paint paint) {
        // The layout rectangle reference is shared rather than copied. The density is also written
        // to the static field, which affects every instance.
        super(paint);
        
        if (paint instanceof InkPaint) {
            InkPaint ip = (InkPaint)paint;
            mLayoutRect = ip.mLayoutRect;
            mScreenDensity = ip.mScreenDensity;
            SCREEN_DENSITY = mScreenDensity;
        }

    }
    /**
     * Shared by all instances; setTextSize multiplies by it, so density 2 turns setTextSize(12)
     * into 24.
     */
    public static float SCREEN_DENSITY = 1.0f;
    private static final float SPACING_BOTTOM = 0.2f;
    
    private final static RectF DEFAULT_LAYOUT_RECT = new RectF(0, 0, 0, 0);
    /**
     * Every new paint starts with the same shared all-zero rectangle instance.
     */
    public RectF mLayoutRect = DEFAULT_LAYOUT_RECT;

    private final static String DEFAULT_TYPEFACE = "DroidSansFallback.ttf";
    public String mFontName = DEFAULT_TYPEFACE;
    
    public float mScreenDensity = 1.0f;
    
    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize*SCREEN_DENSITY);
    }
    
    public float getTextHeight() {
        // Ascent is negative in font metrics, so both parts are taken as absolute values and
        // added.
        return Math.abs(this.getFontMetrics().ascent) + Math.abs(this.getFontMetrics().descent);
    }
    
    public float getScreenDensity() {
        return mScreenDensity;
    }
    
    public void setScreenDensity(float density) {
        // Updates the static scale as well as this instance's own copy.
        SCREEN_DENSITY = density;
        mScreenDensity = density;
    }
    
    public float getTextSpacingBottom() {
        // Fixed at 0.2 for every instance.
        return SPACING_BOTTOM;
    }
}

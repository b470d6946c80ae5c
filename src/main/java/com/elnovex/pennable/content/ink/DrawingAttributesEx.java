/*
 * Adds text layout settings (size, line height, ascent, font family) and padding to the base
 * drawing attributes.
 */
package com.elnovex.pennable.content.ink;

import android.graphics.RectF;

public interface DrawingAttributesEx extends DrawingAttributes {    
    public float getTextSize(); 

    public void setTextSize(float textSize);

    public float getLineHeight();

    public void setLineHeight(float lineHeight);
    
    public float getFontAscent(); 
    
    public void setFontAscent(float fontAscent);
    
    public String getFontFamilyName();
    
    public void setFontFamilyName(String fontFamilyName);

    public RectF getPadding();
    
    /**
     * Padding is set as four separate edges but read back as one RectF from getPadding.
     */
    public void setPadding(float left, float top, float right, float bottom);
}

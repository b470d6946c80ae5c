/*
 * Declares the settings a stroke is drawn with: size, color, flag bits and tip style.
 */
package com.elnovex.pennable.content.ink;

public interface DrawingAttributes {
    /**
     * A bit to test in the value from getFlags.
     */
    public int ANTI_ALIAS_FLAG = 0x0001;
    
    /**
     * Values for setPenTip.
     */
    public int PEN_TIP_FOUNTAIN = 0;
    public int PEN_TIP_BALLPOINT = 1;
       
    public float getWidth();

    public void setWidth(float width);

    public float getHeight();

    public void setHeight(float height);

    public int getColor();

    public void setColor(int color);

    public int getFlags();

    public void setFlags(int flags);
    
    public int getPenTip();
    
    public void setPenTip(int tip);

}

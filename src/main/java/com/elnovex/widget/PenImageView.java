/*
 * An ImageView that also carries a pen's index, color, name and width so it can stand for a
 * PenPanel.Pen. Only setPenColor invalidates the view; setting the other values, or writing the
 * public fields directly, does not trigger a redraw.
 */
package com.elnovex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnovex.penpanel.PenPanel;

/**
 * A ImageView that can present the Pen. 
 */
public class PenImageView extends ImageView implements PenPanel.Pen {
	private static final float NOTE_PEN_WIDTH_PENCIL = 1.5f;
	public String mPenNmae = "";
	/**
	 * Defaults give a width of 1.5 and opaque black as the color.
	 */
	public float mPenWidth = NOTE_PEN_WIDTH_PENCIL;
    public int mPenColor = 0xff000000;
    public int mPenIndex = 0;
    
    public PenImageView(Context context) {
        super(context);
    }
    
    public PenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setPenIndex(int penIndex) {
        mPenIndex = penIndex;
    }
    
    public int getPenIndex() {
        return mPenIndex;
    }
    
    public void setPenColor(int penColor) {
        mPenColor = penColor;
        invalidate();
    }
    
    public int getPenColor() {
        return mPenColor;
    }
    
    public void setPenName(String name) {
    	mPenNmae = name;
    }
    public String getPenName() {
    	return mPenNmae;
    }
    
    public void setPenWidth(float penWidth) {
    	mPenWidth = penWidth;
    }
    public float getPenWidth() {
    	return mPenWidth;
    }
}

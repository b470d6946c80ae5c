package com.elnovex.eink.renderer;

import android.graphics.RectF;

import com.elnovex.eink.data.NodeSequence;
import com.elnovex.util.Disposable;

/**
 * TextLayoutInfo interface sumup some usefull info for document represent
 * 
 */
public interface LayoutInfo extends Disposable {
    
	/**
	 * Sentinel meaning no explicit height was given, so the layout computes one.
	 */
	public static final int DEFAULT_HEIGHT = -1;
    
    /**
     * 
     * @return	the text lines number
     */
    public int getLineCount();

    /**
     * 
     * @return lines height 
     */
    public float getChildsHeight();
    
    /**
     * Returns the bound of given line
     * @param line
     * @return lineRectF
     */
    public RectF getLineRectF(int line);

    /**
     * 
     * @param line
     * @return lineNodes
     */
    public NodeSequence getLineNodes(int line);
    
    /**
     * Line index is zero based and must be below getLineCount.
     */
    public float getLineHeight(int line);
    
    /**
     * Width of the laid-out content of that line, not of the block.
     */
    public float getLineWidth(int line);
}

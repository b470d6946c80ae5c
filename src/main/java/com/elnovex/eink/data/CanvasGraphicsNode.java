/*
 * Composite node describing a canvas: width and height are set together by setCanvasSize and read
 * separately, and a RectF view box is stored alongside.
 */
package com.elnovex.eink.data;

import android.graphics.RectF;

/**
 * 用于表示画布数据结点，是一个复合结点。
 * 画布结点表示了一个坐标空间，该坐标空间有宽有高。
 * 该接口继承于CompositeGraphicsNode复合结点接口，拥有子孙，父节点。
 * 该接口可以获得画布边界数据，以及对画布边界数据进行设置。
 * 
 */
public interface CanvasGraphicsNode extends CompositeGraphicsNode {
    public void setCanvasSize(float width, float height) ;
    public float getCanvasWidth();
    public float getCanvasHeight();
    
    public RectF getViewBox();
    public void setViewBox(RectF viewBox);
    
}

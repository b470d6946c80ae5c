package com.elnovex.recognizer.latest;

/**
 * 笔画
 * 
 */
public interface Stroke {
    /**
     * 获得点的个数
     * 
     * @return
     */
    public int getPointCount();
    
    /**
     * 返回第index个点的x坐标
     * @param index
     * @return
     */
    public float getX(int index);
    
    /**
     * 返回第index个点的y坐标
     * @param index
     * @return
     */
    public float getY(int index);
}

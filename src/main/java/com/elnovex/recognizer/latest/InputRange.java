package com.elnovex.recognizer.latest;

/**
 * Stroke and point positions of each recognized character, indexed from 0 up to getCount() minus
 * one.
 */
public interface InputRange {
    public int getCount();

    /**
     * 当前字符的结束笔画号码
     * 
     * @param index
     *            当前字符号码
     * @return 结束笔画号码
     */
    public int getEndStroke(int index);

    /**
     * 当前字符的结束轨迹点号码
     * 
     * @param index
     *            当前字符号码
     * @return 轨迹点号码
     */
    public int getEndPoint(int index);

    /**
     * 当前字符的起始笔画号码
     * 
     * @param index
     *            当前字符号码
     * @return 开始笔画号码
     */
    public int getStartStroke(int index);

    /**
     * 当前字符的起始轨迹点号码
     * 
     * @param index
     *            当前字符号码
     * @return 轨迹点号码
     */
    public int getStartPoint(int index);
}

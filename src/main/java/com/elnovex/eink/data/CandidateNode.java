/*
 * Leaf graphics node holding an array of candidate strings, set and read as a whole.
 */
package com.elnovex.eink.data;

/**
 * 用于表示候选字数据结点，是一个非复合结点。
 * 候选字结点在数据结构上是一个纯数据结点，类似ImageNode或StrokesNode。
 */
public interface CandidateNode extends GraphicsNode {
    public void setCandidate(String[] cands) ;
    public String[] getCandidate();
}

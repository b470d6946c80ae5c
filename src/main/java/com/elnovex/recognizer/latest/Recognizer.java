/*
 * Adds submission to the handwriting context: submit recognizes the strokes gathered through
 * addStroke and returns an ID for that recognition, and the candidate sizes control how many
 * alternatives a result holds.
 */
package com.elnovex.recognizer.latest;

public interface Recognizer extends HandwritingContext {
    /**
     * 无效的session，主要作为错误的返回值
     */
    public static final int INVALID_SESSION_ID = -1;
    
    /**
     * 提交识别，该函数执行完毕的时候不意味着识别结束，需要在异步回调中获得识别结果
     * 
     * {@link #submit()}默认只有一个候选
     */
    public int submit();

    /**
     * 设置一句多少个候选
     * 
     * @param candidateSize
     */
    public void setSentenceCandidateSize(int candidateSize);
    
    /**
     * 设置一个字多少个候选
     * 
     * @param candidateSize
     */
    public void setCharacterCandidateSize(int candidateSize);
}

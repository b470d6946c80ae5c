/*
 * Read-only view of one recognition: the best string, sentence candidates, per-character candidate
 * lists, and how the input strokes split into characters.
 */
package com.elnovex.recognizer.latest;

public interface Result {
    /**
     * 最好的结果
     * 
     * @return
     */
    public String getBestCandidate();
    
    /**
     * 一句字对应的候选
     * @return
     */
    public String[] getSentenceCandidates();
    
    /**
     * 将输入的笔画序列分隔成字符
     * @return
     */
    public InputRange[] splitStrokesByCharacters();
    
    /**
     * 一个字的候选集合
     * @return
     */
    public String[][] getCharCandidates();
}

/*
 * Callbacks from a recognizer: onComplete delivers the Result for a recognition ID, and onCancel
 * reports a cancelled ID.
 */
package com.elnovex.recognizer.latest;

/**
 * 识别完成的通知监听器
 * 
 * 在识别结束时候通知，通过Result获得识别结果，通过recoId获得结果对应的输入笔迹的识别ID
 * 
 */
public interface EventListener {
    public void onComplete(int recoId, Result result);
    
    /**
     * Recognizer被cancel之后会通知
     * 
     * @param recoId
     */
    public void onCancel(int recoId);
}

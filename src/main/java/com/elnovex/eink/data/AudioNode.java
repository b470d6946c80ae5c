/*
 * Graphics node that carries the name of an audio item, readable and settable.
 */
package com.elnovex.eink.data;

/**
 * 用于表示音频结点。
 * 
 * @see GraphicsNode
 */
public interface AudioNode extends GraphicsNode {
    public String getAudioName();
    
    public void setAudioName(String name);
}

package com.elnovex.eink.data.impl;

import com.elnovex.dom.Value;
import com.elnovex.eink.data.AudioNode;

/**
 * This class has the basic attributes of an audio. It defines the attribute
 * mAudioName, which saves the name of the audio. 
 */
public class AudioNodeImpl extends GraphicsNodeImpl implements AudioNode {
	/**
	 * Holds a value object kept with this audio node beside its name.
	 */
	public Value mValue;
	private String mAudioName;
	
	/**
	 * Set audio name
	 * 
	 * @param audioName to be set
	 */
	public void setAudioName(String audioName) {
		mAudioName = audioName;
	}
	
	/**
	 * Get audio name
	 * 
	 * @return audio name
	 */
	public String getAudioName() {
		return mAudioName;
	}
}

/*
 * Implements every SpeechListener callback with an empty body. That covers recognized text, unit
 * and chat results, both error forms, speech start and end, wake-up, volume and state. A subclass
 * can override only the events it needs.
 */
package com.rentedex.cmp.speech.domain.impl;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;

import org.json.JSONObject;

/**
 * Description:  Speech录音识别监听
 */
public class SimpleSpeechListener implements SpeechListener {

    @Override
    public void resultDate(String result, boolean isLast) {

    }

    @Override
    public void resultUnitData(CommunicateResponse communicateResponse, boolean isLast) {

    }

    @Override
    public void resultChatData(ChatVo chatVo, String originalStr) {

    }

   @Override
    public void onError(JSONObject ex) {

    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void isWeakUp(boolean isWeakUp) {

    }

    /**
     * Both the volume percentage and the audio bytes are ignored.
     */
    @Override
    public void onVolumeChanged(int percent, byte[] data) {

    }

    @Override
    public void state(int state) {

    }
}

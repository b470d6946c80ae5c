package com.rentedex.cmp.speech.domain.myinterface;

import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;

import org.json.JSONObject;

/**
 * What the speech engines report: recognized text, the dialogue service's answer, volume and
 * state. Only the recognized text must be handled.
 */
public interface SpeechListener {

    void resultDate(String result, boolean isLast);

    default void resultUnitData(CommunicateResponse communicateResponse, boolean isLast) {
    }

    default void resultChatData(ChatVo chatVo, String originalStr) {
    }

    default void onError(JSONObject ex) {
    }

    default void onError(String errorMessage) {
    }

    default void onBeginOfSpeech() {
    }

    default void onEndOfSpeech() {
    }

    default void isWeakUp(boolean isWeakUp) {
    }

    default void onVolumeChanged(int percent, byte[] data) {
    }

    default void state(int state) {
    }
}

package com.rentedex.cmp.speech.baiduasr.wakeup;

/**
 * The wake-up engine's events.
 */
public interface IWakeupListener {

    void onSuccess(String word, WakeUpResult result);

    void onStop();

    /**
     * errorMessge holds errorDesc, or the JSON parse message.
     */
    void onError(int errorCode, String errorMessge, WakeUpResult result);
}

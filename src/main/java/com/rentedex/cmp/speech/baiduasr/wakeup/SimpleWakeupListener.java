package com.rentedex.cmp.speech.baiduasr.wakeup;

import com.rentedex.cmp.common.utils.LogUtils;

/**
 * An IWakeupListener that only logs; listeners override what they handle.
 */
public class SimpleWakeupListener implements IWakeupListener {
    private static final String TAG = "SimpleWakeupListener";

    @Override
    public void onSuccess(String word, WakeUpResult result) {
        // word is an empty string when the event has no "word" key.
        LogUtils.i(TAG, "wake word heard: " + word);
    }

    @Override
    public void onStop() {
        LogUtils.i(TAG, "wake-up stopped");
    }

    @Override
    public void onError(int errorCode, String errorMessge, WakeUpResult result) {
        LogUtils.i(TAG, "wake-up error " + errorCode + " " + errorMessge);
    }
}

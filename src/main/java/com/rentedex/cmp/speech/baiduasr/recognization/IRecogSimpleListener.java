package com.rentedex.cmp.speech.baiduasr.recognization;

import com.rentedex.cmp.common.utils.LogUtils;

/**
 * An IRecogListener that only logs; listeners override what they handle.
 */
public class IRecogSimpleListener implements IRecogListener {
    private static final String TAG = "IRecogSimpleListener";

    @Override
    public void onAsrReady() {
    }

    @Override
    public void onAsrBegin() {
    }

    @Override
    public void onAsrEnd() {
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
    }

    @Override
    public void onAsrFinishError(int errorType, int errorSubType, String errorMessage, String descMessage, RecogResult recogResult) {
        // errorType -1 means the event JSON did not parse, and errorMessage then holds the parse
        // message. Other callbacks here do nothing.
        LogUtils.i(TAG, "recognition error " + errorType + "/" + errorSubType + " " + errorMessage);
    }

    @Override
    public void onAsrLongFinish() {
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
    }

    @Override
    public void onAsrExit() {
    }
}

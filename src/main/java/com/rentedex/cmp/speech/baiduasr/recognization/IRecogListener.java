package com.rentedex.cmp.speech.baiduasr.recognization;

/**
 * The recognizer's events, as MyRecognizer reports them.
 */
public interface IRecogListener {

    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    /**
     * results is null when the event JSON has no results_recognition.
     */
    void onAsrPartialResult(String[] results, RecogResult recogResult);

    void onAsrFinalResult(String[] results, RecogResult recogResult);

    void onAsrFinish(RecogResult recogResult);

    /**
     * MyRecognizer passes the same desc as errorMessage and descMessage.
     */
    void onAsrFinishError(int errorType, int errorSubType, String errorMessage, String descMessage, RecogResult recogResult);

    /**
     * A long recognition (no end on silence) has finished.
     */
    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrExit();
}

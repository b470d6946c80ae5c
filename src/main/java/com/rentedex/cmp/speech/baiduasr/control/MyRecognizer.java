package com.rentedex.cmp.speech.baiduasr.control;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.rentedex.cmp.speech.baiduasr.recognization.IRecogListener;
import com.rentedex.cmp.speech.baiduasr.recognization.RecogResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * The speech recognizer: starts and stops the SDK's "asr" engine and turns its events into
 * IRecogListener calls.
 */
public class MyRecognizer {
    private final EventManager asr;
    private final EventListener eventListener;

    public MyRecognizer(Context context, IRecogListener recogListener) {
        // One "asr" engine per instance. The listener is registered once here and removed in
        // release.
        asr = EventManagerFactory.create(context, "asr");
        eventListener = new RecogEventAdapter(recogListener);
        asr.registerListener(eventListener);
    }

    public void start(Map<String, Object> params) {
        // params become the JSON start string, so values must be JSON types; CommonRecogParams
        // supplies ints and booleans.
        asr.send(SpeechConstant.ASR_START, new JSONObject(params).toString(), null, 0, 0);
    }

    /**
     * Stops listening; what was heard so far is still recognized.
     */
    public void stop() {
        asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
    }

    /**
     * Stops listening and drops what was heard.
     */
    public void cancel() {
        asr.send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
    }

    public void release() {
        // Cancel first so a running session ends and drops its audio. Unregistering then keeps
        // later events from the listener.
        cancel();
        asr.unregisterListener(eventListener);
    }

    /**
     * Static, so the adapter holds only the listener and not the recognizer.
     */
    private static class RecogEventAdapter implements EventListener {
        private final IRecogListener listener;

        RecogEventAdapter(IRecogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // Events not listed below are ignored.
            switch (name) {
                case SpeechConstant.CALLBACK_EVENT_ASR_READY:
                    listener.onAsrReady();
                    break;
                case SpeechConstant.CALLBACK_EVENT_ASR_BEGIN:
                    listener.onAsrBegin();
                    break;
                case SpeechConstant.CALLBACK_EVENT_ASR_END:
                    listener.onAsrEnd();
                    break;
                case SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL: {
                    // Partial and final texts arrive under the same event, and result_type tells
                    // them apart. Any other type is dropped.
                    RecogResult result = RecogResult.parseJson(params);
                    if (result.isFinalResult()) {
                        listener.onAsrFinalResult(result.getResultsRecognition(), result);
                    } else if (result.isPartialResult()) {
                        listener.onAsrPartialResult(result.getResultsRecognition(), result);
                    }
                    break;
                }
                case SpeechConstant.CALLBACK_EVENT_ASR_FINISH: {
                    RecogResult result = RecogResult.parseJson(params);
                    // Any nonzero error counts, including -1 when the event JSON fails to parse.
                    if (result.hasError()) {
                        // The same desc fills both the message and the description arguments.
                        listener.onAsrFinishError(result.getError(), result.getSubError(), result.getDesc(), result.getDesc(), result);
                    } else {
                        listener.onAsrFinish(result);
                    }
                    break;
                }
                case SpeechConstant.CALLBACK_EVENT_ASR_LONG_SPEECH:
                    listener.onAsrLongFinish();
                    break;
                case SpeechConstant.CALLBACK_EVENT_ASR_VOLUME:
                    try {
                        JSONObject json = new JSONObject(params);
                        // Missing keys give 0 through optInt.
                        listener.onAsrVolume(json.optInt("volume-percent"), json.optInt("volume"));
                    } catch (org.json.JSONException e) {
                        // a malformed volume report is skipped
                    }
                    break;
                case SpeechConstant.CALLBACK_EVENT_ASR_EXIT:
                    listener.onAsrExit();
                    break;
                default:
                    break;
            }
        }
    }
}

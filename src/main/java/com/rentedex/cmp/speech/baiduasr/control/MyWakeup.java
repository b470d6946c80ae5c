package com.rentedex.cmp.speech.baiduasr.control;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.rentedex.cmp.speech.baiduasr.wakeup.IWakeupListener;
import com.rentedex.cmp.speech.baiduasr.wakeup.WakeUpResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * The wake-up word engine: starts and stops the SDK's "wp" engine and turns its events into
 * IWakeupListener calls.
 */
public class MyWakeup {
    private final EventManager wp;
    private final EventListener eventListener;

    public MyWakeup(Context context, IWakeupListener listener) {
        wp = EventManagerFactory.create(context, "wp");
        // Kept in a field so release unregisters the same object that was registered.
        eventListener = (name, params, data, offset, length) -> {
            switch (name) {
                case SpeechConstant.CALLBACK_EVENT_WAKEUP_SUCCESS:
                // Both events are parsed alike, and errorCode picks the callback. A success event
                // without errorCode 0 is reported as an error.
                case SpeechConstant.CALLBACK_EVENT_WAKEUP_ERROR: {
                    WakeUpResult result = WakeUpResult.parseJson(params);
                    if (result.hasError()) {
                        listener.onError(result.getErrorCode(), result.getDesc(), result);
                    } else {
                        listener.onSuccess(result.getWord(), result);
                    }
                    break;
                }
                case SpeechConstant.CALLBACK_EVENT_WAKEUP_STOPED:
                    listener.onStop();
                    break;
                default:
                    break;
            }
        };
        wp.registerListener(eventListener);
    }

    public void start(Map<String, Object> params) {
        wp.send(SpeechConstant.WAKEUP_START, new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        // Sends no parameter string, unlike the recognizer's "{}".
        wp.send(SpeechConstant.WAKEUP_STOP, null, null, 0, 0);
    }

    public void release() {
        // Stop first, then unregister; a stopped event arriving afterwards no longer reaches the
        // listener.
        stop();
        wp.unregisterListener(eventListener);
    }
}

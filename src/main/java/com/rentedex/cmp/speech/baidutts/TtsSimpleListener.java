package com.rentedex.cmp.speech.baidutts;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.rentedex.cmp.common.utils.LogUtils;

/**
 * A synthesis listener that only logs; listeners override what they handle.
 */
public class TtsSimpleListener implements SpeechSynthesizerListener {
    private static final String TAG = "TtsSimpleListener";

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Only errors produce output, with the SDK's code and description. Subclasses override
        // just the events they use.
        LogUtils.i(TAG, "synthesis error " + error.code + " " + error.description);
    }
}

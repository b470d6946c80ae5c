package com.rentedex.cmp.speech.baidutts.control;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;
import com.rentedex.cmp.common.utils.LogUtils;

import java.util.Map;

/**
 * The speech synthesizer: sets up the SDK's SpeechSynthesizer from an InitConfig and speaks texts.
 */
public class MySyntherizer {
    private static final String TAG = "MySyntherizer";
    private SpeechSynthesizer synthesizer;

    public MySyntherizer(Context context, InitConfig config, Handler mainHandler) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(config.getListener());
        synthesizer.setAppId(config.getAppId());
        synthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        if (config.getParams() != null) {
            for (Map.Entry<String, String> e : config.getParams().entrySet()) {
                synthesizer.setParam(e.getKey(), e.getValue());
            }
        }
        // All parameters must be set before initTts reads them. A non-zero result is only logged
        // and the synthesizer is kept, so speak and stop still reach it.
        int result = synthesizer.initTts(config.getTtsMode());
        if (result != 0) {
            LogUtils.e(TAG, "initTts failed: " + result);
        }
    }

    public int speak(String text) {
        if (synthesizer == null) {
            return SpeechSynthesizer.ERROR_NOT_INIT;
        }
        return synthesizer.speak(text);
    }

    public int stop() {
        return synthesizer == null ? 0 : synthesizer.stop();
    }

    /**
     * Stops before releasing. Nulling the field afterwards makes speak return ERROR_NOT_INIT and
     * stop return 0, and a second release does nothing.
     */
    public void release() {
        if (synthesizer != null) {
            synthesizer.stop();
            synthesizer.release();
            synthesizer = null;
        }
    }
}

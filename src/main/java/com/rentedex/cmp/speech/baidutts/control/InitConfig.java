package com.rentedex.cmp.speech.baidutts.control;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * What the synthesizer is set up with: the app's keys, the mode, the offline voice, the
 * parameters and the listener.
 */
public class InitConfig {
    private final String appId;
    private final String appKey;
    private final String secretKey;
    private final TtsMode ttsMode;
    private final String offlineVoice;
    /**
     * The map is stored as given, not copied, so later changes by the caller show through
     * getParams.
     */
    private final Map<String, String> params;
    private final SpeechSynthesizerListener listener;

    /**
     * No argument is checked; nulls are stored as they are.
     */
    public InitConfig(String appId, String appKey, String secretKey, TtsMode ttsMode, String offlineVoice,
                      Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.offlineVoice = offlineVoice;
        this.params = params;
        this.listener = listener;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getTtsMode() {
        return ttsMode;
    }

    public String getOfflineVoice() {
        return offlineVoice;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }
}

// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client, not served; the engine is
// a native library and a cloud service). There is no loudspeaker here: speak() "plays" the text by
// reporting the synthesis and playback events, one progress step a character, on the main thread,
// and keeps the spoken texts in order (spokenTexts()), the way a listener at the speaker would hear them.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";

    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_TEXT_EMPTY = -2;

    private static SpeechSynthesizer instance;
    private static final List<String> SPOKEN = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;
    private boolean initialized;
    private int utterances;
    private int generation;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * The texts spoken so far, oldest first.
     */
    public static List<String> spokenTexts() {
        synchronized (SPOKEN) {
            return new ArrayList<>(SPOKEN);
        }
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    /**
     * This stub only stores parameters and never reads them, so speaker, volume and speed change
     * nothing; the Baidu SDK applies them to synthesis.
     */
    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    public int speak(String text) {
        return speak(text, String.valueOf(utterances));
    }

    public int speak(final String text, final String utteranceId) {
        if (!initialized) {
            return ERROR_NOT_INIT;
        }
        if (text == null || text.length() == 0) {
            return ERROR_TEXT_EMPTY;
        }
        utterances++;
        SPOKEN.add(text);
        final int mine = generation;
        main.post(() -> {
            SpeechSynthesizerListener l = listener;
            if (l == null || mine != generation) {
                return;
            }
            l.onSynthesizeStart(utteranceId);
            l.onSynthesizeDataArrived(utteranceId, new byte[0], text.length());
            l.onSynthesizeFinish(utteranceId);
            l.onSpeechStart(utteranceId);
            for (int i = 1; i <= text.length() && mine == generation; i++) {
                l.onSpeechProgressChanged(utteranceId, i);
            }
            if (mine == generation) {
                l.onSpeechFinish(utteranceId);
            }
        });
        return 0;
    }

    public int stop() {
        generation++;
        return 0;
    }

    /**
     * Pause and resume do nothing in this stub, unlike the Baidu SDK, where they halt and continue
     * playback.
     */
    public int pause() {
        return 0;
    }

    public int resume() {
        return 0;
    }

    public void release() {
        generation++;
        initialized = false;
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}

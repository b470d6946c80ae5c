package com.rentedex.cmp.speech.baiduasr.recognization;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.speech.asr.SpeechConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * The recognizer's start parameters: the Mandarin model with punctuation, volume reports, and
 * what the settings (default shared preferences) hold under the recognizer's own parameter names.
 */
public class CommonRecogParams {
    /**
     * Mandarin, search model, with punctuation.
     */
    private static final int PID_MANDARIN = 1537;

    private final String[] intParams = {SpeechConstant.PID, SpeechConstant.VAD_ENDPOINT_TIMEOUT};
    private final String[] boolParams = {SpeechConstant.ACCEPT_AUDIO_VOLUME, SpeechConstant.ACCEPT_AUDIO_DATA,
            SpeechConstant.DISABLE_PUNCTUATION};

    public CommonRecogParams(Context context) {
    }

    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        // Defaults go in first, so a saved PID or ACCEPT_AUDIO_VOLUME replaces them.
        map.put(SpeechConstant.PID, PID_MANDARIN);
        map.put(SpeechConstant.ACCEPT_AUDIO_VOLUME, true);
        Map<String, ?> saved = sp.getAll();
        for (String key : intParams) {
            Object value = saved.get(key);
            if (value != null) {
                // toString lets both a stored string "1537" and an int 1537 parse. A non-numeric
                // string throws NumberFormatException.
                map.put(key, Integer.parseInt(value.toString()));
            }
        }
        for (String key : boolParams) {
            Object value = saved.get(key);
            if (value != null) {
                // Anything but "true", ignoring case, becomes false.
                map.put(key, Boolean.parseBoolean(value.toString()));
            }
        }
        return map;
    }
}

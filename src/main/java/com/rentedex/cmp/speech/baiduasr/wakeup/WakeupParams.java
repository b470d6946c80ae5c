package com.rentedex.cmp.speech.baiduasr.wakeup;

import android.content.Context;

import com.baidu.speech.asr.SpeechConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * The wake-up engine's start parameters: the wake words file in the app's assets.
 */
public class WakeupParams {

    public WakeupParams(Context context) {
    }

    public Map<String, Object> fetch() {
        Map<String, Object> params = new HashMap<>();
        params.put(SpeechConstant.WP_WORDS_FILE, "assets:///WakeUp.bin");
        return params;
    }
}

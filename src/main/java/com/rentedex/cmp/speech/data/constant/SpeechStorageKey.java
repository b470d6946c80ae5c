/*
 * Key strings for stored values. Lookups use the value, not the constant name, so changing a value
 * stops earlier entries under the old key from being found.
 */
package com.rentedex.cmp.speech.data.constant;

public class SpeechStorageKey {
    public static final String SPEECH_IS_SILENCE = "speech_is_silence";
    public static final String NEED_WAKE_UP = "needWakeUp";
    public static final String XIAOZHI_PERMISSION_CODE = "speesh_n";
    //  问路是否播报语音
    public static final String QA_IS_MAKE_SPEECH = "qa_is_make_speech";
    //  是否处于语音页面
    public static final String IN_SPEECH_ACTIVITY = "in_speech_activity";
}

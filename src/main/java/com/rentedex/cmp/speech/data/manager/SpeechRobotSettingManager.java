/*
 * Caches the speech robot settings in a static field, loading them from SpeechRobotSettingUtile on
 * the first read, and lets callers force a reload with resetSpeechRobotSetting.
 */
package com.rentedex.cmp.speech.data.manager;

import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.utils.SpeechRobotSettingUtile;

/**
 * 语音机器人设置操作
 */

public class SpeechRobotSettingManager {
    private static SpeechRobotSettingEntity speechRobotSetting;

    public static SpeechRobotSettingEntity getSpeechRobotSetting() {
        // If the loader returns null, nothing is cached and the next call tries the load again.
        if (null == speechRobotSetting) {
            speechRobotSetting =SpeechRobotSettingUtile.getSpeechRobotSetting();
        }

        return speechRobotSetting;
    }
    /**
     * 重置缓存
     */
    public static void resetSpeechRobotSetting(){
        // Reloads unconditionally, replacing whatever was cached, even if the new value is null.
        speechRobotSetting = SpeechRobotSettingUtile.getSpeechRobotSetting();
    }
}

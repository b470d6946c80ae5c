/*
 * Relays speech-robot broadcasts to registered listeners. Broadcasts with action
 * "CMP.SpeechRobotBReceiver" are dispatched by their type extra to one listener method each,
 * called on every listener in registration order, and unknown types are ignored.
 */
package com.rentedex.cmp.m3_base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.utils.SpeechRobotSettingUtile;

import java.util.ArrayList;

public class SpeechRobotBReceiver extends BroadcastReceiver {

    /**
     * Plain ArrayList with no removal method here; it can only shrink through the list returned by
     * getOnSpeechRobotSettingListeners.
     */
    private ArrayList<OnSpeechRobotSettingListener> onSpeechRobotSettingListeners = new ArrayList<>();

    public SpeechRobotBReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("CMP.SpeechRobotBReceiver".equals(action)) {
            // With no listeners the broadcast is dropped before the type extra is read.
            if (onSpeechRobotSettingListeners.isEmpty()) return;
            String type = intent.getStringExtra("type");
            if ("Setting".equals(type)) {
                // The setting is read once per broadcast and the same entity is passed to every
                // listener.
                SpeechRobotSettingEntity speechRobotSettingEntity = SpeechRobotSettingUtile.getSpeechRobotSetting();
                for (OnSpeechRobotSettingListener listener : onSpeechRobotSettingListeners) {
                    listener.onSettingChange(speechRobotSettingEntity);
                }
            } else if ("LoginIn".equals(type)) {
                for (OnSpeechRobotSettingListener listener : onSpeechRobotSettingListeners) {
                    listener.loginIn();
                }
            } else if ("LoginOut".equals(type)) {
                for (OnSpeechRobotSettingListener listener : onSpeechRobotSettingListeners) {
                    listener.loginOut();
                }
            } else if ("offcontacts_start".equals(type)) {
                for (OnSpeechRobotSettingListener listener : onSpeechRobotSettingListeners) {
                    listener.offContactsStart();
                }
            } else if ("offcontacts_comp".equals(type)) {
                for (OnSpeechRobotSettingListener listener : onSpeechRobotSettingListeners) {
                    listener.offContactsComplie();
                }
            }
        }
    }


    /**
     * Returns the live list, not a copy, so changes made through it alter who receives later
     * broadcasts.
     */
    public ArrayList<OnSpeechRobotSettingListener> getOnSpeechRobotSettingListeners() {
        return onSpeechRobotSettingListeners;
    }

    /**
     * Duplicates are allowed; a listener added twice is called twice per broadcast.
     */
    public void addOnSpeechRobotSettingListener(OnSpeechRobotSettingListener onSpeechRobotSettingListener) {
        onSpeechRobotSettingListeners.add(onSpeechRobotSettingListener);
    }

    public interface OnSpeechRobotSettingListener {
        void loginIn();
        void loginOut();
        void offContactsStart();
        void offContactsComplie();
        void onSettingChange(SpeechRobotSettingEntity speechRobotSettingEntity);
    }
}

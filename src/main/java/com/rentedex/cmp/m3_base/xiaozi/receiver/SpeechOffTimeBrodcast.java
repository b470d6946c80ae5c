/*
 * Turns the speech_off broadcast into a true or false call on a registered callback. The result is
 * true only when the isshow extra is set and a stored code equals the success code. Any other
 * action is ignored. Broadcasts are also ignored when no callback has been set.
 */
package com.rentedex.cmp.m3_base.xiaozi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

public class SpeechOffTimeBrodcast extends BroadcastReceiver {
    public static String SPEECH_OFF = "speech_off";
    public static final int XZ_Permission_Success = 1000;
    private static final String XIAOZHI_PERMISSION_CODE = "speesh_n";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(SPEECH_OFF)) {
            // A missing extra counts as false, which leads to open(false).
            boolean isshow = intent.getBooleanExtra("isshow", false);
            String speeshN = LocalDataUtile.getDataForKey(XIAOZHI_PERMISSION_CODE);//小智权限
            if (speechOfftimeInter != null) {
                // String.valueOf(1000) gives "1000". When the stored value is null, equals returns
                // false and the callback gets false.
                if (isshow && String.valueOf(XZ_Permission_Success).equals(speeshN)) {
                    speechOfftimeInter.open(true);
                } else {
                    speechOfftimeInter.open(false);
                }
            }
        }

    }

    /**
     * Package-private and set through the setter; until it is assigned, received broadcasts have
     * no effect.
     */
    SpeechOfftimeInter speechOfftimeInter;

    public SpeechOfftimeInter getSpeechOfftimeInter() {
        return speechOfftimeInter;
    }

    public void setSpeechOfftimeInter(SpeechOfftimeInter speechOfftimeInter) {
        this.speechOfftimeInter = speechOfftimeInter;
    }

    public interface SpeechOfftimeInter {
        public void open(boolean isOpen);
    }
}

package com.rentedex.push.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.common.RLog;

/**
 * The Huawei channel of RongCloud push: the token the Huawei push service issues is handed to RongCloud's
 * PushManager. RongCloud sends its Huawei pushes as notification messages, so a pass-through message is left to
 * the subclass.
 */
public class HMSReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        RLog.d("HMSReceiver", "onToken");
        // Passes the Huawei-issued token to RongCloud's PushManager, tagged with PushType.HUAWEI.
        PushManager.getInstance().onReceiveToken(context, PushType.HUAWEI, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        RLog.d("HMSReceiver", "onPushMsg");
        // Only logs; the message bytes are not read and false is returned.
        return false;
    }
}

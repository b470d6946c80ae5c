/*
 * vivo push receiver that forwards each registration id to the SDK parent class and then writes a
 * verbose log entry.
 */
package com.rentedex.push.receiver;

import android.content.Context;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String s) {
        super.onReceiveRegId(context, s);
        Log.v("pushlog","recive");
    }
}

// Stand-in for MiPush's PushMessageReceiver: the app's receiver of the Xiaomi push service's broadcasts, a command
// result, a pass-through message, or a notification that arrived or was clicked (extra "message").
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_COMMAND = "com.xiaomi.mipush.COMMAND_RESULT";
    /** Extra of ACTION_RECEIVE: true when the user clicked the notification of the message. */
    public static final String EXTRA_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        if (ACTION_COMMAND.equals(intent.getAction()) && message instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) message);
        } else if (message instanceof MiPushMessage) {
            MiPushMessage miPushMessage = (MiPushMessage) message;
            if (ACTION_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, miPushMessage);
            } else if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                onNotificationMessageClicked(context, miPushMessage);
            } else {
                onReceivePassThroughMessage(context, miPushMessage);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}

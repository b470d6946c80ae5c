/*
 * Push-library receiver whose arrival and click callbacks both do nothing and return false, so
 * neither notification event is reported as consumed here.
 */
package com.rentedex.rongyun.broadcast;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class CMPRongNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Same result as on arrival: no side effect and nothing consumed.
        return false;
    }
}

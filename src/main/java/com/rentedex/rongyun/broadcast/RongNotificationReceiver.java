/*
 * Push-library receiver that logs notification arrivals and, on a click, opens the app through an
 * intent from NotifierIntentUtils with the push payload attached. Arrivals always return false. A
 * click returns true only after the activity has been started.
 */
package com.rentedex.rongyun.broadcast;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.push.utiles.NotifierIntentUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("rong onNotificationMessageArrived");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("rong onNotificationMessageArrived");
        Intent intent = NotifierIntentUtils.createNotifierIntent(null, context);
        //如果intent为空，给出提示
        if (intent == null) {
            Toast.makeText(context, "获取打开应用Intent失败！", Toast.LENGTH_LONG).show();
            return false;
        }

        // 私有协议RC:MOaMsg 传递pushData，其他消息整体传递
        if ("RC:MOaMsg".equals(pushNotificationMessage.getObjectName())) {
            intent.putExtra("options", pushNotificationMessage.getPushData());
        } else {
            intent.putExtra("type", "Rong");
            intent.putExtra("data", pushNotificationMessage);
        }
        context.startActivity(intent);
        return true;
    }

}

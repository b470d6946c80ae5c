/*
 * Handles vivo push callbacks. When a notification is clicked and its skip type is 3, the skip
 * content is parsed as a JSON map and the app is opened through NotifierIntentUtils; other skip
 * types are ignored. The registration-id callback only logs the id and does not store it.
 */
package com.rentedex.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.push.utiles.NotifierIntentUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class CMPVIVOReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils.d("PushMessageReceiver", "onNotificationMessageClicked() called with: context = [" + context + "], upsNotificationMessage = [" + upsNotificationMessage + "]");
        int SkipType = upsNotificationMessage.getSkipType();
        //自定义的键值对
        if (SkipType == 3) {
            Gson gson = new Gson();
            // The parsed map becomes the "options" extra of the launch intent. Gson throws here if
            // the skip content is not JSON.
            Intent intent = NotifierIntentUtils.createNotifierIntent(gson.fromJson(upsNotificationMessage.getSkipContent(), Map.class), context);
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtils.d("PushMessageReceiver", "onReceiveRegId() called with: context = [" + context + "], s = [" + s + "]");
    }
}

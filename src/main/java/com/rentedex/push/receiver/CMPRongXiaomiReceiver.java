/*
 * Receives Xiaomi push callbacks on top of the Rong Xiaomi receiver. Pass-through messages,
 * arrivals and command results reach the parent only for the "rong" user-center type. Otherwise a
 * pass-through message is rebuilt as a PushMessageEntity, with options parsed from the JSON
 * content, and sent to NotifierUtils.disintegrateMessage. Clicks are routed by payload rather than
 * by user type: content with an "rc" key goes to the parent, and anything else opens the app
 * through NotifierIntentUtils. A successful "register" result stores the registration id as the
 * push token.
 */
package com.rentedex.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.push.entity.PushMessageEntity;
import com.rentedex.push.utiles.NotifierIntentUtils;
import com.rentedex.push.utiles.NotifierUtils;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.push.utiles.ShortcutBadgerUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.push.platform.mi.MiMessageReceiver;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPRongXiaomiReceiver extends MiMessageReceiver {

    public CMPRongXiaomiReceiver() {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtils.d("CMPRongXiaomiReceiver", "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            super.onReceivePassThroughMessage(context, miPushMessage);
        } else {
            // Any failure while building or dispatching the entity, such as content that is not a
            // JSON object, is printed and the message is dropped.
            try {
                PushMessageEntity messageEntity = new PushMessageEntity();
                messageEntity.setDescription(miPushMessage.getDescription());
                messageEntity.setTitle(miPushMessage.getTitle());
                messageEntity.setOptions(new Gson().fromJson(miPushMessage.getContent(), Map.class));
                NotifierUtils.disintegrateMessage(messageEntity, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtils.d("CMPRongXiaomiReceiver", " 小米 ：onNotificationMessageClicked is called. " + miPushMessage.toString());
        boolean isRCPush = false;
        String pushData = miPushMessage.getContent();//消息推送体
        if (TextUtils.isEmpty(pushData)) {
            isRCPush = false;
        } else {
            // Content that is not a JSON object is swallowed here and leaves isRCPush false, so
            // the click is handled by the app's own launch path below.
            try {
                JSONObject object = new JSONObject(pushData);
                isRCPush = object.has("rc");
            } catch (JSONException e) {
            }
        }
        if (isRCPush) {
            super.onNotificationMessageClicked(context, miPushMessage);
        } else {
            try {
                Gson gson = new Gson();
                Intent intent = NotifierIntentUtils.createNotifierIntent(gson.fromJson(miPushMessage.getContent(), Map.class), context);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            super.onNotificationMessageArrived(context, miPushMessage);
        }
        // This runs for every arrival regardless of user type. It records the title and content
        // and then calls onReceiveOfflineMessage.
        ShortcutBadgerUtils.addInfoToShared(context, "xiaomo:" + miPushMessage.getTitle() + miPushMessage.getContent());
        ShortcutBadgerUtils.onReceiveOfflineMessage(context);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.d("CMPRongXiaomiReceiver", "小米：" + message.toString());
        String rid = null;
        String command = message.getCommand();
        List<String> args = message.getCommandArguments();
        if (null != args && args.size() > 0) {
            rid = args.get(0);
        }
        // The token is saved only for a register command with result code 0. rid is the first
        // command argument, or null when there are no arguments.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            PushUtile.setPushToken("xiaomi", rid);
        }
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            super.onCommandResult(context, message);
        }

    }
}

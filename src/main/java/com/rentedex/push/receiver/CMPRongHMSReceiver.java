/*
 * Receives Huawei push callbacks. onToken saves the device token through PushUtile, but clears the
 * stored token instead when notifications are disabled and a Huawei API client exists. The parent
 * class gets tokens and pass-through messages only when the user-center type is "rong". Other
 * pass-through payloads are decoded as UTF-8 JSON into a PushMessageEntity and passed to
 * NotifierUtils.disintegrateMessage.
 */
package com.rentedex.push.receiver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.push.entity.PushMessageEntity;
import com.rentedex.push.manager.CMPHuaweiConnectManager;
import com.rentedex.push.utiles.NotifierUtils;
import com.rentedex.push.utiles.PushUtile;

import java.io.UnsupportedEncodingException;

public class CMPRongHMSReceiver extends HMSReceiver {

    public CMPRongHMSReceiver() {
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        //保存token
        try {
            // If the notification check throws, the exception is only printed and execution falls
            // through to saving the token below.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled() && CMPHuaweiConnectManager.huaweiApiClient != null) {
                PushUtile.cleanPushToken();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushUtile.setPushToken("huawei", token);
        //融云上传token
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            super.onToken(context, token, extras);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        LogUtils.d("CMPPush", "收到华为透传消息~~");
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            super.onPushMsg(context, msg, bundle);
        } else {
            String str = null;
            try {
                str = new String(msg, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e("CMPPush", "加载华为推送消息错误");
                e.printStackTrace();
                return false;
            }
            Gson gson = new Gson();
            PushMessageEntity messageEntity = gson.fromJson(str, PushMessageEntity.class);
            NotifierUtils.disintegrateMessage(messageEntity, context);
        }
        // Every path returns false, including after the message has been dispatched.
        return false;
    }
}

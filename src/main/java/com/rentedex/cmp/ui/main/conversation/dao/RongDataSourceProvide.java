/*
 * Sorts each incoming Rong message and does its side effects: notifications, mute-setting sync, or
 * loading it into the conversation list. `addRongMessage` returns false only for a null message,
 * or for one `Rongtest.notifacationGroupMessage` accepts when no suppression rule applies; every
 * other path returns true. The static `needPullAll` flag links successive calls. A message with a
 * nonzero `intFromPush` that reaches the loading step sets the flag. While it is set, the
 * special-type early returns are skipped so messages fall through to loading. The next message
 * with `intFromPush` 0 clears it and loads through `loadRongMessageFromRongList`.
 */
package com.rentedex.cmp.ui.main.conversation.dao;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPCacheUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.utiles.OnlineDevUtil;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.message.LittleBroadcastMessage;
import com.rentedex.rongyun.message.MOaMessage;
import com.rentedex.rongyun.message.MessageSettingMsg;
import com.rentedex.rongyun.message.UcSystemMessage;
import com.rentedex.rongyun.utile.LittleBroadcastUtil;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;

import io.rong.imkit.RongNotificationManager;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UnknownMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongDataSourceProvide {

    /**
     * Shared across calls and threads without synchronization; true means a full reload from the
     * Rong list is pending after a push-delivered message.
     */
    private static boolean needPullAll = false;

    public static boolean addRongMessage(Message rongMessage, int intFromPush) {

        if (rongMessage != null) {

            // A system message whose extra JSON has `messageType` "1" is consumed here; other
            // system messages continue to the checks below.
            if (rongMessage.getContent() instanceof UcSystemMessage) {
                String mDataJsonResult = ((UcSystemMessage) rongMessage.getContent()).getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(mDataJsonResult);
                    String messageType = jsonObject.optString("messageType");
                    if (messageType != null && "1".equals(messageType.trim())) {
                        if (!needPullAll) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed extra JSON is only logged, so the message keeps going through the
                    // remaining checks.
                    e.printStackTrace();
                }
            } else if (rongMessage.getContent() instanceof MOaMessage) {
                // The notification for this message type is raised only while the app is in the
                // background; the message is consumed either way unless a full pull is pending.
                if (SystemUtils.isInBackground(AppContext.getInstance())) {

                    RongNotificationManager.getInstance().onReceiveMessageFromApp(rongMessage);
                }
                if (!needPullAll) {
                    //自定义消息
                    return true;
                }
            }

            //            小广播特殊处理下
            if (LittleBroadcastUtil.handleLittleBroadcastMsg(rongMessage)) {
                // Broadcast type "1" never notifies; any other type notifies only when the
                // `littleBroadcastPlugin` user config is "1" (default "0").
                if (!"1".equals(((LittleBroadcastMessage) rongMessage.getContent()).getBroadcastType())) {
                    if ("1".equals(CMPUserInfoManager.getUcConfig("littleBroadcastPlugin", "0"))) {
                        MessageNotificationManager.getInstance().notifyIfNeed(AppContext.getInstance(), rongMessage, intFromPush);
                    }
                }
                if (!needPullAll) {
                    return true;
                }
            }
            if (rongMessage.getContent() instanceof MessageSettingMsg) {
                MessageSettingMsg msgSettingMsg = (MessageSettingMsg) rongMessage.getContent();
                // Only record type 0 carries a mute setting; talk type 1 maps to a group
                // conversation, anything else to a private one, and a record value of 0 means do
                // not remind.
                if (msgSettingMsg.getRecordType() == 0) {
                    final String talkId = msgSettingMsg.getTalkId();
                    String type = Conversation.ConversationType.PRIVATE.getName();
                    if (msgSettingMsg.getTalkType() == 1) {
                        type = Conversation.ConversationType.GROUP.getName();
                    }
                    final boolean isRemind = msgSettingMsg.getRecordValue() == 0 ? false : true;
                    final String finalType = type;
                    // The current status is read asynchronously and written only when it differs
                    // from the requested one, so the method returns before the sync finishes; read
                    // errors are ignored.
                    RongyunManager.getInstance().getConversationNotificationStatus(type, talkId, new CMPResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            if (data != isRemind) {
                                RongyunManager.getInstance().setConversationNotificationStatus(finalType, talkId, isRemind, null);
                            }
                        }

                        @Override
                        public void onError(CMPErrorCode error) {

                        }
                    });
                }
                if (!needPullAll) {
                    return true;
                }
            }
            if (rongMessage.getContent() instanceof UnknownMessage) {
                if (!needPullAll) {
                    //不识别的消息
                    return true;
                }
            }
            if (RongUtile.handlerUnUseMessage(rongMessage)) {
                if (!needPullAll) {
                    return true;
                }
            }

            if (RongUtile.handlerUnReadMessageNum(rongMessage)) {
                if (!needPullAll) {
                    //未读数
                    return true;
                }
            }
            // Choice of load path: push 0 with no pending pull loads the single message; push 0
            // with a pending pull clears the flag and reloads from the Rong list; any nonzero push
            // value only marks a pull as pending.
            if (intFromPush == 0 && !needPullAll) {
                Rongtest.loadRongMessage(rongMessage);
            } else if (intFromPush == 0) {
                needPullAll = false;
                Rongtest.loadRongMessageFromRongList(rongMessage);
            } else {
                needPullAll = true;
            }

            if (Rongtest.notifacationGroupMessage(rongMessage)) {

                // With multi-device mute on, the message is suppressed while the UC, PC or WeChat
                // client is online for the current server.
                String isOpen = LocalDataUtile.getDataForKey("multi_device_mute", true, true);
                String serverId = ServerInfoManager.getServerInfo().getServerID();
                if ("1".equals(isOpen) && (OnlineDevUtil.isUcOnline(serverId)
                        || OnlineDevUtil.isPcOnline(serverId)
                        || OnlineDevUtil.isWeChatOnline(serverId))) {
                    //开启了多端静音
                    return true;
                }

                // A push login stamp suppresses messages for 6000 ms; for example, stamped at t, a
                // message at t+4000 returns true, and one at t+7000 removes the stamp and returns
                // false.
                if (CMPCacheUtil.get("pushLoginTime") != null) {
                    long time = (Long) CMPCacheUtil.get("pushLoginTime");
                    if (System.currentTimeMillis() - time < 6000) {
                        return true;
                    }
                    CMPCacheUtil.remove("pushLoginTime");
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}

/*
 * Bridges JavaScript in a Cordova web view to the native chat stack. execute maps each action name
 * to a private handler, which reads the first JSON argument and answers through the
 * CallbackContext, either at once or later from a Rong IM or server callback. Chat screens,
 * forwarding pickers and the gallery are opened with Intents, and several handlers hand data back
 * by setting the activity result and closing the page. XMPP traffic also flows the other way:
 * initialize registers the plugin as a packet listener, sendPackt parks callbacks by packet id,
 * and processPacket(Packet) either settles a parked callback or raises a JavaScript event. The
 * static logout methods tear down push, IM, notifications and background services for the whole
 * app.
 */
package com.rentedex.cmp.plugins.uc;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.orhanobut.logger.Logger;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.network.NetworkUtils;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_screendisplay.ScreenDisplayUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.plugins.uc.entity.CMPPluginEntity;
import com.rentedex.cmp.plugins.uc.listener.CMPPacketListener;
import com.rentedex.cmp.plugins.uc.utile.CMPSendPackt;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.ui.SelectPersonActivity;
import com.rentedex.cmp.ui.main.conversation.dao.UCConfigProvider;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.manager.MsgDataAutoRefreshManager;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.serversite.AccountMsgManager;
import com.rentedex.cmp.ui.serversite.PartJobManager;
import com.rentedex.cmp.ui.service.utiles.OnlineTimerUtile;
import com.rentedex.cmp.utiles.StatUtil;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.push.CmpPushManager;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.rongyun.activity.ContactForwardActivity;
import com.rentedex.rongyun.activity.ConversationHolder;
import com.rentedex.rongyun.activity.MultiPictureActivity;
import com.rentedex.rongyun.message.ForwarderMessage;
import com.rentedex.rongyun.utile.ContactForwardUtil;
import com.rentedex.rongyun.utile.RongUserInfoUtil;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;
import com.rentedex.uc.entity.common.MUcLoginInfo;
import com.rentedex.uc.utils.UCJumpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one web view. Per instance it keeps the map of callbacks waiting for XMPP
 * replies and at most one registered connection-state receiver, and the receiver is unregistered
 * again in onDestroy.
 */
public class CMPChatPlugin extends CordovaPlugin implements CMPPacketListener {
    /**
     * Action names that JavaScript passes to execute. Each is matched with equals, so the spelling
     * must match the web side exactly, including the capital letter in "ClearGroupChat" and
     * "setSelectContact" for the card share.
     */
    private final static String C_sCMPChatPluginAction_ChatToOther = "chatToOther";
    private final static String C_sCMPChatPluginAction_LoginChat = "loginChat";
    private final static String C_sCMPChatPluginAction_LogoutChat = "logoutChat";
    private final static String C_sCMPChatPluginAction_ConfirmMessage = "confirmMessage";
    private final static String C_sCMPChatPluginAction_sendPackt = "sendPacket";
    private final static String C_sCMPChatPluginAction_CheckChatState = "checkChatState";
    private final static String C_sCMPChatPluginAction_GetSelectOrgParam = "getSelectOrgParam";
    private final static String C_sCMPChatPluginAction_SetSelectedOrgResult = "setSelectedOrgResult";
    private final static String C_sCMPChatPluginAction_SetSelectResult = "setSelectResult";
    private final static String C_sCMPChatPluginAction_OpenChat = "openChat";
    private final static String C_sCMPChatPluginAction_GetLocalMessage = "getLocalMessage";
    private final static String C_sCMPChatPluginAction_GetUnreadChatNumber = "getUnreadChatNumber";
    private static final String C_sCMPChatPluginAction_ShareImCard = "setSelectContact";
    private final static String C_sCMPChatPluginAction_ChatInfo = "chatInfo";
    private final static String ACTION_START_GROUP = "startGroupChat";
    private final static String ACTION_START_PRIVATECHAT = "startPrivateChat";
    private static final String ACTION_GET_GROUP_MEMBER_BY_ID = "getGroupMemberById";
    private static final String ACTION_GROUP_BORAD_SETTING_CHANGE = "ucGroupBoardSettingChange";
    private final static String ACTION_GETGROUPCHATSETTINGS = "getGroupChatSettings";
    private final static String ACTION_SETGROUPCHATTOPSTATUS = "setGroupChatTopStatus";
    private final static String ACTION_CLEARGROUPCHAT = "ClearGroupChat";
    private final static String ACTION_SETGROUPCHATALEARTSTATUS = "setGroupChatAlertStatus";
    private final static String ACTION_STARTCHAT = "startChat";
    private final static String ACTION_GetChatSettings = "getChatSettings";
    private final static String ACTION_SetTopStatus = "setTopStatus";
    private final static String ACTION_SetChatAlertStatus = "setChatAlertStatus";
    private final static String ACTION_ClearChatMessage = "clearChatMessage";
    private final static String ACTION_BACKTOPREVIOUSVIEW = "backToPreviousView";
    private static final String ACTION_ForwardMessage = "forwardMessage";
    private final static String ACTION_VERSION = "version";
    private static final String ACTION_SEARCH_MESSAGE = "searchMessage";// 搜索消息
    private static final String ACTION_JUMP_TO_MESSAGE = "jumpToMessage";// 跳转到指定消息处
    private static final String ACTION_GET_FILE_MESSAGE = "getFileMessage";// 获取文件消息列表
    private static final String ACTION_DOWNLOAD_FILE_MESSAGE = "downloadFileMessage";// 下载指定id的文件
    private static final String ACTION_SEND_PEOPLE_CARD = "sendPeopleCard";// 分享人员名片
    private static final String ACTION_SHOW_GROUP_PICTRUE = "showGroupPictrue";// 展示群组照片
    private static final String ACTION_MSG_SEND_TO = "msgSendTo";// 转发消息

    /**
     * Created lazily by the first sendPacket call that carries an id. An entry leaves the map only
     * when processPacket(Packet) sees a packet with the same id. Because put replaces, a second
     * send with the same id overwrites the first entry, and only the later callback is answered.
     */
    private Map<String, CMPPluginEntity> mapCallbackContext;// 按报文 id 保存等待回包的回调

    /**
     * Stays null until checkChatState first runs. After that it holds the receiver that turns
     * UC_CONNECTION broadcasts into chatStateListener events for JavaScript.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The base class sets the cordova and webView fields, which the rest of the plugin relies
        // on. That is why the base call comes before anything else.
        super.initialize(cordova, webView);


        // Registers with the app-wide packet listener so that incoming XMPP packets reach
        // processPacket(Packet); onDestroy removes it again. If the application context or its
        // listener is not ready yet, registration is silently skipped and this instance receives
        // no packets.
        AppContext context = (AppContext) AppContext.getInstance();
        if(null != context && null != context.packetListener) {
            context.packetListener.addCmpPacketListener(this);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (C_sCMPChatPluginAction_OpenChat.equals(action)) {
            openChat();
            return true;
        }
        // The guard checks only the list length. optJSONObject(0) still yields null when the first
        // element is not an object, and chatToOther reports that case as a parameter error of its
        // own.
        if (C_sCMPChatPluginAction_ChatToOther.equals(action)) {
            if (args == null || args.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(36001, cordova.getActivity().getString(R.string.param_error), "传递参数不对！"));
                return true;
            }
            chatToOther(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_GetSelectOrgParam.equals(action)) {
            getSelectOrgParam(callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_SetSelectedOrgResult.equals(action)) {
            if (args == null || args.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(36001, cordova.getActivity().getString(R.string.param_error), "传递参数不对！"));
                return true;
            }
            setSelectedOrgResult(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_LoginChat.equals(action)) {
            if (args == null || args.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(36001, cordova.getActivity().getString(R.string.param_error), "传递参数不对！"));
                return true;
            }
            loginChat(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_LogoutChat.equals(action)) {
            // Logout from the web passes isWeb true, which also sends the server logout and clears
            // the stored user info. The callback is answered inside loginOut, which then opens the
            // login screen.
            doLogoutThings(this.cordova.getActivity(), true, callbackContext);
            return true;
        }

        if (C_sCMPChatPluginAction_GetUnreadChatNumber.equals(action)) {
            // The unread count is always reported as 0, whatever messages are stored.
            callbackContext.success(0);
            return true;
        }

        if (C_sCMPChatPluginAction_sendPackt.equals(action)) {
            if (args == null || args.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(36001, cordova.getActivity().getString(R.string.param_error), "传递参数不对！"));
                return true;
            }
            sendPackt(args.optJSONObject(0), callbackContext);
            return true;
        }

        if (C_sCMPChatPluginAction_GetLocalMessage.equals(action)) {
            return true;
        }
        if (C_sCMPChatPluginAction_ConfirmMessage.equals(action)) {
            return true;
        }
        if (C_sCMPChatPluginAction_ChatInfo.equals(action)) {
            chatInfo(callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_CheckChatState.equals(action)) {
            checkChatState(callbackContext);
            return true;
        }
        // From here on, handlers receive args.optJSONObject(0) without a length check. That value
        // is null when the argument is missing or is not a JSON object.
        if (ACTION_START_GROUP.equals(action)) {
            startGroupChat(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_START_PRIVATECHAT.equals(action)) {
            startPrivateChat(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_GETGROUPCHATSETTINGS.equals(action)) {
            getGroupChatSettings(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_SETGROUPCHATTOPSTATUS.equals(action)) {
            setGroupChatTopStatus(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_CLEARGROUPCHAT.equals(action)) {
            clearGroupChat(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_SETGROUPCHATALEARTSTATUS.equals(action)) {
            setGroupChatAlertStatus(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_BACKTOPREVIOUSVIEW.equals(action)) {
            backToPreviousView(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_STARTCHAT.equals(action)) {
            startChat(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_GetChatSettings.equals(action)) {
            getChatSettings(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_SetTopStatus.equals(action)) {
            setTopStatus(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_SetChatAlertStatus.equals(action)) {
            setChatAlertStatus(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (ACTION_ClearChatMessage.equals(action)) {
            clearChatMessage(args.optJSONObject(0), callbackContext);
            return true;
        }
        //转发消息
        if (ACTION_ForwardMessage.equals(action)) {
            forwarderMessage(args.optJSONObject(0), callbackContext);
            return true;
        }

        if (ACTION_VERSION.equals(action)) {
            version(callbackContext);
            return true;
        }

        if ("getRongConfig".equals(action)) {
            getRongConfig(callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_SetSelectResult.equals(action)) {
            setSelectResult(args.optJSONObject(0), callbackContext);
            return true;
        }
        if (C_sCMPChatPluginAction_ShareImCard.equals(action)) {
            shareCardToIm(args.optJSONObject(0), callbackContext);
            return true;
        }

        if (ACTION_GET_GROUP_MEMBER_BY_ID.equals(action)) {
            getGroupMemberById(args.optJSONObject(0), callbackContext);
            return true;
        }

        if (ACTION_GROUP_BORAD_SETTING_CHANGE.equals(action)) {
            ucGroupBoardSettingChange(callbackContext);
            return true;
        }

        // 查找记录
        if (ACTION_SEARCH_MESSAGE.equals(action)) {
            messageSearch(args.optJSONObject(0), callbackContext);
            return true;
        }
        // 跳转到指定消息处
        if (ACTION_JUMP_TO_MESSAGE.equals(action)) {
            jumpToSomeTimeMessage(args.optJSONObject(0), callbackContext);
            return true;
        }

        // 获取文件记录
        if (ACTION_GET_FILE_MESSAGE.equals(action)) {
            getFileMessagesByTargetId(args.optJSONObject(0), callbackContext);
            return true;
        }

        // 下载指定id的文件
        if (ACTION_DOWNLOAD_FILE_MESSAGE.equals(action)) {
            downloadFileMessage(args.optJSONObject(0), callbackContext);
            return true;
        }

        // 分享人员名片
        if (ACTION_SEND_PEOPLE_CARD.equals(action)) {
            sendPeopleCard(args.optJSONObject(0), callbackContext);
            return true;
        }

        // 展示群组照片
        if (ACTION_SHOW_GROUP_PICTRUE.equals(action)) {
            showGroupPictrue(args.optJSONObject(0), callbackContext);
            return true;
        }

        // 转发消息
        if (ACTION_MSG_SEND_TO.equals(action)) {
            msgSendTo(args.optJSONObject(0), callbackContext);
            return true;
        }

        // Action names matched above never reach this point. Any other name falls through to the
        // base CordovaPlugin implementation.
        return super.execute(action, args, callbackContext);
    }

    /**
     * Opens the picture gallery for one conversation. Fields are read in order, and the first
     * missing one stops parsing. Example: {"targetId":"g1"} with no conversationType sets targetId
     * to "g1", then the second getString throws, so the type stays GROUP. Any conversationType
     * other than "group" is treated as PRIVATE.
     */
    private void showGroupPictrue(JSONObject object, CallbackContext context) {
//        targetId (String) 【必须】 目标会话id
//        conversationType (String) 【必须】 会话类型，group 为群聊，其余按单聊处理
        String targetId = "";
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        try {
            targetId = object.getString("targetId");
            String conversationTypeStr = object.getString("conversationType");
            if (conversationTypeStr.equals("group")) {
                conversationType = Conversation.ConversationType.GROUP;
            } else {
                conversationType = Conversation.ConversationType.PRIVATE;
            }
        } catch (Exception e) {

        }

        // The enum type is Serializable, so it travels in the Intent as a Serializable extra under
        // the key mConversationType.
        Intent intent = new Intent(cordova.getActivity(), MultiPictureActivity.class);
        intent.putExtra("mConversationType", conversationType);
        intent.putExtra("mTargetId", targetId);
        cordova.getActivity().startActivity(intent);

        // The callback succeeds as soon as the gallery starts, not when it closes.
        context.success();
    }

    /**
     * Opens the contact-forward picker with forward type 5. The whole request JSON is passed as
     * the cardParams string, and the callback succeeds as soon as the picker starts.
     */
    private void sendPeopleCard(JSONObject object, CallbackContext context) {
        // 分享人员名片
        Intent intent = new Intent(cordova.getActivity(), ContactForwardActivity.class);
        intent.putExtra(ContactForwardActivity.FORWARD_TYPE, 5);
        intent.putExtra("cardParams", object.toString());
        cordova.getActivity().startActivity(intent);

        context.success();
    }

    /**
     * 下载指定id的文件
     *
     * @param object
     * @param context
     */
    private void downloadFileMessage(JSONObject object, CallbackContext context) {
        // file message 的 messageId 进行查找特定的文件消息
        int messageId = 0;
        try {
            // optInt returns 0 when messageId is absent or not numeric. In that case the lookup
            // below asks Rong for message 0.
            messageId = object.optInt("messageId");
        } catch (Exception e) {
        }

        // Works in two stages: first fetch the message by its local id, then download only if its
        // content is a FileMessage. A null message and a failed lookup both produce the same 36008
        // not-found error.
        RongIMClient.getInstance().getMessage(messageId, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(final Message message) {
                if (message == null) {
                    context.error(CMPToJsErrorEntityUtile.creatError(36008, "未找到对应的消息", "未找到对应的消息"));
                    return;
                }
                MessageContent messageContent = message.getContent();
                // Every download callback sends with keepCallback true, so the same JavaScript
                // callback receives a stream of results: any number of downloading events, then a
                // downloaded, error or cancel event.
                if (messageContent instanceof FileMessage) {
                    // 执行下载操作
                    RongIMClient.getInstance().downloadMediaMessage(message, new IRongCallback.IDownloadMediaMessageCallback() {
                        @Override
                        public void onSuccess(Message message) {
                            try {
                                JSONObject object = new JSONObject();
                                // The success and progress payloads are sent as JSON strings built
                                // with toString, so JavaScript must parse them. The error and
                                // cancel payloads are sent as JSON objects.
                                object.put("progress", 100);
                                object.put("status", "downloaded");
                                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, object.toString());
                                pluginResult.setKeepCallback(true);
                                context.sendPluginResult(pluginResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                context.error(e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onProgress(Message message, int i) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("progress", i);
                                object.put("status", "downloading");
                                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, object.toString());
                                pluginResult.setKeepCallback(true);
                                context.sendPluginResult(pluginResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                context.error(e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("status", "error");
                                object.put("message", CMPChatPlugin.this.cordova.getActivity().getString(R.string.fileupload_fail));
                                // code carries the numeric value of the Rong error code. message
                                // uses the fileupload_fail string resource, and so does the cancel
                                // case below.
                                object.put("code", errorCode.getValue());
                                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, object);
                                pluginResult.setKeepCallback(true);
                                context.sendPluginResult(pluginResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                context.error(e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onCanceled(Message message) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("status", "cancel");
                                object.put("message", CMPChatPlugin.this.cordova.getActivity().getString(R.string.fileupload_fail));
                                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, object);
                                pluginResult.setKeepCallback(true);
                                context.sendPluginResult(pluginResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                context.error(e.getLocalizedMessage());
                            }
                        }
                    });
                } else {
                    // The message exists, but its content is not a file, so it is rejected with a
                    // message-id error instead of being downloaded.
                    context.error(CMPToJsErrorEntityUtile.creatError(36008, "消息ID错误", "消息ID错误"));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                context.error(CMPToJsErrorEntityUtile.creatError(36008, "未找到对应的消息", "未找到对应的消息"));
            }
        });
    }

    /**
     * 获取文件消息
     *
     * @param object
     * @param context
     */
    private void getFileMessagesByTargetId(JSONObject object, CallbackContext context) {
        // Builds a page of file messages for one conversation. The defaults are count 20 and
        // lastMessageId -1.
        String targetId = "";
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        int lastMessageId = -1;
        int count = 20;
        try {
            targetId = object.getString("targetId");
            // Parsing stops at the first getString that throws. Example: without targetId, the
            // first line throws, so count and lastMessageId keep 20 and -1 even when the request
            // supplies them.
            count = object.optInt("count", count);
            lastMessageId = object.optInt("lastMessageId", lastMessageId);
            String conversationTypeStr = object.getString("conversationType");
            if (conversationTypeStr.equals("group")) {
                conversationType = Conversation.ConversationType.GROUP;
            } else {
                conversationType = Conversation.ConversationType.PRIVATE;
            }
        } catch (Exception e) {

        }

        // 从 lastMessageId 往前取文件类型的历史消息
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, "RC:FileMsg", lastMessageId, count, RongCommonDefine.GetMessageDirection.FRONT,
                new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messages) {
                        JSONArray result = new JSONArray();
                        if (messages != null) {
                            for (Message message : messages) {
                                MessageContent messageContent = message.getContent();
                                // The query already asks for file messages by type, but the
                                // instanceof check also keeps any other content out before the
                                // cast.
                                if (messageContent instanceof FileMessage) {
                                    FileMessage fileMessage = (FileMessage) messageContent;
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // fileId is the media URL as a string. sendTime and
                                        // fileSize are turned into strings by concatenation, while
                                        // messageId stays a number that can be passed to
                                        // downloadFileMessage.
                                        jsonObject.put("fileId", fileMessage.getMediaUrl().toString());
                                        jsonObject.put("fileName", fileMessage.getName());
                                        jsonObject.put("sendTime", message.getSentTime() + "");
                                        jsonObject.put("fileSize", fileMessage.getSize() + "");
                                        jsonObject.put("messageId", message.getMessageId());
                                        // filePath is included only when the stored local path
                                        // still points to an existing file. JavaScript can
                                        // therefore tell downloaded files from ones that still
                                        // need downloadFileMessage.
                                        if (fileMessage.getLocalPath() != null) {
                                            String filePath = fileMessage.getLocalPath().toString();
                                            File file = new File(filePath);
                                            if (file.exists()) {
                                                jsonObject.put("filePath", fileMessage.getLocalPath().toString());
                                            }
                                        }
                                        // A file sent by the logged-in user gets the localized
                                        // "me" string as its sender name. Other senders get their
                                        // Rong user name, and senderName is left out when no user
                                        // info is found.
                                        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                                        if (userInfo != null && userInfo.getUserID().equals(message.getSenderUserId())) {
                                            jsonObject.put("senderName", cordova.getActivity().getString(R.string.common_string_me));
                                        } else {
                                            // 获取用户id对应的用户名
                                            io.rong.imlib.model.UserInfo rongImUserInfo = RongUtile.getUserInfo(message.getSenderUserId());
                                            if (rongImUserInfo != null) {
                                                jsonObject.put("senderName", rongImUserInfo.getName());
                                            }
                                        }
                                        result.put(jsonObject);
                                    } catch (Exception e) {
                                        // A failure while building one item drops only that item;
                                        // the rest of the list is still returned.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The reply is always an array. It is empty when Rong returns null or when
                        // no file messages are found.
                        context.success(result);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取文件消息失败", "获取文件消息失败"));
                    }
                });
    }

    /**
     * 跳转到指定消息处
     *
     * @param object
     * @param context
     */
    private void jumpToSomeTimeMessage(JSONObject object, CallbackContext context) {
        // Opens a conversation anchored at a given send time. The title comes from the group info
        // for groups and from the user info otherwise.
        String targetId = "";
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        String title = "";
        // 定位消息的发送时间，取不到时为 0
        long beginTime = 0;
        try {
            targetId = object.getString("targetId");
            String conversationTypeStr = object.getString("conversationType");
            if (conversationTypeStr.equals("group")) {
                conversationType = Conversation.ConversationType.GROUP;
            } else {
                conversationType = Conversation.ConversationType.PRIVATE;
            }
            if (conversationType == Conversation.ConversationType.GROUP) {
                title = RongUtile.getGroupInfo(targetId).getName();
            } else {
                io.rong.imlib.model.UserInfo userInfo = RongUtile.getUserInfo(targetId);
                title = userInfo.getName();
            }
            // beginTime arrives as a string. "12345" becomes 12345L, while a missing or empty
            // value makes Long.valueOf throw and leaves it at 0. Because the title lookup runs
            // first, a lookup that throws also leaves beginTime at 0.
            beginTime = Long.valueOf(object.optString("beginTime"));
        } catch (Exception e) {

        }
        // The conversation opens even when parsing failed part-way, using whatever values were
        // read, and the callback succeeds right after the screen starts.
        RongIM.getInstance().startConversation(cordova.getActivity(), conversationType, targetId, title, beginTime);
        context.success();
    }

    /**
     * 搜索会话内的文本消息
     *
     * @param object
     * @param context
     */
    private void messageSearch(JSONObject object, CallbackContext context) {
        // Searches one conversation with the same field parsing as the other handlers. A missing
        // keyword gives "" through optString, count defaults to 20 and beginTime to 0.
        String targetId = "";
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        int count = 20;
        // 搜索关键字
        String keyword = "";
        // 搜索起始时间，取不到时为 0
        long beginTime = 0;
        try {
            targetId = object.getString("targetId");
            // keyword is read before count, conversationType and beginTime, so a failure in a
            // later field still keeps the keyword.
            keyword = object.optString("keyword");
            count = object.optInt("count", count);
            String conversationTypeStr = object.getString("conversationType");
            if (conversationTypeStr.equals("group")) {
                conversationType = Conversation.ConversationType.GROUP;
            } else {
                conversationType = Conversation.ConversationType.PRIVATE;
            }
            beginTime = Long.valueOf(object.optString("beginTime"));
        } catch (Exception e) {

        }

        // count and beginTime are passed straight to Rong's searchMessages. Results come back
        // through the callback below, and each callback path answers exactly once.
        RongIMClient.getInstance().searchMessages(conversationType, targetId, keyword, count, beginTime, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> searchedMessages) {
                JSONArray result = new JSONArray();
                if (searchedMessages != null) {
                    for (Message message : searchedMessages) {
                        // Null entries are skipped, and only text messages become result rows.
                        // Each row carries the text, the sender id, the send time as a string and
                        // the numeric messageId, which jumpToMessage and downloads can reuse.
                        if (message == null) {
                            continue;
                        }
                        MessageContent messageContent = message.getContent();
                        if (messageContent instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) messageContent;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("content", textMessage.getContent());
                                io.rong.imlib.model.UserInfo userInfo = RongUtile.getUserInfo(message.getSenderUserId());
                                if (userInfo != null) {
                                    jsonObject.put("name", userInfo.getName());
                                    // The sender name and portrait are added only when the
                                    // sender's user info is known. The portrait is a Uri, which is
                                    // written out in its string form when the JSON is serialized.
                                    jsonObject.put("headUrl", userInfo.getPortraitUri());
                                }
                                jsonObject.put("messageId", message.getMessageId());
                                jsonObject.put("senderUserId", message.getSenderUserId());
                                jsonObject.put("sendTime", message.getSentTime() + "");
                                result.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                context.success(result);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                context.error(CMPToJsErrorEntityUtile.creatError(36008, "搜索消息失败", "搜索消息失败"));
            }
        });
    }


    private void ucGroupBoardSettingChange(CallbackContext context) {
        // Only raises a static flag on ConversationHolder, which the group screen can check later.
        // This method never clears it.
        ConversationHolder.needRefreshGroupBoard = true;
        context.success();
    }


    private void getGroupMemberById(JSONObject object, final CallbackContext context) throws JSONException {
        // getString throws JSONException when id is missing. execute declares that exception, so
        // it propagates to Cordova instead of being answered here.
        String id = object.getString("id");
        RongUserInfoUtil.getGroupMemberByGID(id, new CMPResultCallback<List<io.rong.imlib.model.UserInfo>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.UserInfo> result) {
                if (result == null || result.size() == 0) {
                    context.error("群组人员为空");
                    return;
                }

                // Joins the member ids with commas. Example: members u1 and u2 build "u1,u2," and
                // the trailing comma is then removed, leaving "u1,u2".
                StringBuilder builder = new StringBuilder();
                for (io.rong.imlib.model.UserInfo info : result) {
                    builder.append(info.getUserId());
                    builder.append(",");
                }
                // The empty list is rejected above, so the builder always holds at least one id
                // and a comma to delete.
                builder.deleteCharAt(builder.length() - 1);
                JSONObject resultJSONObject = new JSONObject();
                try {
                    resultJSONObject.put("data", builder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                context.success(resultJSONObject);
            }

            @Override
            public void onError(CMPErrorCode code) {
                context.error("获取群组信息失败");
            }
        });
    }

    /**
     * 分享名片
     *
     * @param object
     * @param context
     */

    private void shareCardToIm(JSONObject object, CallbackContext context) {
        Intent intent = new Intent(cordova.getActivity(), ContactForwardActivity.class);
        intent.putExtra(ContactForwardActivity.FORWARD_TYPE, 4);
        intent.putExtra("cardParams", object.toString());
        cordova.getActivity().startActivity(intent);

        context.success();
    }


    /**
     * Returns the request JSON to the activity that opened this page, as the "result" extra with
     * RESULT_OK. The callback is answered before finish closes the page.
     */
    private void setSelectResult(JSONObject object, CallbackContext context) {

        Intent intent = new Intent();
        intent.putExtra("result", object.toString());
        this.cordova.getActivity().setResult(Activity.RESULT_OK, intent);
        context.success();
        this.cordova.getActivity().finish();
    }

    private void getRongConfig(CallbackContext context) {
        JSONObject sUcInfoJsonObj;
        CMPUserInfoManager.getUcInfoJsonObj();
        sUcInfoJsonObj = CMPUserInfoManager.getUcInfoJsonObj();

        try {

            if (sUcInfoJsonObj == null) {
                context.error(CMPToJsErrorEntityUtile.creatError(36008, "rong 配置信息为空", "rong 配置信息为空"));
                return;
            }
            // The reply is built from a copy parsed from the string form. The token and
            // ucRongAppKey entries are therefore removed only from what goes to JavaScript, not
            // from the object the manager returned.
            JSONObject rongObject = new JSONObject(sUcInfoJsonObj.toString());
            rongObject.remove("token");
            rongObject.remove("ucRongAppKey");
            context.success(rongObject);
        } catch (Exception e) {
            context.error(CMPToJsErrorEntityUtile.creatError(36008, "rong 获取配置信息错误", "rong 配置信息为空" + e.toString()));
        }
    }

    private void version(CallbackContext context) {
        // The app must hold permission for the "uc" app key before any version is reported.
        if (!ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.chat_app_unavailable), "当前聊天应用不可使用"));
            return;
        }

        try {
            JSONObject object = new JSONObject();
            // The UC type selects the reply. "rong" gives {"type":"rong","version":"3.0"}, "local"
            // gives type local with version 2.0, and any other value, including null, gives the
            // unavailable error. Comparing from the string literal keeps null from throwing.
            if ("rong".equals(CMPUserInfoManager.getUcType())) {
                object.put("type", "rong");
                object.put("version", "3.0");
                context.success(object);
            } else if ("local".equals(CMPUserInfoManager.getUcType())) {
                object.put("type", "local");
                object.put("version", "2.0");
                context.success(object);
            } else {
                context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.chat_app_unavailable), "当前聊天应用不可使用"));
            }


        } catch (JSONException e) {
            context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.get_zhixin_version_error), "获取致信版本失败"));
            e.printStackTrace();
        }
    }

    /**
     * type must equal the getName value of Rong's PRIVATE or GROUP enum. For either one,
     * RongyunManager answers the callback. Any other type is rejected with an error that includes
     * the raw value.
     */
    private void clearChatMessage(JSONObject object, CallbackContext context) {
        String type = object.optString("type");
        String targetId = object.optString("targetId");
        if (Conversation.ConversationType.PRIVATE.getName().equals(type)) {
            RongyunManager.getInstance().clearPrivateChat(targetId, context);
        } else if (Conversation.ConversationType.GROUP.getName().equals(type)) {
            RongyunManager.getInstance().clearGroupChat(targetId, context);
        } else {
            // 其他类型
            context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.chat_type_error) + type, "不支持的聊天类型" + type));
        }
    }

    private void setChatAlertStatus(JSONObject object, final CallbackContext context) {
        final String type = object.optString("type");
        final String targetID = object.optString("targetId");
        String alertStatus = object.optString("alertStatus");
        // Example: alertStatus "1" gives isR false and server value "0". "0", a missing value or
        // anything else gives isR true and server value "1". The server digit is therefore always
        // the inverse of the request digit.
        final boolean isR = !"1".equals(alertStatus);
        String s = "1".equals(alertStatus) ? "0" : "1";

        // alertStatus (String) 【必须】 设置提醒状态0:设置提醒，1:设置免打扰
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0_SP1)) {
            // When versionCompare against V_8_0_SP1 is true, the setting is saved on the server
            // first, and Rong is updated only after that succeeds. A server failure answers 36009
            // with the server code, or -1 when none is given, and leaves Rong unchanged.
            UCConfigProvider.setMessageRemind(targetID, s, new CMPResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    RongyunManager.getInstance().setConversationNotificationStatus(type, targetID,
                            isR, context);
                }

                @Override
                public void onError(CMPErrorCode CMPErrorCode) {

                    context.error(CMPToJsErrorEntityUtile.creatError(36009, SpeechApp.getInstance().getString(R.string.set_notify_fail),
                            "设置提醒失败" + (CMPErrorCode == null ? -1 : CMPErrorCode.getCode())));

                }
            });
        } else {
            // Otherwise only Rong's notification status is changed, and RongyunManager answers the
            // callback.
            RongyunManager.getInstance().setConversationNotificationStatus(type, targetID,
                    isR, context);
        }


    }

    /**
     * Pins or unpins a conversation. Pinning is stored by targetId alone.
     */
    private void setTopStatus(JSONObject object, CallbackContext context) {
        String type = object.optString("type");
        String targetId = object.optString("targetId");
        String topStatus = object.optString("topStatus");
        // Only "1" pins. Any other value, including a missing topStatus, unpins. An error is
        // reported when setTop returns false.
        boolean res = false;
        if ("1".equals(topStatus)) {
            res = ConversationInfoManager.getInstance().setTop(targetId, true);
        } else {
            res = ConversationInfoManager.getInstance().setTop(targetId, false);
        }
        if (res) {
            context.success();
        } else {
            context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.stick_top_fail), "设置置顶失败"));
        }
    }

    /**
     * Opens a private or group chat with the given title, and answers once the screen has been
     * started. Any other type is rejected with the unsupported-type error.
     */
    private void startChat(JSONObject object, CallbackContext context) {

        String type = object.optString("type");
        String targetId = object.optString("targetId");
        String title = object.optString("title");
        if (Conversation.ConversationType.PRIVATE.getName().equals(type)) {

            RongyunManager.getInstance().startPrivateChat(cordova.getActivity(), targetId, title);
            context.success();
        } else if (Conversation.ConversationType.GROUP.getName().equals(type)) {
            RongyunManager.getInstance().startGroupChat(cordova.getActivity(), targetId, title);
            context.success();
        } else {
            // 其他类型
            context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.chat_type_error) + type, "不支持的聊天类型" + type));
        }


    }


    /**
     * Reports two settings for a conversation in one object. topStatus comes from the local pin
     * state, and alertStatus comes from Rong's notification status.
     */
    private void getChatSettings(JSONObject object, final CallbackContext context) {

        final String type = object.optString("type");
        final String targetId = object.optString("targetId");
        // The pin state is read before the type check, so an unsupported type still performs this
        // lookup before the error is returned.
        boolean isTop = ConversationInfoManager.getInstance().isTop(targetId);
        final JSONObject jsonObject = new JSONObject();
        try {
            if (isTop) {
                jsonObject.put("topStatus", "1");
            } else {
                jsonObject.put("topStatus", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取置顶状态失败", e.toString()));
            return;
        }
        if (Conversation.ConversationType.PRIVATE.getName().equals(type) || Conversation.ConversationType.GROUP.getName().equals(type)) {
            RongyunManager.getInstance().getConversationNotificationStatus(type, targetId, new CMPResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    try {
                        // The values mirror setChatAlertStatus: notification status true becomes
                        // "0" (reminders on) and false becomes "1". Example: a pinned, muted group
                        // answers {"topStatus":"1","alertStatus":"1"}.
                        if (aBoolean) {
                            jsonObject.put("alertStatus", "0");
                        } else {
                            jsonObject.put("alertStatus", "1");
                        }
                        context.success(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取置顶状态失败", e.toString()));
                    }
                }

                @Override
                public void onError(CMPErrorCode CMPErrorCode) {
                    context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取置顶状态失败", CMPErrorCode.getDetail()));
                }
            });

        } else {
            // 其他类型
            context.error(CMPToJsErrorEntityUtile.creatError(36008, cordova.getActivity().getString(R.string.chat_type_error) + type, "不支持的聊天类型" + type));
        }
    }

    private void backToPreviousView(JSONObject object, CallbackContext context) {

        // A missing layerCount becomes 0. That means destorySelf(1) when the page is a
        // FragmentWeb, or result code 20000 otherwise.
        int layerCount = object.optInt("layerCount");
        Intent intent = new Intent();
        intent.putExtra("data", object.toString());
        // A web fragment first tries to close layerCount + 1 layers itself; for example, 2 asks
        // for 3. The activity is finished only when the page is not a FragmentWeb or destorySelf
        // returns false.
        if (cordova.getFragment() instanceof FragmentWeb && ((FragmentWeb) cordova.getFragment()).destorySelf(layerCount + 1)) {
        } else {
            // The result code encodes the layer count. For example, 2 gives 20002, and the whole
            // request JSON is sent along as "data". The callback is answered in both branches.
            cordova.getActivity().setResult(20000 + layerCount, intent);
            cordova.getActivity().finish();
        }
        context.success();
    }


    /**
     * Group-only form of getChatSettings. It is keyed by targetGroupId and always queries Rong
     * with the GROUP type, so no type check is needed.
     */
    private void getGroupChatSettings(JSONObject object, final CallbackContext context) {

        String targetGroupId = object.optString("targetGroupId");
        boolean isTop = ConversationInfoManager.getInstance().isTop(targetGroupId);
        final JSONObject jsonObject = new JSONObject();
        try {
            if (isTop) {
                jsonObject.put("topStatus", "1");
            } else {
                jsonObject.put("topStatus", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取置顶状态失败", e.toString()));
            return;
        }
        RongyunManager.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP.getName(), targetGroupId, new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                try {
                    if (aBoolean) {
                        jsonObject.put("alertStatus", "0");
                    } else {
                        jsonObject.put("alertStatus", "1");
                    }
                    context.success(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取置顶状态失败", e.toString()));
                }
            }

            @Override
            public void onError(CMPErrorCode CMPErrorCode) {
                context.error(CMPToJsErrorEntityUtile.creatError(36008, "获取置顶状态失败", CMPErrorCode.getDetail()));
            }
        });
    }

    /**
     * Same "1"-only pinning rule as setTopStatus, keyed by targetGroupId. Its error text is fixed
     * instead of coming from a string resource.
     */
    private void setGroupChatTopStatus(JSONObject object, CallbackContext context) {

        String targetGroupId = object.optString("targetGroupId");
        String topStatus = object.optString("topStatus");
        boolean res = false;
        if ("1".equals(topStatus)) {
            res = ConversationInfoManager.getInstance().setTop(targetGroupId, true);
        } else {
            res = ConversationInfoManager.getInstance().setTop(targetGroupId, false);
        }
        if (res) {
            context.success();
        } else {
            context.error(CMPToJsErrorEntityUtile.creatError(36008, "设置置顶失败", "设置置顶失败"));
        }
    }

    /**
     * Group-only form of setChatAlertStatus, using the same server-first order and the same digit
     * inversion.
     */
    private void setGroupChatAlertStatus(JSONObject object, final CallbackContext context) {

        final String targetId = object.optString("targetGroupId");
        String alertStatus = object.optString("alertStatus");
        // isR is true for every alertStatus except "1".
        final boolean isR = !"1".equals(alertStatus);
        String s = "1".equals(alertStatus) ? "0" : "1";
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0_SP1)) {
            UCConfigProvider.setMessageRemind(targetId, s, new CMPResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    RongyunManager.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP.getName(), targetId,
                            isR, context);
                }

                @Override
                public void onError(CMPErrorCode CMPErrorCode) {

                    context.error(CMPToJsErrorEntityUtile.creatError(36009, SpeechApp.getInstance().getString(R.string.set_notify_fail),
                            "设置提醒失败" + (CMPErrorCode == null ? -1 : CMPErrorCode.getCode())));

                }
            });
        } else {

            RongyunManager.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP.getName(), targetId,
                    isR, context);
        }
    }

    /**
     * RongyunManager clears the group messages and answers the callback itself.
     */
    private void clearGroupChat(JSONObject object, CallbackContext context) {
        String targetGroupId = object.optString("targetGroupId");
        RongyunManager.getInstance().clearGroupChat(targetGroupId, context);
    }


    /**
     * Serves two modes. In forward mode, the page works as a target picker and returns the chosen
     * user to its caller. Otherwise it opens the private chat and may close the page that
     * requested it.
     */
    private void startPrivateChat(JSONObject object, CallbackContext context) {
        String targetUserId = object.optString("targetUserId");
        String title = object.optString("title");
        boolean clearPrePage = object.optBoolean("clearPrePage");
        // In forward mode the caller is answered through the activity result, not through the
        // JavaScript callback. The result carries the avatar URL, the target id and the title.
        if (ContactForwardUtil.getInstance().isForward()) {
            // 转发过来
            ContactForwardUtil.getInstance().initConversation(targetUserId, Conversation.ConversationType.PRIVATE, title);
            // The avatar URL is built by appending the user id to the orgMember avatar REST path
            // under the V5 request root.
            String headUrl = M3UrlUtile.getRequestV5Path("/rest/orgMember/avatar/" + targetUserId);
            Intent intent = new Intent();
            intent.putExtra("headUrl", headUrl);
            intent.putExtra("targetId", targetUserId);
            intent.putExtra("title", title);
            this.cordova.getActivity().setResult(Activity.RESULT_OK, intent);

            // Closing rule used throughout this class: try FragmentWeb.destorySelf() first, and
            // finish the activity only if that returns false or the page is not a FragmentWeb.
            if (cordova.getFragment() instanceof FragmentWeb) {
                if (!((FragmentWeb) cordova.getFragment()).destorySelf()) {
                    cordova.getActivity().finish();
                }
            } else {
                cordova.getActivity().finish();
            }

        } else {
            RongyunManager.getInstance().startPrivateChat(cordova.getActivity(), targetUserId, title);
            context.success();
            // clearPrePage defaults to false through optBoolean, so the requesting page stays open
            // unless it is asked to close.
            if (clearPrePage) {
                if (cordova.getFragment() instanceof FragmentWeb) {
                    if (((FragmentWeb) cordova.getFragment()).destorySelf()) {

                    } else {
                        cordova.getActivity().finish();
                    }
                } else {
                    cordova.getActivity().finish();
                }


            }
        }
    }

    /**
     * Group counterpart of startPrivateChat. The forward branch returns the group id, title and
     * group image URL as the activity result, and the chat branch opens the group conversation.
     */
    private void startGroupChat(JSONObject object, CallbackContext context) {
        String targetGroupId = object.optString("targetGroupId");
        String title = object.optString("title");
        boolean clearPrePage = object.optBoolean("clearPrePage");
        if (ContactForwardUtil.getInstance().isForward()) {
            // 转发过来
            ContactForwardUtil.getInstance().initConversation(targetGroupId, Conversation.ConversationType.GROUP, title);
            // The group image URL comes from M3UrlUtile.getGroupImage and is returned to the
            // caller as headUrl.
            String headUrl = M3UrlUtile.getGroupImage(targetGroupId);
            Intent intent = new Intent();
            intent.putExtra("headUrl", headUrl);
            intent.putExtra("targetId", targetGroupId);
            intent.putExtra("title", title);
            // With a FragmentWeb, the result is set and destorySelf is called without checking its
            // return value. Without one, the activity is finished after the result is set.
            if (cordova.getFragment() instanceof FragmentWeb) {
                this.cordova.getActivity().setResult(Activity.RESULT_OK, intent);
                ((FragmentWeb) cordova.getFragment()).destorySelf();
            } else {

                this.cordova.getActivity().setResult(Activity.RESULT_OK, intent);
                cordova.getActivity().finish();
            }

        } else {
            // This branch opens the chat and applies the same closing rule when clearPrePage is
            // true.
            RongyunManager.getInstance().startGroupChat(cordova.getActivity(), targetGroupId, title);
            if (clearPrePage) {
                if (cordova.getFragment() instanceof FragmentWeb) {
                    if (((FragmentWeb) cordova.getFragment()).destorySelf()) {

                    } else {
                        cordova.getActivity().finish();
                    }
                } else {
                    cordova.getActivity().finish();
                }

            }
        }


    }

    /**
     * Wraps a web page item in a ForwarderMessage and starts the contact-forward flow. From here
     * on, ContactForwardUtil is responsible for the callback.
     */
    private void forwarderMessage(JSONObject object, CallbackContext context) {
        // All eleven fields are read with optString, so a missing field becomes "" instead of
        // failing the forward.
        ForwarderMessage mMessage = ForwarderMessage.obtain(
                object.optString("title"),
                object.optString("content"),
                object.optString("type"),
                object.optString("imgURL"),
                object.optString("sendName"),
                object.optString("sendTime"),
                object.optString("mobilePassURL"),
                object.optString("PCPassURL"),
                object.optString("extra"),
                object.optString("appId"),
                object.optString("actionType")
        );

        // The activity and callback are stored in the ContactForwardUtil singleton before
        // forwardView starts the flow with this message.
        ContactForwardUtil.getInstance().obtain(cordova.getActivity(), context);
        ContactForwardUtil.getInstance().forwardView(mMessage);
    }

    /**
     * 登录UC
     */
    private void loginChat(JSONObject object, CallbackContext callbackContext) {
        // optJSONObject in execute passes null here when the first argument is not an object, and
        // that case is answered with error 36001.
        if (object == null) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36001, "传递参数错误！", "传递参数错误！"));
            return;
        }
        // Only keys that are present are copied, so absent keys leave the MUcLoginInfo defaults in
        // place. The user id and name keys are lower case: "userid" and "username".
        MUcLoginInfo loginInfo = new MUcLoginInfo();
        if (object.has("extranetIp"))
            loginInfo.setExtranetIp(object.optString("extranetIp"));

        if (object.has("intranetIp"))
            loginInfo.setIntranetIp(object.optString("intranetIp"));

        if (object.has("jid"))
            loginInfo.setJid(object.optString("jid"));

        if (object.has("port"))
            loginInfo.setPort(object.optString("port"));

        if (object.has("token"))
            loginInfo.setToken(object.optString("token"));

        if (object.has("userid"))
            loginInfo.setUserId(object.optString("userid"));

        if (object.has("username"))
            loginInfo.setUserName(object.optString("username"));

        if (object.has("ip"))
            loginInfo.setIp(object.optString("ip"));

        // Any exception, including a failed cast of the Application to AppContext, is answered as
        // login failure 36002.
        try {
            AppContext context = (AppContext) cordova.getActivity().getApplication();
            UCJumpUtils.getInstance().initUcLoginInfo(loginInfo, context, cordova.getActivity());
            callbackContext.success("登录UC成功");
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36002, "登录UC失败", "登录UC失败"));
        }
    }

    /**
     * Shared by the logout paths; callbackContext may be null.
     */
    public static void loginOut(Activity activity, CallbackContext callbackContext) {
        // The teardown steps share one try block, so the first step that throws skips the rest
        // silently. For example, if stopping push throws, Rong logout, clearing notifications and
        // closing the UC connection do not run.
        try {
            CmpPushManager.stopPushWork(activity);
            RongyunManager.getInstance().logout(activity);
            //退出所有通知
            NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
            manager.cancelAll();
            AppContext context = (AppContext) activity.getApplication();
            UCJumpUtils.getInstance().closeUCConnection(activity, context);
        } catch (Exception e) {
        }
        // Only a caller with a callback is answered and sent to the login screen. The no-callback
        // overload leaves navigation to its caller.
        if (callbackContext != null) {
            callbackContext.success();
            CMPIntentUtil.toLoginActivity(activity, true, false);
        }
        // These two steps run on every call, outside the try block and whether or not a callback
        // was given.
        ScreenDisplayUtil.stopDisplay(activity);
        StatUtil.removeMultiAccount();

    }

    /**
     * 与其他人聊天
     */
    private void chatToOther(JSONObject object, CallbackContext callbackContext) {
        // memberid is required. membername is read only for the Rong chat type and becomes the
        // chat title.
        if (null == object || !object.has("memberid")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36001, "传递参数错误!", "传递参数错误!"));
            return;
        }

        String memberid = object.optString("memberid");
        // The UC type picks the chat stack: "rong" opens a Rong private chat, "local" opens the
        // local UC chat, and any other value answers 36008.
        if ("rong".equals(CMPUserInfoManager.getUcType())) {
            String membername = object.optString("membername");
            RongyunManager.getInstance().startPrivateChat(this.cordova.getActivity(), memberid, membername);
        } else if ("local".equals(CMPUserInfoManager.getUcType())) {
            // Taps repeated quickly in local mode are dropped by isFastDoubleClick, which returns
            // before opening a second chat.
            if (UCJumpUtils.getInstance().isFastDoubleClick()) {
                return;
            } else {
                UCJumpUtils.chatToOther(this.cordova.getActivity(), memberid, null);
            }

        } else {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36008, "当前聊天应用不可使用", "当前聊天应用不可使用"));
            return;
        }

    }

    /**
     * 获取选人参数
     */
    private void getSelectOrgParam(CallbackContext callbackContext) {
        // Reads the parameters held in the static field of SelectPersonActivity. They are returned
        // unchanged only when both maxSize and minSize are present.
        JSONObject object = SelectPersonActivity.jsonSelectParm;
        if (null == object || !object.has("maxSize") || !object.has("minSize")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36003, "加载选人参数出错啦", "加载选人参数出错啦"));
            return;
        }
        callbackContext.success(object);
    }

    /**
     * 设置选人结果
     */
    private void setSelectedOrgResult(JSONObject object, CallbackContext callbackContext) {
        // The result string is passed through unchanged. SelectPersonActivity.selectType is sent
        // along as type_key so that the receiving screen knows which selection this is.
        if (null == object || !object.has("result")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36004, "选择结果参数错误!", "选择结果参数错误!"));
            return;
        }
        Activity activity = this.cordova.getActivity();
        String result = object.optString("result");
        // The target Intent comes from XiaoZhiUtil.getIntentToSpeech, so the selection goes to
        // that screen and not back to the caller through setResult.
        Intent intent = XiaoZhiUtil.getIntentToSpeech(activity);

        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a new one. This page is then finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("type_key", SelectPersonActivity.selectType);
        intent.putExtra("result", result);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * xmpp 状态检测
     */
    private void checkChatState(CallbackContext callbackContext) {
        // Probes the UC connection with connection2. If the call returns, the state is 1 and no
        // reconnect follows. If it throws, the state is 0, networkActive ("true" or "false") is
        // added, and a reconnect is started after the receiver is in place.
        AppContext mAppContext = (AppContext) AppContext.getInstance();
        JSONObject object = new JSONObject();
        boolean isreConnection = false;
        try {
            if (mAppContext == null) {
                object.put("state", 0);
                isreConnection = true;
            }
            try {
                // connection2 serves only as the probe: returning normally counts as connected.
                mAppContext.connection2();
                isreConnection = true;
            } catch (Exception e1) {
                isreConnection = false;
            }
            // isreConnection is reset after a success so the reconnect at the end of the method is
            // skipped.
            if(isreConnection){
                object.put("state", 1);
                isreConnection = false;
            }else{
                // The network flag lets JavaScript tell a server problem from a phone without a
                // network connection.
                object.put("state", 0);
                boolean isNetworkActive = NetworkUtils.isConnected(SpeechApp.getInstance());
                if(isNetworkActive)
                    object.put("networkActive", "true");
                else
                    object.put("networkActive", "false");
                // 未连上时需要重连
                isreConnection = true;
            }
        }catch (JSONException e) {

        }
        // The probe result is answered once. Later state changes reach JavaScript as
        // chatStateListener events through the receiver registered below.
        callbackContext.success(object);
        // Each call replaces the previously registered receiver, so onDestroy unregisters the
        // only live one.
        if (mBroadcastReceiver != null) {
            // Unregisters the receiver from the previous call before a new one is created, so
            // repeated calls do not stack receivers.
            this.cordova.getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.rentedex.mobile.android.UC_CONNECTION".equals(intent.getAction())) {
                    // A broadcast without a type extra reports state 0.
                    int s = intent.getIntExtra("type", 0);
                    sendChatState(s);
                }

            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.rentedex.mobile.android.UC_CONNECTION");
        this.cordova.getActivity().registerReceiver(mBroadcastReceiver, filter);

        // The reconnect starts only after the receiver is registered, so state broadcasts caused
        // by the reconnect are not missed.
        if (isreConnection && mAppContext != null && mAppContext.getUcXmppManager() != null) {
            mAppContext.getUcXmppManager().connect();
        }
    }

    /**
     * 发送 xmpp 报文，带 id 时等待服务器回包再回调
     */
    private void sendPackt(JSONObject object, CallbackContext callbackContext) {
        // Sends raw XMPP data, with an optional xmlns. Without an id, or with an empty id, the
        // callback succeeds as soon as the send returns. With an id, it is answered later by
        // processPacket(Packet) when a packet with that id arrives.
        try {
            if (object.has("data")) {
                String data = object.getString("data");
                String id = null;
                // The callback is stored before the send, so a reply that arrives quickly still
                // finds its entry.
                if (object.has("id")) {
                    id = object.getString("id");
                    if (null == mapCallbackContext) {
                        mapCallbackContext = new HashMap<String, CMPPluginEntity>();
                    }
                    CMPPluginEntity entity = new CMPPluginEntity();
                    entity.setCallbackContext(callbackContext);
                    entity.setSendTime(System.currentTimeMillis());
                    // An entry keyed by the id the caller chose, which must equal the id of the
                    // expected reply packet.
                    mapCallbackContext.put(id, entity);
                }
                String xmlns = null;
                if (object.has("xmlns")) {
                    xmlns = object.getString("xmlns");
                }
                try {
                    CMPSendPackt.sendMessage(data, xmlns);
                    // An empty id counts as no id here, so that call is answered right away.
                    if (null == id || "".equals(id)) {
                        callbackContext.success();
                    }

                } catch (Exception e) {
                    // A failed send reports the exception message to JavaScript as error 36005.
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(36005, e.getMessage(), e.toString()));

                }

            } else {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(36005, "传递参数不对！", "传递参数不对！"));
            }
        } catch (Exception e1) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(36005, "传递参数不对！", "传递参数不对！"));
        }

    }

    /**
     * Returns the UC connection info with the cached ip and port from the application memory cache
     * merged in. Values that are missing are filled with defaults.
     */
    public void chatInfo(CallbackContext callbackContext) {

        AppContext mAppContext = (AppContext) cordova.getActivity().getApplication();

        // getMemCache values are stored as returned. A missing cache entry can therefore leave the
        // ip or port key out, because JSONObject.put with a null value removes the key.
        String ip = mAppContext.getMemCache("ip");
        String port = mAppContext.getMemCache("port");
        JSONObject sUcInfoJsonObj = CMPUserInfoManager.getUcInfoJsonObj();
        try {
            if (sUcInfoJsonObj == null) {
                sUcInfoJsonObj = new JSONObject();
            }
            sUcInfoJsonObj.put("ip", ip);
            sUcInfoJsonObj.put("port", port);
            // Defaults apply only when needed. ucFilePort becomes "7777" only when the key is
            // absent. ucServerStyle becomes "http" when absent or empty; for example,
            // {"ucServerStyle":""} is answered as "http".
            if (!sUcInfoJsonObj.has("ucFilePort")) {
                sUcInfoJsonObj.put("ucFilePort", "7777");
            }
            if (!sUcInfoJsonObj.has("ucServerStyle")) {
                sUcInfoJsonObj.put("ucServerStyle", "http");
            } else {
                String str = sUcInfoJsonObj.getString("ucServerStyle");
                if (str == null || "".equals(str)) {
                    sUcInfoJsonObj.put("ucServerStyle", "http");
                }
            }

        } catch (Exception e) {

        }

        callbackContext.success(sUcInfoJsonObj);
    }

    private void openChat() {
    }

    public void processPacket(final String id, final String params, final String type) {
        // Without a web view there is nowhere to deliver the event, so the packet is dropped.
        if (null != this.webView) {
            // Runs on the UI thread, because Android requires WebView calls such as loadUrl to be
            // made from the thread the view belongs to.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("id", id);
                        object.put("params", params);
                        object.put("type", type);
                        // Raises UC_getMessage on document, with the JSON written directly into
                        // the javascript: URL. JSONObject escapes the packet XML held in params,
                        // so quotes inside it do not break the script.
                        webView.loadUrl("javascript:cmp.event.trigger(\"UC_getMessage\",document," + object.toString() + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.e("通知消息到js出错：" + e.toString());
                    }
                }
            });
        }
    }

    private void sendChatState(final int state) {
        if (null != this.webView) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("state", state);
                        // Same delivery path as processPacket, raising chatStateListener with a
                        // payload such as {"state":1}.
                        String res  = object.toString();
                        // 通知 js 更新连接状态
                        webView.loadUrl("javascript:cmp.event.trigger(\"chatStateListener\",document," + res + ")");
                        LogUtils.i("更新uc连接状态"+res);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.e("通知消息到js出错：" + e.toString());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops packet delivery to this instance first, then releases the connection-state
        // receiver if checkChatState registered one.
        AppContext mAppContext = (AppContext) AppContext.getInstance();
        if(null != mAppContext &&  null != mAppContext.packetListener)
            mAppContext.packetListener.removeCmpPacketListener(this);

        // Only the most recent receiver can still be registered, because checkChatState
        // unregisters the previous one before creating a new one.
        if (mBroadcastReceiver != null) {
            cordova.getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void processPacket(Packet packet) {
        // A packet whose id matches a pending sendPacket call is removed from the map before it is
        // answered, so each parked callback is settled at most once.
        String packetId = packet.getPacketID();
        //  判断发送的消息这里是否返回
        if (null != mapCallbackContext && mapCallbackContext.containsKey(packetId)) {
            // 走回调
            CMPPluginEntity entity = mapCallbackContext.remove(packetId);
            // A packet carrying an error rejects the callback. Either way, the payload is the
            // whole packet as XML.
            if (packet.getError() != null) {
                entity.getCallbackContext().error(packet.toXML());
            } else {
                entity.getCallbackContext().success(packet.toXML());
            }
        } else {
            // An unsolicited packet gets the current time in milliseconds as its id. Its type is
            // "1" for IQ, "2" for Message and "3" for any other packet.
            String id = System.currentTimeMillis() + "";
            if (packet instanceof IQ) {
                processPacket(id, packet.toXML(), "1");
            } else if (packet instanceof org.jivesoftware.smack.packet.Message) {
                processPacket(id, packet.toXML(), "2");
            } else {
                processPacket(id, packet.toXML(), "3");
            }
        }
    }


    /**
     * Logout without a callback: loginOut performs the teardown but does not answer anything or
     * open the login screen.
     */
    public static void doLogoutThings(final Activity mActivity, final boolean isWeb) {
        doLogoutThings(mActivity, isWeb, null);
    }

    /**
     * Full logout. The function does nothing when either the user or the server info is missing.
     * The server logout request is only sent for web-initiated logout and is fire-and-forget, with
     * both outcomes ignored; that logout also blanks the saved password (no automatic login).
     */
    public static void doLogoutThings(final Activity mActivity, final boolean isWeb, CallbackContext callbackContext) {
        if (CMPUserInfoManager.getUserInfo() == null || ServerInfoManager.getServerInfo() == null) {
            return;
        }

        // 告诉服务器 logout
        if (isWeb) {
            // The body carries statisticId and userId from the stored user info. A JSONException
            // only skips the request, and the user info is still cleared afterwards.
            String path = M3UrlUtile.getRequestM3Path("/api/verification/logout");
            try {
                JSONObject obj = new JSONObject();
                obj.put("statisticId", CMPUserInfoManager.getUserInfo().getStatisticId());
                obj.put("userId", CMPUserInfoManager.getUserInfo().getUserID());
                // Both response handlers are empty, so the local teardown below runs at once and
                // does not depend on the server reply.
                OkHttpRequestUtil.postAsync(path, obj.toString(), new ICMPHttpResponseHandler() {
                    @Override
                    public void onFailure(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // the saved password goes, so the login screen waits for the user
            CMPUserInfoManager.clearUserInfo();
        }
        // Resets account, associated-message polling and part-job state, and stops auto refresh
        // only when it is running. The online timer is stopped next.
        AssociatedAccountManager.reset();
        AccountMsgManager.stopPollAssociatedMsg();
        if (MsgDataAutoRefreshManager.isRunning()) {
            MsgDataAutoRefreshManager.getInstance(mActivity).onDestroy();
        }
        PartJobManager.reset();
        OnlineTimerUtile.stopOnLineTimerService(mActivity);
        // loginOut comes near the end, after the background work has stopped. Speech wake-up is
        // stopped last.
        CMPChatPlugin.loginOut(mActivity, callbackContext);
        XiaoZhiUtil.stopWeakUp(mActivity);

    }

    /**
     * Forwards documents chosen on the web side. Each entry of msgs with type 4 becomes a Rong
     * FileMessage built from its obj: remoteUrl, fileName, extName and size. Other types are
     * skipped.
     */
    private void msgSendTo(JSONObject object, CallbackContext context) {
        try {
            JSONArray msgs = object.getJSONArray("msgs");
            if (msgs != null && msgs.length() > 0) {

                List<MessageContent> forwardMsgList = new ArrayList<>();
                for (int i = 0; i < msgs.length(); i++) {
                    JSONObject msgObj = msgs.getJSONObject(i);
                    // A missing type reads as 0, so such entries are never forwarded.
                    int type = msgObj.optInt("type", 0);
                    if (4 == type) {
                        JSONObject docObj = msgObj.optJSONObject("obj");
                        String docName = docObj.optString("fileName");
                        String docUrl = docObj.optString("remoteUrl");
                        String size = docObj.optString("size");
                        String fileType = docObj.optString("extName");
                        if ("mp4".equals(fileType) || "3gp".equals(fileType) || "rmvb".equals(fileType) ||
                                "avi".equals(fileType)) {

                        }
                        // The file message points at the remote URL through Uri.parse. Its name,
                        // type and destruct flag are filled in below.
                        FileMessage fileMessage = FileMessage.obtain(Uri.parse(docUrl));
                        try {
                            // The size text is lowercased, and units are tested in order: g, kb,
                            // mb, then b. Examples: "2 MB" is 2097152, "512KB" is 524288, "2g" is
                            // 2147483648, "300b" and "300" are both 300, and "1.5 MB" fails
                            // Long.valueOf and becomes 0. kb and mb must be tested before b
                            // because both contain b.
                            size = size.toLowerCase();
                            if (size.contains("g")) {
                                size = size.replace("g", "");
                                size = size.replace(" ", "");
                                Long sizeL = Long.valueOf(size);
                                sizeL *= (1024 * 1024 * 1024);
                                fileMessage.setSize(sizeL);
                            } else if (size.contains("kb")) {
                                size = size.replace("kb", "");
                                size = size.replace(" ", "");
                                Long sizeL = Long.valueOf(size);
                                sizeL *= 1024;
                                fileMessage.setSize(sizeL);
                            } else if (size.contains("mb")) {
                                size = size.replace("mb", "");
                                size = size.replace(" ", "");
                                Long sizeL = Long.valueOf(size);
                                sizeL *= 1024;
                                sizeL *= 1024;
                                fileMessage.setSize(sizeL);
                            } else if (size.contains("b")) {
                                size = size.replace("b", "");
                                size = size.replace(" ", "");
                                Long sizeL = Long.valueOf(size);
                                fileMessage.setSize(sizeL);
                            } else {
                                Long sizeL = Long.valueOf(size);
                                fileMessage.setSize(sizeL);
                            }

                        } catch (Exception e) {
                            fileMessage.setSize((long) 0);
                        }

                        // extName is stored as the file type as given, for example "pdf".
                        fileMessage.setType(fileType);

                        fileMessage.setDestruct(false);
                        fileMessage.setName(docName);
                        forwardMsgList.add(fileMessage);
                    }
                }
                // Forwarding starts only when at least one file was built. The list goes to
                // forwardView first, then the activity and callback are stored, and the content
                // type is set to -1.
                if (forwardMsgList.size() > 0) {
                    ContactForwardUtil.getInstance().forwardView(forwardMsgList);
                    ContactForwardUtil.getInstance().obtain(cordova.getActivity(), context);
                    ContactForwardUtil.getInstance().setContentType(-1);
                }
            }


        } catch (JSONException e) {
            // A JSON error, such as a missing msgs array, is only printed.
            e.printStackTrace();
        }
    }

}

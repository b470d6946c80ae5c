/*
 * Wraps the RongIM chat SDK for the app. initRong checks the server-supplied config, saves the
 * token and app key in shared preferences, and switches the app key or private server when needed.
 * It then calls init to set push channels and register custom message types and item providers,
 * and connect to open the session and install user and group info providers. isRongInit later
 * checks the token saved under a key built from server ID and user ID, so the start-chat, logout
 * and notification-clearing methods depend on initRong having run. Other methods forward
 * conversation actions, notification settings, history clearing and read-position sync to RongIM
 * and report results to Cordova callbacks or CMPResultCallback. Nested listeners record the unread
 * count, pre-process received messages and delete messages that RongUtile marks unusable.
 */
package com.rentedex.rongyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.rentedex.cmp.ui.main.conversation.dao.RongDataSourceProvide;
import com.rentedex.cmp.ui.main.conversation.dao.Rongtest;
import com.rentedex.cmp.ui.main.conversation.dao.UCConfigProvider;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.utiles.DevTokenUtile;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.rongyun.entity.RongConfigEntity;
import com.rentedex.rongyun.eventbus.CMPRongEventbusHandler;
import com.rentedex.rongyun.message.BusinessCardMessage;
import com.rentedex.rongyun.message.CMPReadedMessage;
import com.rentedex.rongyun.message.FolderMessage;
import com.rentedex.rongyun.message.ForwarderMessage;
import com.rentedex.rongyun.message.LittleBroadcastMessage;
import com.rentedex.rongyun.message.MOaMessage;
import com.rentedex.rongyun.message.MergeTransmitMessage;
import com.rentedex.rongyun.message.MessageSettingMsg;
import com.rentedex.rongyun.message.OACardMessage;
import com.rentedex.rongyun.message.OACreateGroupTaskMsg;
import com.rentedex.rongyun.message.RCImMessage;
import com.rentedex.rongyun.message.RecallEditMessage;
import com.rentedex.rongyun.message.ShakeWinMessage;
import com.rentedex.rongyun.message.SignMessage;
import com.rentedex.rongyun.message.UcSystemMessage;
import com.rentedex.rongyun.message.VideoMessage;
import com.rentedex.rongyun.plugin.DefExtensionModule;
import com.rentedex.rongyun.provider.BusinessCardMessageProvider;
import com.rentedex.rongyun.provider.CMPGifMessageProvider;
import com.rentedex.rongyun.provider.CMPMOaMessageProvider;
import com.rentedex.rongyun.provider.CMPRobotAtMessageProvider;
import com.rentedex.rongyun.provider.CMPRobotMessageProvider;
import com.rentedex.rongyun.provider.CMPRongGroupNotificationMessageItemProvider;
import com.rentedex.rongyun.provider.FileFolderMessageProvider;
import com.rentedex.rongyun.provider.ForwarderMessageItemProvider;
import com.rentedex.rongyun.provider.LittleBroadcastMessageProvider;
import com.rentedex.rongyun.provider.MergeTransmitMessageProvider;
import com.rentedex.rongyun.provider.OACardMessageProvider;
import com.rentedex.rongyun.provider.QuoteMessageProvider;
import com.rentedex.rongyun.provider.RCImMessageProvider;
import com.rentedex.rongyun.provider.RecallEditMessageProvider;
import com.rentedex.rongyun.provider.ShakeWinMessageProvider;
import com.rentedex.rongyun.provider.SignMessageProvider;
import com.rentedex.rongyun.provider.VideoMessageProvider;
import com.rentedex.rongyun.utile.GroupMessageUtile;
import com.rentedex.rongyun.utile.RongUserInfoUtil;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;

import io.rong.eventbus.EventBus;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.message.CMPRobotAtMessage;
import io.rong.imkit.message.CMPRobotMessage;
import io.rong.imkit.message.QuoteMessage;
import io.rong.imkit.model.ConversationKey;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.common.PushCacheHelper;
import io.rong.push.notification.M3HWPush;
import io.rong.push.pushconfig.PushConfig;
import io.rong.push.pushconfig.PushFactory;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class RongyunManager {
    /**
     * Eagerly created single instance; every field of the class is static, so all callers share
     * that state no matter how they reach it.
     */
    private final static RongyunManager instance = new RongyunManager();

    public static RongyunManager getInstance() {
        return instance;
    }

    /**
     * Latest unread total for group and private conversations, written by
     * CMPIUnReadMessageObserver after initRong registers it; stays 0 until the first count change
     * arrives.
     */
    public static int unReadCount = 0;

    private static final String TAG = RongyunManager.class.getSimpleName();

    /**
     * 启动单聊界面。
     *
     * @param context      应用上下文。
     * @param targetUserId 要与之聊天的用户 Id。
     * @param title        聊天的标题，如果传入空值，则默认显示与之聊天的用户名称。
     */
    public void startPrivateChat(Activity context, String targetUserId, String title) {
        startPrivateChat(context, targetUserId, title, null);
    }

    /**
     * 启动单聊界面。
     *
     * @param context      应用上下文。
     * @param targetUserId 要与之聊天的用户 Id。
     * @param title        聊天的标题，如果传入空值，则默认显示与之聊天的用户名称。
     */
    public void startPrivateChat(Activity context, String targetUserId, String title, Bundle bundle) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title, bundle);
    }

    /**
     * Opens the conversation only when isRongInit passes; otherwise isRongInit shows the
     * not-initialised toast and asks the background manager to recheck the connection, and no
     * screen opens.
     */
    public void startConversation(Activity context, Conversation.ConversationType ct, String targetUserId, String title, Bundle bundle) {
        if (isRongInit(context)) {
            RongIM.getInstance().startConversation(context, ct, targetUserId, title, bundle);
        }
    }

    public void startDiscussionChat(Activity context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, groupId, title, null);
    }

    /**
     * Parses share-code JSON and, only when its type is zhixin, posts the targetid as groupId to
     * the join endpoint; other types and malformed input JSON return without ever calling
     * cmpResultCallback.
     */
    public void addGroupByShareCode(final Activity context, final String data, final CMPResultCallback<Boolean> cmpResultCallback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString("type");
            if ("zhixin".equals(type)) {
                final String targetId = jsonObject.optString("targetid");
                JSONObject params = new JSONObject();
                params.put("groupId", targetId);
                ServerInfo mServerInfo = ServerInfoManager.getServerInfo();
                // With no stored server info the host is empty, so the request goes to the bare
                // relative path.
                String host = mServerInfo != null ? mServerInfo.getServerurlForRentedex() : "";
                OkHttpRequestUtil.postAsync("", host + "/rest/uc/rong/groups/joinforqr",
                        params.toString(), new CMPStringHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.optString("code", "500");
                                    // Codes 200 and 6031 are both handled as success and open the
                                    // group chat titled with the server's groupName; a missing
                                    // code defaults to 500 and is reported as an error. Example:
                                    // {code:'6031', groupName:'Team'} opens the chat titled Team
                                    // and calls onSuccess(true).
                                    if ("200".equals(code) || "6031".equals(code)) {
                                        String groupName = jsonObject.optString("groupName", "");
                                        startGroupChat(context, targetId, groupName);
                                        if (cmpResultCallback != null) {
                                            cmpResultCallback.onSuccess(true);
                                        }
                                    } else {
                                        // Prefers the server's message text, falling back to the
                                        // localised join-failure string; every error path here
                                        // uses code 1000.
                                        String message = jsonObject.optString("message", context.getString(R.string.joinGroupError));
                                        if (cmpResultCallback != null) {
                                            cmpResultCallback.onError(new CMPErrorCode(1000, message, message));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Reached when the response is not valid JSON or when
                                    // startGroupChat or the success callback throws; the exception
                                    // text becomes the error detail.
                                    if (cmpResultCallback != null) {
                                        String string = context.getString(R.string.joinGroupError);
                                        cmpResultCallback.onError(new CMPErrorCode(1000, string, e.toString()));
                                    }

                                }
                            }

                            @Override
                            public void onError(JSONObject err) {
                                // Transport or HTTP errors carry the error JSON in the detail
                                // text; callers passing a null callback get no notice of failure.
                                if (cmpResultCallback != null) {
                                    String string = context.getString(R.string.joinGroupError);
                                    cmpResultCallback.onError(new CMPErrorCode(1000, string, "加入群聊失败:" + err.toString()));
                                }
                            }
                        });

            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动群组界面。
     *
     * @param context 应用上下文。
     * @param groupId 要与之聊天的群组 Id。
     * @param title   聊天的标题，如果传入空值，则默认显示与之聊天的用户名称。
     */
    public void startGroupChat(Activity context, String groupId, String title) {
        // Uses the four-argument startConversation, so no bundle is passed, unlike the
        // startConversation wrapper above.
        if (isRongInit(context)) {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
        }
    }


    /**
     * 开启会话消息提醒。
     */
    public void enableNewComingMessageIcon(boolean b) {
        // initRong turns this and the unread-count icon on right after connecting.
        RongIM.getInstance().enableNewComingMessageIcon(b);
    }

    /**
     * 显示未读消息数目。
     */
    public void enableUnreadMessageIcon(boolean b) {
        RongIM.getInstance().enableUnreadMessageIcon(b);
    }

    /**
     * 清空融云组件里已有的扩展模块
     */
    public static void setDefExtensionModule() {
        // Clears the manager's module list in place, so every module registered before this call
        // is dropped before DefExtensionModule is added; a null list skips the clear and only the
        // registration happens.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null) {
            moduleList.clear();
        }
        //注册自定义的 DefExtensionModule
        RongExtensionManager.getInstance().registerExtensionModule(new DefExtensionModule());
    }


    /**
     * Throws before anything is stored when the token or app key is empty, but throws only after
     * saving them, clearing push preferences and maybe switching the key when a private deployment
     * lacks IP or port. Synchronized on the singleton, so concurrent calls run one at a time,
     * sleep included.
     */
    public synchronized void initRong(final Activity context, RongConfigEntity rongConfigEntity) throws Exception {

        String deployment = rongConfigEntity.getUc_deployment();
        String token = rongConfigEntity.getToken();
        String appKey = rongConfigEntity.getUcRongAppKey();
        final String deployment_ip;
        final String deployment_port;
        // Token and app key are mandatory; deployment may be empty, in which case the public
        // navigation host is used for a key switch and the private branch is skipped.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appKey)) {
            throw new Exception("token or key is null");
        }
        SharedPreferences sp = SpeechApp.getInstance().getSharedPreferences();
        // The previously saved key is read before it is overwritten below; this old value drives
        // both the switchAppKey decision and the two-second wait before connecting.
        String appKeySp = sp.getString("m3_rong_appkey", "");
        //保存token
        SharedPreferences.Editor edit = sp.edit();
        // Precondition: server info and user info must already be loaded. The key joins prefix,
        // server ID and user ID, so server S1 and user U9 give TOKENS1U9, the same key isRongInit
        // reads.
        edit.putString("TOKEN" + ServerInfoManager.getServerInfo().getServerID() + CMPUserInfoManager.getUserInfo().getUserID(), token);
        edit.putString("m3_rong_appkey", appKey);
        edit.apply();
        final SharedPreferences rongPushSp = context.getSharedPreferences("RongPush", Context.MODE_PRIVATE);
        SharedPreferences rongPushConfigSp = context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
        // Every initialisation starts with empty RongPush and RongPushAppConfig preference files.
        rongPushSp.edit().clear().apply();
        rongPushConfigSp.edit().clear().apply();
        // A key switch is attempted only when RongIM was already initialised in this process and
        // the new key differs from the stored one; on a first run RongContext is null and init
        // below takes the key directly.
        if (RongContext.getInstance() != null && !appKeySp.equals(appKey)) {
            RongIMClient.getInstance().switchAppKey(appKey, context,
                    "private".equals(deployment) ? (rongConfigEntity.getUc_rongservice_ip() + ":" + rongConfigEntity.getUc_rongservice_navi_port()) : "nav.cn.ronghub.com");
            LogUtils.d(TAG, "切换appkey为:" + appKey);
        }
        // Deployment is saved even when empty or absent.
        sp.edit().putString("rong_deployment", deployment).apply();
        // Private deployment needs both IP and navigation port; the host:port string is applied
        // through swtichToPrivate before init runs and saved under rong_ip.
        if ("private".equals(deployment)) {
            deployment_ip = rongConfigEntity.getUc_rongservice_ip();
            deployment_port = rongConfigEntity.getUc_rongservice_navi_port();
            if (TextUtils.isEmpty(deployment_ip) || TextUtils.isEmpty(deployment_port)) {
                throw new Exception("私有化 ip or port is null");
            }
            swtichToPrivate(appKey, deployment_ip + ":" + deployment_port);
            sp.edit().putString("rong_ip", deployment_ip + ":" + deployment_port).apply();
            LogUtils.d(TAG, "设置私有环境IP:" + deployment_ip + ":" + deployment_port);
        }

        // Order matters: init sets push config, message types and the connection listener before
        // connect starts the session, and the receive listener and interceptor are installed
        // before connect is called.
        getInstance().init(context, appKey);
        RongIM.setOnReceiveMessageListener(new CMPRongReceiveMessageListener());
        RongIM.getInstance().setMessageInterceptor(new CMPMessageInterceptor());
        // When the key changed, including a first run where the stored key is empty, the calling
        // thread sleeps two seconds before connecting; other initRong callers wait meanwhile
        // because the method is synchronized.
        if (!appKeySp.equals(appKey)) {
            Thread.sleep(2000);
        }
        getInstance().connect(context, token);
        // Only group and private conversations feed unReadCount; other conversation types do not
        // change it.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new CMPIUnReadMessageObserver(), Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
        getInstance().enableNewComingMessageIcon(true); //显示新消息提醒
        getInstance().enableUnreadMessageIcon(true); //显示未读消息数目
        // Turns on attaching the sender's user info to outgoing messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 切换到私有化环境
     *
     * @param appkey
     * @param serverAddress
     */
    public void swtichToPrivate(String appkey, String serverAddress) {
        // Points the SDK's navigation at serverAddress with an empty second argument; initRong
        // calls this before init.
        RongIMClient.setServerInfo(serverAddress, "");
    }

    /**
     * 设置厂商推送，初始化融云并注册自定义消息类型
     *
     * @param context
     * @param appKey
     */
    public void init(Context context, String appKey) {
        // The push processor and vendor push configuration are set before RongIM.init; two vendor
        // channels take IDs and keys from DevTokenUtile while the other two are only switched on.
        PushFactory.setPushProcessor(PushType.HUAWEI, new M3HWPush());
        RongPushClient.setPushConfig(new PushConfig.Builder()
                .enableMiPush(DevTokenUtile.getXiaomiAppID(context), DevTokenUtile.getXiaomiToken(context))
                .enableHWPush(true)
                .enableOppoPush(DevTokenUtile.getOPPOAppKey(context), DevTokenUtile.getOPPOAppSecret(context))
                .enableVivoPush(true)
                .build());
        // The application context is handed to the SDK so it does not keep a reference to the
        // calling Activity.
        RongIM.init(context.getApplicationContext(), appKey);
        //注册指定类型的消息
        RongIM.registerMessageType(MOaMessage.class);
        // The first types are registered without a provider beside them; from CMPRobotMessage on,
        // each type is followed by the item provider that renders it.
        RongIM.registerMessageType(UcSystemMessage.class);
        RongIM.registerMessageType(CMPReadedMessage.class);
        RongIM.registerMessageType(CMPRobotMessage.class);
        RongIM.registerMessageTemplate(new CMPRobotMessageProvider());
        RongIM.registerMessageType(CMPRobotAtMessage.class);
        RongIM.registerMessageTemplate(new CMPRobotAtMessageProvider());
        RongIM.registerMessageType(QuoteMessage.class);
        RongIM.registerMessageTemplate(new QuoteMessageProvider());
        RongIM.registerMessageType(ForwarderMessage.class);
        RongIM.registerMessageTemplate(new ForwarderMessageItemProvider());
        RongIM.registerMessageType(ShakeWinMessage.class);
        RongIM.registerMessageTemplate(new ShakeWinMessageProvider());
        RongIM.registerMessageType(RecallEditMessage.class);
        RongIM.registerMessageTemplate(new RecallEditMessageProvider());
        RongIM.registerMessageType(RCImMessage.class);
        RongIM.registerMessageTemplate(new RCImMessageProvider());
        RongIM.registerMessageType(LittleBroadcastMessage.class);
        RongIM.registerMessageTemplate(new LittleBroadcastMessageProvider());
        RongIM.registerMessageType(BusinessCardMessage.class);
        RongIM.registerMessageTemplate(new BusinessCardMessageProvider());
        RongIM.registerMessageType(MergeTransmitMessage.class);
        RongIM.registerMessageTemplate(new MergeTransmitMessageProvider());
        RongIM.registerMessageType(OACardMessage.class);
        RongIM.registerMessageTemplate(new OACardMessageProvider());

        RongIM.registerMessageType(FolderMessage.class);
        RongIM.registerMessageTemplate(new FileFolderMessageProvider());

        RongIM.registerMessageType(VideoMessage.class);
        RongIM.registerMessageTemplate(new VideoMessageProvider());

        RongIM.registerMessageType(SignMessage.class);
        RongIM.registerMessageTemplate(new SignMessageProvider());

        // These two types are registered together and then share the single group-notification
        // provider that follows.
        RongIM.registerMessageType(OACreateGroupTaskMsg.class);
        RongIM.registerMessageType(MessageSettingMsg.class);
        RongIM.registerMessageTemplate(new CMPRongGroupNotificationMessageItemProvider());

        // These two providers have no type registration next to them; MOaMessage was registered at
        // the top.
        RongIM.registerMessageTemplate(new CMPMOaMessageProvider());
        RongIM.registerMessageTemplate(new CMPGifMessageProvider());
        // 监听连接状态
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                // Only the kicked-offline status triggers app action, routing error 1005 through
                // the common HTTP error handler with the application context; the other listed
                // statuses are just logged and unlisted ones are ignored.
                switch (status) {
                    case CONNECTED://连接成功。
                        LogUtils.d(TAG, "CONNECTED");
                        break;
                    case CONNECTING://连接中。
                        LogUtils.d(TAG, "CONNECTING");
                        break;
                    case NETWORK_UNAVAILABLE://网络不可用。
                        LogUtils.e(TAG, "NETWORK_UNAVAILABLE");
                        break;
                    case TOKEN_INCORRECT://Token无效。
                        LogUtils.e(TAG, "TOKEN_INCORRECT");
                        break;
                    case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                        HandlerCommonErrorUtile.handlerHttpRequestError(1005, AppContext.getInstance().getString(R.string.common_auth_error_1005), AppContext.getInstance(), false);
                        break;
                }
            }
        });
        // The handler is static and built once; the isRegistered check keeps repeated init calls
        // from registering it twice on the SDK's EventBus.
        if (cmpRongEventbusHandler == null) {
            cmpRongEventbusHandler = new CMPRongEventbusHandler();
        }
        if (!EventBus.getDefault().isRegistered(cmpRongEventbusHandler)) {
            EventBus.getDefault().register(cmpRongEventbusHandler);
        }
    }

    /**
     * Shared across init calls so one handler instance stays registered for the process.
     */
    private static CMPRongEventbusHandler cmpRongEventbusHandler;

    /**
     * Must follow init, which installs the connection listener and message types that the new
     * session relies on.
     */
    public void connect(final Activity context, String token) throws InterruptedException {
        // 推送中显示消息内容
        PushCacheHelper.getInstance().setPushContentShowStatus(context, true);

        // setPackage limits the m3_login broadcast to receivers inside this app's own package.
        Intent intent = new Intent("com.rentedex.cmp.CmpToRongNotifacationReceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", "m3_login");
        context.sendBroadcast(intent);
        final Context appContext = context.getApplicationContext();
        //仅在主进程中建立与融云服务器的连接
        if ((context.getApplicationInfo().packageName).equals(SpeechApp.getCurProcessName(context.getApplicationContext()))) {
            // The enclosing check compares the package name with the current process name, so
            // secondary processes skip connecting but still install the info providers below.
            LogUtils.d(TAG, "连接TOKEN");
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onSuccess(String userId) {

                    LogUtils.d(TAG, "用户ID:" + userId);
                    LogUtils.d(TAG, "--onSuccess" + userId);
                    // A zero rong_error_code marks a good connection; onError stores the SDK's
                    // numeric code under the same key.
                    SpeechApp.getInstance().getSharedPreferences().edit().putInt("rong_error_code", 0).apply();
                    // Message-remind configuration is pulled from the server only when
                    // versionCompare against V_8_0_SP1 returns true.
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0_SP1)) {
                        UCConfigProvider.updateUCMessageRemindConfigFromServer();
                    }
                    // Null push parameters leave notification settings untouched. With receiving
                    // off, do-not-disturb is set outright; otherwise the receive window's end time
                    // E goes first and its start time S second, as setNotiQuietHours(E, S).
                    PushConfigParm parm = PushUtile.getPushTipParm(appContext);
                    if (parm != null) {
                        if (!parm.isUseReceive()) {
                            LogUtils.i(TAG, "设置免打扰");
                            RongUtile.setDoNotDisturb();
                        } else {
                            LogUtils.i(TAG, "设置免打扰时间段为" + parm.getEndReceiveTime() + " " + parm.getStartReceiveTime());
                            RongUtile.setNotiQuietHours(parm.getEndReceiveTime(), parm.getStartReceiveTime());
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                    SpeechApp.getInstance().getSharedPreferences().edit().putInt("rong_error_code", errorCode.getValue()).apply();
                    LogUtils.d(TAG, "--onError" + errorCode);

                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                }
            });
        }
        // Installed on every connect call, even in processes where the connect branch above is
        // skipped.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String s) {
                // On a local miss this returns null right away and starts a server fetch. The
                // fetch result is handled by RongyunManagerUserInfoCacheCallback, not by this return value.
                UserInfo userInfo = RongUtile.getUserInfo(s);
                if (userInfo == null) {
                    //本地没有时从服务器获取用户信息
                    RongUserInfoUtil.getUserInfoByServer(s, new RongyunManagerUserInfoCacheCallback(RongyunManager.this));

                }
                return userInfo;
            }

        }, false);
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {

            @Override
            public Group getGroupInfo(String s) {
                // Group info is answered only from RongUtile; unlike user info, no server fetch
                // starts when it returns nothing.
                return RongUtile.getRongGroupInfo(s);
            }

        }, false);

    }

    /**
     * 退出融云连接
     */
    public void logout(Activity mActivity) {
        // Passing false skips the toast and connection check, so logging out when never
        // initialised returns silently.
        if (!isRongInit(mActivity, false)) {
            return;
        }
        LogUtils.i("rong logout~~~");
        try {
            // Exceptions from the SDK logout are logged and not rethrown.
            RongIM.getInstance().logout();
        } catch (Exception e) {
            LogUtils.e("登出融云错误" + e.toString());
        }
    }


    /**
     * 清除某一会话的所有聊天记录。
     *
     * @param fromId
     */
    public void clearGroupChat(String fromId, final CallbackContext callbackContext) {
        // On success the Cordova callback receives no payload; any SDK error maps to code 40001
        // with the clear-failure string.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackContext.success();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                JSONObject error = CMPToJsErrorEntityUtile.creatError(40001, SpeechApp.getInstance().getString(R.string.clear_group_msg_fail), "清空群信息错误");
                callbackContext.error(error);
            }
        });
    }

    /**
     * 清除某一会话的所有聊天记录。
     *
     * @param fromId
     */
    public void clearPrivateChat(final String fromId, final CallbackContext callbackContext) {
        // Besides clearing messages, the private variant resets the conversation's last message
        // through Rongtest before reporting success; failures reuse the group's 40001 code and
        // string.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, fromId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //更新到最近消息处
                Rongtest.clearConversationLastMessage(fromId);
                callbackContext.success();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                JSONObject error = CMPToJsErrorEntityUtile.creatError(40001, SpeechApp.getInstance().getString(R.string.clear_group_msg_fail), "清空群信息错误");
                callbackContext.error(error);
            }
        });
    }

    public void setConversationNotificationStatus(String conversationTypeName, final String fromId, final boolean isRemind, final CallbackContext callbackContext) {
        LogUtils.d(TAG, "setConversationNotificationStatus() called with: conversationType = [" + conversationTypeName + "], targetId = [" + fromId + "], isRemind = [" + isRemind + "], callbackContext = [" + callbackContext + "]");
        final Conversation.ConversationType type;
        // The name is compared against the SDK's own type names; anything but the group or private
        // name, null included, falls back to PRIVATE.
        if (Conversation.ConversationType.GROUP.getName().equals(conversationTypeName)) {
            type = Conversation.ConversationType.GROUP;
        } else if (Conversation.ConversationType.PRIVATE.getName().equals(conversationTypeName)) {
            type = Conversation.ConversationType.PRIVATE;
        } else {
            type = Conversation.ConversationType.PRIVATE;
        }
        final Conversation.ConversationNotificationStatus conversationNotificationStatus;
        // isRemind true maps to NOTIFY and false to DO_NOT_DISTURB.
        if (isRemind) {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        } else {
            conversationNotificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }
        RongIM.getInstance().setConversationNotificationStatus(type, fromId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus resultStatus) {
                // The requested status goes into RongContext's cache keyed by target and type,
                // while RongUtile stores the status the SDK returned; a null callbackContext still
                // gets this caching.
                RongContext.getInstance().setConversationNotifyStatusToCache(ConversationKey.obtain(fromId, type), conversationNotificationStatus);
                RongUtile.setConversationStatus(fromId, resultStatus);
                if (callbackContext != null) {
                    callbackContext.success("true");
                }
                Log.d(TAG, "setConversationNotificationStatus() success: " + fromId + "   " + resultStatus.getValue());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "setConversationNotificationStatus() error: " + errorCode);
                if (callbackContext != null) {
                    // Failure code 36009, with the SDK error code appended to the detail text.
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(36009, SpeechApp.getInstance().getString(R.string.set_notify_fail), "设置提醒失败" + errorCode));
                }
            }
        });

    }

    /**
     * Uses the same name-to-type fallback. callbackContext must not be null since both paths call
     * it directly; only NOTIFY reports true, so every other status reports false.
     */
    public void getConversationNotificationStatus(String conversationTypeName, final String fromId, final CMPResultCallback<Boolean> callbackContext) {
        final Conversation.ConversationType type;
        if (Conversation.ConversationType.GROUP.getName().equals(conversationTypeName)) {
            type = Conversation.ConversationType.GROUP;
        } else if (Conversation.ConversationType.PRIVATE.getName().equals(conversationTypeName)) {
            type = Conversation.ConversationType.PRIVATE;
        } else {
            type = Conversation.ConversationType.PRIVATE;
        }

        RongIM.getInstance().getConversationNotificationStatus(type, fromId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                boolean isRemind = conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY;
                callbackContext.onSuccess(isRemind);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callbackContext.onError(new CMPErrorCode(36008, SpeechApp.getInstance().getString(R.string.get_notify_status), "获取失败" + errorCode));
            }
        });

    }

    /**
     * 发送信息已读消息
     *
     * @param targetId
     * @param conversationType
     */
    public static void sendCMPReadedMessage(final String targetId, String conversationType) {
        //群系统消息直接以当前时间同步
        if ("-2".equals(targetId) || "groupMessage".equals(conversationType)) {
            // For the group system conversation the read position is the current time, sent with
            // item GroupSystemMessage and type -1, without looking up any message.
            sendCMPReadedMessage("GroupSystemMessage", "-1", "" + System.currentTimeMillis());
            return;
        }
        // Otherwise the read position is the sent time of the newest message, sent with the type's
        // numeric value as a string; an empty history, a missing user or an SDK error sends
        // nothing.
        final Conversation.ConversationType type = RongUtile.getConversationTypeByName(conversationType);
        RongIM.getInstance().getLatestMessages(type, targetId, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.size() <= 0) {
                    return;
                }
                com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                if (userInfo == null) {
                    return;
                }
                Message myMessage = messages.get(0);
                sendCMPReadedMessage(targetId, "" + type.getValue(), "" + myMessage.getSentTime());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

    }

    /**
     * Sends the read position as a CMPReadedMessage in a private conversation addressed to the
     * current user's own ID, carrying itemId, conversationType, timestamp and from_c in the extra
     * JSON. Example: targetId g1, type value 3 and sent time 12345 give extra {itemId:g1,
     * conversationType:3, timestamp:12345, from_c:android}.
     */
    private static void sendCMPReadedMessage(String targetId, String conversationType, String timestamp) {
        com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", targetId);
            jsonObject.put("conversationType", conversationType);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("from_c", "android");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        CMPReadedMessage cmpMessage = CMPReadedMessage.obtain("");
        cmpMessage.setExtra(jsonObject.toString());
        Message message = Message.obtain(userInfo.getUserID(), Conversation.ConversationType.PRIVATE, cmpMessage);
        // No push content or push data is given; send errors are dropped and only success is
        // logged.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.i(TAG, "同步未读数消息发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 清除所有需要显示的通知
     */
    public void clearAllNotifications(final Activity context) {
        // Checks without the toast, so nothing is shown and no notification is cleared when RongIM
        // is not set up.
        if (isRongInit(context, false)) {
            RongPushClient.clearAllNotifications(context);
        }
    }

    /**
     * 判断融云是否初始化
     * @param context
     * @return
     */
    public boolean isRongInit(final Activity context) {
        return isRongInit(context, true);
    }

    /**
     * 判断融云是否连接
     * @return
     */
    public boolean isRongConnection() {
        // RongContext is checked first so the connection status is queried only after RongIM
        // exists; any status other than CONNECTED, CONNECTING included, returns false.
        return (RongContext.getInstance() != null && RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED));
    }

    /**
     * 判断融云是否初始化
     * @param context
     * @return
     */
    public boolean isRongInit(final Activity context, boolean isShowError) {
        // Needs both a live RongContext and a token that initRong saved for the current server and
        // user; the default value stands for no saved token. Precondition: server and user info
        // are loaded.
        String token = SpeechApp.getInstance().getSharedPreferences().getString("TOKEN" + ServerInfoManager.getServerInfo().getServerID() + CMPUserInfoManager.getUserInfo().getUserID(), "default");
        if (RongContext.getInstance() == null || token.equals("default")) {
            // When isShowError is set, a false result also shows a toast and starts a background
            // connection check.
            if (isShowError) {
                Toast.makeText(context, context.getString(R.string.zhixin_uninit), Toast.LENGTH_SHORT).show();
                CMPBackgroundRequestsManager.checkRongConnection(context);
            }
            return false;
        }
        return true;
    }


    /**
     * Only copies the new count into the static unReadCount; nothing else is notified.
     */
    private static class CMPIUnReadMessageObserver implements IUnReadMessageObserver {

        @Override
        public void onCountChanged(int i) {
            //记录未读消息数目
            unReadCount = i;
        }
    }

    /**
     * 在接收到融云消息后处理该消息
     */
    private static class CMPRongReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(Message message, int i) {
            // GroupMessageUtile sees every received message first. If the content class carries a
            // MessageTag whose flag is 1 or 3, the target's conversation status is refreshed, and
            // content without the annotation skips that refresh. The boolean from addRongMessage
            // is handed back to RongIM as this listener's result.
            LogUtils.i("收到消息：" + message.getExtra() + "   " + i);
            GroupMessageUtile.onReceived(message);
            Class<? extends MessageContent> clazz = message.getContent().getClass();
            MessageTag annotation = clazz.getAnnotation(MessageTag.class);
            if (annotation != null && (annotation.flag() == 3 || annotation.flag() == 1)) {
                //更新群设置状态
                RongUtile.refAllConversationNStatus(message.getTargetId());
            }
            return RongDataSourceProvide.addRongMessage(message, i);
        }

    }

    /**
     * 拦截无法使用的消息并将其删除。
     */
    private static class CMPMessageInterceptor implements RongIM.MessageInterceptor {

        /**
         * A message that RongUtile marks unusable is deleted by its local message ID with no
         * callback, then true is returned to intercept it; any other message passes on with false.
         */
        @Override
        public boolean intercept(Message message) {
            //拦截无法使用的消息
            if (RongUtile.handlerUnUseMessage(message)) {
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                return true;
            }
            return false;
        }

    }


}

/*
 * Fetches the server's classified message list over HTTP and rebuilds the stored V5 conversations
 * from it. Static state throttles requests to one per five seconds and keeps the `identifier` the
 * server returned. The request sends that identifier back so the server can answer with code 304
 * when nothing changed. Each response also updates the online-device record for the server and
 * notifies every registered `OnDevOnlineChangeListener`, even on a 304. Results, errors and pop-up
 * candidates go back through the caller's `CMPResultCallback`.
 */
package com.rentedex.cmp.ui.main.conversation.dao;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver;
import com.rentedex.cmp.manager.activity.CMPActivityManager;
import com.rentedex.cmp.utiles.OnlineDevUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class V5DataSourceProvide {

    private static final String messageUrl = "/api/message/classification";
    /**
     * Time of the last request sent, in milliseconds; starts at 0, so the first call is never
     * throttled.
     */
    private static long lastRefresh;
    /**
     * Starts null, in which case no identifier parameter is sent; `reset` and forced or
     * older-server calls set it to "0".
     */
    private static String identifier;
    private static ArrayList<OnDevOnlineChangeListener> listeners = new ArrayList<>();


    /**
     * Flow: reset the identifier if needed, throttle, then send an async GET whose handler filters
     * stale responses, reports devices, and rebuilds or keeps the conversations.
     */
    public static void getMessageList(boolean force, final CMPResultCallback<String> msgLoadDataListener) {


        // This reset runs before the throttle check, so a throttled forced call still reports "0"
        // to the callback.
        if (force || !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
            identifier = "0";
        }

        // Calls within 5000 ms of the last request skip the network; for example, a request at t
        // and a call at t+3000 just return the cached identifier through `onSuccess`.
        if (System.currentTimeMillis() - lastRefresh < 5 * 1000) {
            if (msgLoadDataListener != null) {
                msgLoadDataListener.onSuccess(identifier);
            }
            return;
        }
        lastRefresh = System.currentTimeMillis();
        String params = "?bg=" + (CMPActivityManager.isBackGround ? "1" : "0");
        String identify = "";
        if (identifier != null) {
            identify = "&identifier=" + identifier;
        }

        final String handlerUrl = M3UrlUtile.getRequestM3Path(messageUrl) + params + identify;
        // Captured at send time so a response that arrives after the user switched server is
        // dropped without any callback.
        final String serverID = ServerInfoManager.getServerInfo().getServerID();
        OkHttpRequestUtil.getAsync(handlerUrl, -1, HeaderUtile.getDefHander(), new CMPStringHttpResponseHandler(false) {
            @Override
            public void onSuccess(String dataJsonResult) {
                String oldServerID = ServerInfoManager.getServerInfo().getServerID();
                if (!serverID.equals(oldServerID)) {
                    return;
                }
                String oldIdentify;
                try {
                    JSONObject data = new JSONObject(dataJsonResult);
                    // A missing identifier is treated as "0"; the new value is only stored in the
                    // field after a full rebuild succeeds.
                    if (data.has("identifier")) {
                        oldIdentify = data.optString("identifier", "0");
                    } else {
                        oldIdentify = "0";
                    }
                    final String onLines = data.optString("onlineDev");
                    OnlineDevUtil.setOnlineDev(serverID, onLines);

                    for (OnDevOnlineChangeListener listener : listeners) {
                        listener.onDevOnlineChange();
                    }

                    String code = data.optString("code");
                    // On 304 the caller gets the identifier from this response, but the field and
                    // the stored V5 conversations stay unchanged.
                    if ("304".equals(code)) {
                        if (msgLoadDataListener != null) {
                            msgLoadDataListener.onSuccess(oldIdentify);
                        }
                        return;
                    }
                    JSONArray newMsgList = data.optJSONArray("data");
                    if (newMsgList.length() > 0) {
                        for (int i = 0; i < newMsgList.length(); i++) {
                            JSONObject json = newMsgList.getJSONObject(i);
                            JSONObject latestMessage = json.optJSONObject("latestMessage");
                            String messageClassify = json.optString("messageClassify");
                            // Only an "intelligent" entry with an unread latest message and a
                            // `popType` other than "0" is passed to `onDo`, and only if that
                            // conversation has reminders on.
                            if (latestMessage != null && "intelligent".equals(messageClassify)) {
                                String status = latestMessage.optString("status");
                                String popType = latestMessage.optString("popType", "0");
                                if ("unread".equals(status) && !"0".equals(popType)) {
                                    boolean isRemind = ConversationInfoConfigProvide.getConversationInfoIsRemind("intelligent");
                                    if (isRemind && msgLoadDataListener != null) {
                                        msgLoadDataListener.onDo(latestMessage);
                                    }

                                }
                            }
                        }
                    }
                    // All V5 conversations are cleared before saving, so an empty `data` array
                    // leaves none stored.
                    ConversationInfoDao.getInstance().cleanAll_V5_Message(null);
                    if (newMsgList.length() > 0)
                        ConversationInfoDao.getInstance().saveConversationFromV5(newMsgList);
                    identifier = oldIdentify;
                } catch (Exception e) {
                    if (msgLoadDataListener != null) {
                        msgLoadDataListener.onError(new CMPErrorCode(2000, "解析数据错误", "解析数据错误"));
                    }
                    LogUtils.d(dataJsonResult);
                    return;
                }
                if (msgLoadDataListener != null) {
                    msgLoadDataListener.onSuccess(oldIdentify);
                }
                // A successful refresh ends offline-login mode.
                if (CMPUserInfoManager.isOffLineLogin()) {
                    CMPUserInfoManager.setIsOffLineLogin(false);
                }

            }

            @Override
            public void onError(JSONObject data) {
                if (msgLoadDataListener != null) {
                    CMPErrorCode error = CMPToJsErrorEntityUtile.getCMPError(data);
                    if (error != null) {
                        msgLoadDataListener.onError(error);
                    } else {
                        msgLoadDataListener.onError(new CMPErrorCode(2000, "刷新消息错误", "刷新消息错误"));
                    }

                }
                // Server codes 404 and 500 also mark the app offline, after the caller's error
                // callback.
                if ("404".equals(data.optString("code")) || "500".equals(data.optString("code"))) {
                    M3AppOnlineStatusObserver.notifyOffline("-1001", handlerUrl);
                }
            }

        });
    }

    public static void reset() {
        identifier = "0";
    }

    public interface OnDevOnlineChangeListener {
        void onDevOnlineChange();
    }

    /**
     * The list is unsynchronized and accepts duplicates, so one listener added twice is notified
     * twice per response.
     */
    public static void addDevOnlineListener(OnDevOnlineChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeDevOnlineListener(OnDevOnlineChangeListener listener) {
        listeners.remove(listener);
    }

}

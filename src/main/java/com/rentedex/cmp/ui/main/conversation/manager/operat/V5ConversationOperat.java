package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import channel.other.tool.ChannelUtil;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.entity.ConversationApp;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.SpeechQaNewActivity;
import com.rentedex.cmp.ui.SpeechQaPadActivity;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoConfigProvide;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.cmp.ui.main.utile.ConversationAppUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.push.entity.PushConfigParm;
import com.rentedex.push.utiles.PushUtile;
import com.rentedex.uc.common.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class V5ConversationOperat extends BaseConversationOperat {
    public static final String CID_APP_MESSAGE = "AppMessage";
    private static final String CID_INTELLIGENT_MESSAGE = "intelligent";

    @Override
    public void clearConversationUnRead(UIConversationInfo uiConversationInfo, boolean fromScroll, final CMPResultCallback<Boolean> cmpResultCallback) {
        markAsUnread(uiConversationInfo, false);

        final String info_id = uiConversationInfo.getC_id();
        final String is_interactive = "1";

        String url = M3UrlUtile.getRequestM3Path("/api/message/update/") + info_id +"/"+is_interactive;
        OkHttpRequestUtil.postAsync(info_id, url, "[]", new CMPStringHttpResponseRequestIdHandler() {
            @Override
            public void onSuccess(final String response, String requestId) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    if (code == 200) {
                        ConversationInfoDao.getInstance().clearUpdataUnRead(requestId);
                        if (cmpResultCallback != null) {
                            cmpResultCallback.onSuccess(true);
                        }

                    } else {
                        CMPErrorCode cmpErrorCode = new CMPErrorCode(-1, "接口响应数据错误", response);
                        if (cmpResultCallback != null) cmpResultCallback.onError(cmpErrorCode);
                    }
                } catch (JSONException e) {
                    CMPErrorCode cmpErrorCode = new CMPErrorCode(-1, "接口响应数据错误", response + e.toString());
                    if (cmpResultCallback != null) cmpResultCallback.onError(cmpErrorCode);
                    e.printStackTrace();

                }
                refreshDataFromV5();
            }

            @Override
            public void onError(JSONObject errorMsg) {
                CMPErrorCode cmpErrorCode = CMPToJsErrorEntityUtile.getCMPError(errorMsg);
                if (cmpResultCallback != null) cmpResultCallback.onError(cmpErrorCode);
                LogUtils.e("清除未读数错误:" + cmpErrorCode.getDetail());
            }
        });
    }

    @Override
    public int getRemindUnreadCount(ConversationInfo conversationInfo) {
        int noReadMsgCount = 0;
        String cId = conversationInfo.getcId();
        ConversationInfoConfigProvide.ConversationInfoConfig conversationInfoConfig = ConversationInfoConfigProvide.getConversationConfigItem(cId);
        boolean isRemindApp = false;
        if (conversationInfoConfig == null || "1".equals(conversationInfoConfig.getRemind())) {
            isRemindApp = true;
        }
        if (isRemindApp) {
            if (conversationInfo.getUnreadCount() > 0) {
                noReadMsgCount = conversationInfo.getUnreadCount();
            } else {
                noReadMsgCount = conversationInfo.isMark() ? 1 : 0;
            }


        }
        return noReadMsgCount;
    }

    @Override
    public void clearConversationContentByCID(UIConversationInfo uiConversationInfo, CMPResultCallback<Boolean> cmpResultCallback) {
        String cId = uiConversationInfo.getC_id();
        clearConversationContentByCID(cId, cmpResultCallback);
    }

    @Override
    public void setTop(final UIConversationInfo uiConversationInfo) {
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {

            String isTopVal = ConversationInfoDao.getInstance().isTop(uiConversationInfo.getC_id()) ? "0" : "1";

            ConversationInfoConfigProvide.saveConversationInfoConfigByConversation(uiConversationInfo.getC_id(),
                    "top", isTopVal, new CMPResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ConversationInfoManager.getInstance().refreshDataFromV5(null);
                            ConversationInfoDao.getInstance().setTop(uiConversationInfo.getC_id());
                        }

                        @Override
                        public void onError(CMPErrorCode cmpErrorCode) {

                        }
                    });
        } else {
            super.setTop(uiConversationInfo);
        }
    }

    @Override
    public void clearConversationUnReadByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback) {
    }

    @Override
    public void clearConversationContentByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback) {
        ConversationInfoDao.getInstance().clearContent(cId);
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }

    @Override
    public void deleltConversationByID(final UIConversationInfo uiConversationInfo, final CMPResultCallback<Boolean> cmpResultCallback) {

        final String info_id = uiConversationInfo.getC_id();
        final String timestamp = System.currentTimeMillis() + "";

        String url = M3UrlUtile.getRequestM3Path("/api/message/delete/") + info_id + "/" + timestamp;
        OkHttpRequestUtil.postAsync(info_id, url, "[]" ,new CMPStringHttpResponseRequestIdHandler() {
            @Override
            public void onSuccess(String response, String requestId) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    if (code == 200) {
                        ConversationInfoDao.getInstance().delete(requestId);
                        if (cmpResultCallback != null) {
                            cmpResultCallback.onSuccess(true);
                        }
                    } else {
                        CMPErrorCode cmpErrorCode = new CMPErrorCode(-1, "接口响应数据错误", response);
                        if (cmpResultCallback != null) cmpResultCallback.onError(cmpErrorCode);
                    }
                } catch (JSONException e) {
                    CMPErrorCode cmpErrorCode = new CMPErrorCode(-1, "接口响应数据错误", response + e.toString());
                    if (cmpResultCallback != null) cmpResultCallback.onError(cmpErrorCode);
                }
                refreshDataFromV5();
            }

            @Override
            public void onError(JSONObject errorMsg) {
                CMPErrorCode cmpErrorCode = CMPToJsErrorEntityUtile.getCMPError(errorMsg);
                if (cmpResultCallback != null) cmpResultCallback.onError(cmpErrorCode);
                LogUtils.e("删除消息错误:" + cmpErrorCode.getDetail());
            }
        });

    }

    @Override
    public UIConversationInfo getUiConversationInfo(ConversationInfo conversationInfo) {
        Msg lastestMsg = conversationInfo.getLastestMsg();
        String cId = conversationInfo.getcId();
        UIConversationInfo conversationInfoUI = new UIConversationInfo();
        conversationInfoUI.setType(0);
        conversationInfoUI.setC_id(cId);
        conversationInfoUI.setUnCount(conversationInfo.getUnreadCount());

        conversationInfoUI.setTop(conversationInfo.getTopSort());

        conversationInfoUI.setMark(conversationInfo.isMark());

        String msgDisplayName = conversationInfo.getMsgDisplayName();
        String subType = conversationInfo.getSubType();
        subType = TextUtils.isEmpty(subType) ? "application" : conversationInfo.getSubType();
        String appName = lastestMsg.getAppName();

        switch (subType) {
            case "at_me":
            case "track":
            case "leadership":
            case "intelligent": {
                ConversationApp conversationApp = ConversationAppUtils.getInstance().getConversationApp(cId);
                if (!TextUtils.isEmpty(msgDisplayName)) {
                    conversationInfoUI.setTitle(msgDisplayName);
                } else if (conversationApp != null) {
                    conversationInfoUI.setTitle(ResourcesUtile.getStringByResourcesId(conversationApp.getName()));
                } else {
                    conversationInfoUI.setTitle("未知");
                }

                String content;
                if (lastestMsg.getMessageId() != null && !TextUtils.isEmpty(lastestMsg.getContent())) {
                    content = lastestMsg.getContent();
                } else {
                    content = ResourcesUtile.getStringByResourcesId(R.string.mes_not_content);
                }
                SpannableString spannableString = new SpannableString(content);
                conversationInfoUI.setContent(spannableString);


                ConversationIcon conversationIcon = new ConversationIcon();
                String iconUrl = conversationInfo.getIconUrl();


                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                    conversationIcon.setDefIcon(R.drawable.ic_app_default);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        String url = ServerInfoManager.getServerInfo().getServerurl() + iconUrl;
                        conversationIcon.setUrl(url);
                    } else {
                        conversationIcon.setIcontype(2);
                    }
                } else {
                    if (conversationApp != null) {
                        conversationIcon.setResID(conversationApp.getIcon());
                        conversationIcon.setBgColor(Color.parseColor(conversationApp.getBackColor()));
                    }
                }
                conversationInfoUI.setIcon(conversationIcon);
                break;
            }
            default: {
                ConversationApp conversationApp = ConversationAppUtils.getInstance().getConversationApp(cId);

                if (!TextUtils.isEmpty(msgDisplayName)) {
                    conversationInfoUI.setTitle(msgDisplayName);
                } else if (!TextUtils.isEmpty(appName) && (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2) || !cId.equals("12"))) {
                    //6.1sp2消息接口已有appName 使用
                    conversationInfoUI.setTitle(appName);
                } else {
                    if (conversationApp != null) {
                        conversationInfoUI.setTitle(ResourcesUtile.getStringByResourcesId(conversationApp.getName()));
                    } else {
                        conversationInfoUI.setTitle("未知");
                    }
                }

                String content = lastestMsg.getContent();

                if (TextUtils.isEmpty(content)) {
                    content = ResourcesUtile.getStringByResourcesId(R.string.mes_not_content);
                }

                SpannableString spannableString = new SpannableString("" + content);
                conversationInfoUI.setContent(spannableString);

                ConversationIcon conversationIcon = new ConversationIcon();
                String iconUrl = conversationInfo.getIconUrl();
                if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
                    conversationIcon.setDefIcon(R.drawable.ic_app_default);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        String url = ServerInfoManager.getServerInfo().getServerurl() + iconUrl;
                        conversationIcon.setUrl(url);
                    } else {
                        conversationIcon.setIcontype(2);
                    }
                } else {
                    if (!TextUtils.isEmpty(iconUrl) && (iconUrl.toLowerCase().startsWith("http") || iconUrl.toLowerCase().startsWith("https"))) {
                        conversationIcon.setUrl(iconUrl);
                    } else {
                        if (conversationApp != null) {
                            conversationIcon.setResID(conversationApp.getIcon());
                            conversationIcon.setBgColor(Color.parseColor(conversationApp.getBackColor()));
                        }
                    }
                }
                conversationInfoUI.setIcon(conversationIcon);
            }
        }

        String time = TimeUtil.converCurrTime(SpeechApp.getInstance(), conversationInfo.getTimestamp(), true);
        conversationInfoUI.setTime(time);
        ConversationInfoConfigProvide.ConversationInfoConfig conversationInfoConfig = ConversationInfoConfigProvide.getConversationConfigItem(conversationInfo.getcId());
        boolean isRemindApp = false;

        if (conversationInfoConfig == null || "1".equals(conversationInfoConfig.getRemind())) {
            isRemindApp = true;
        }

        conversationInfoUI.setRemind(isRemindApp);

        PushConfigParm pushConfigParm = PushUtile.getPushTipParm(SpeechApp.getInstance());
        if (!pushConfigParm.isUseReceive()) {
            conversationInfoUI.setRemind(false);
        } else if (TimeUtil.isInQuietTime(pushConfigParm.getStartReceiveTime(), pushConfigParm.getEndReceiveTime())) {
            conversationInfoUI.setRemind(false);
        }
        return conversationInfoUI;

    }

    @Override
    public void onClickUiConversation(Activity activity, UIConversationInfo uiConversationInfo, CMPResultCallback cmpResultCallback) {
        Intent intent = new Intent();

        String title = uiConversationInfo.getTitle();
        String cID = uiConversationInfo.getC_id();

        String url = "http://message.m3.cmp/v1.0.0/layout/message-detail.html?appId=" + cID + "&messageTitle=" + title;
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1) && CID_APP_MESSAGE.equals(cID)) {
            url = "http://message.m3.cmp/v/layout/message-all.html?appId=" + cID + "&messageTitle=" + title;
        }

        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) && CID_INTELLIGENT_MESSAGE.equals(cID)) {
            if (DeviceUtils.isPad(activity)) {
                intent = new Intent(activity, SpeechQaPadActivity.class);
                intent.putExtra("clearDetailPad", true);
            } else {
                intent.setClass(activity, SpeechQaNewActivity.class);
            }
            intent.putExtra("cID", cID);
            intent.putExtra("hasPers", ServerAppInfoManager.hasPermissionsByAppKey("hasAIPlugin"));


            activity.startActivity(intent);
        } else {
            String m3LocalUrl = M3UrlUtile.getM3LocalUrl(url, 3);
            intent.putExtra("setLocalStorage", true);
            intent.putExtra("url", m3LocalUrl);
            intent.putExtra("clearDetailPad", true);
            CMPIntentUtil.startWebViewActivity(activity, null, intent);
        }
        if (!ChannelUtil.getBaseInterface().isClearConversationUnRead()) {
            return;
        }

        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) && CID_APP_MESSAGE.equals(cID)) {
            ConversationInfoDao.getInstance().clearUpdataUnRead(cID);
        } else {
            clearConversationUnRead(uiConversationInfo, false, cmpResultCallback);
        }

    }

}

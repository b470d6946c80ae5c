package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;
import android.text.TextUtils;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.Rongtest;
import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.uc.common.TimeUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * IM (RongCloud) conversations, type 2: a private chat or a group; a click opens the chat.
 */
public class RongConversationOperat extends BaseConversationOperat {

    public static Conversation.ConversationType conversationType(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return Conversation.ConversationType.PRIVATE;
    }

    private static Conversation.ConversationType conversationType(ConversationInfo conversationInfo) {
        Msg msg = conversationInfo.getLastestMsg();
        if (msg != null && !TextUtils.isEmpty(msg.getAppType())) {
            return conversationType(msg.getAppType());
        }
        return conversationType(conversationInfo.getSubType());
    }

    @Override
    public UIConversationInfo getUiConversationInfo(ConversationInfo conversationInfo) {
        Msg msg = conversationInfo.getLastestMsg();
        Conversation.ConversationType type = conversationType(conversationInfo);
        UIConversationInfo ui = new UIConversationInfo();
        ui.setType(2);
        ui.setSubType(type.getName());
        ui.setC_id(conversationInfo.getcId());
        ui.setUnCount(conversationInfo.getUnreadCount());
        ui.setTop(conversationInfo.getTopSort());
        ui.setMark(conversationInfo.isMark());
        String title = msg == null ? null : msg.getTitle();
        ui.setTitle(TextUtils.isEmpty(title) ? conversationInfo.getcId() : title);
        ui.setContent(msg == null || msg.getContent() == null ? "" : msg.getContent());
        ConversationIcon icon = new ConversationIcon();
        icon.setIcontype(ConversationIcon.C_iConversationIcon_Type_Net);
        icon.setUrl(type == Conversation.ConversationType.GROUP
                ? M3UrlUtile.getGroupImage(conversationInfo.getcId())
                : M3UrlUtile.getUserAvatarUrlNoTimeStamp(conversationInfo.getcId()));
        ui.setIcon(icon);
        ui.setTime(TimeUtil.converCurrTime(SpeechApp.getInstance(), conversationInfo.getTimestamp(), true));
        return ui;
    }

    @Override
    public int getRemindUnreadCount(ConversationInfo conversationInfo) {
        return conversationInfo.getUnreadCount() > 0 ? conversationInfo.getUnreadCount() : (conversationInfo.isMark() ? 1 : 0);
    }

    @Override
    public void onClickUiConversation(Activity activity, UIConversationInfo uiConversationInfo, CMPResultCallback cmpResultCallback) {
        RongyunManager.getInstance().startConversation(activity, conversationType(uiConversationInfo.getSubType()),
                uiConversationInfo.getC_id(), uiConversationInfo.getTitle(), null);
        clearConversationUnRead(uiConversationInfo, false, cmpResultCallback);
    }

    @Override
    public void clearConversationUnRead(UIConversationInfo uiConversationInfo, boolean fromScroll, CMPResultCallback<Boolean> cmpResultCallback) {
        markAsUnread(uiConversationInfo, false);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType(uiConversationInfo.getSubType()), uiConversationInfo.getC_id());
        ConversationInfoDao.getInstance().clearUpdataUnRead(uiConversationInfo.getC_id());
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }

    @Override
    public void clearConversationUnReadByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback) {
        for (Conversation.ConversationType type : new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP}) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, cId);
        }
        ConversationInfoDao.getInstance().clearUpdataUnRead(cId);
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }

    @Override
    public void clearConversationContentByCID(UIConversationInfo uiConversationInfo, CMPResultCallback<Boolean> cmpResultCallback) {
        clearConversationContentByCID(uiConversationInfo.getC_id(), cmpResultCallback);
    }

    @Override
    public void clearConversationContentByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback) {
        Rongtest.clearConversationLastMessage(cId);
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }

    @Override
    public void deleltConversationByID(UIConversationInfo uiConversationInfo, CMPResultCallback<Boolean> cmpResultCallback) {
        RongIMClient.getInstance().removeConversation(conversationType(uiConversationInfo.getSubType()), uiConversationInfo.getC_id(), null);
        ConversationInfoDao.getInstance().delete(uiConversationInfo.getC_id());
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }
}

package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;

import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

/**
 * What the message list does with a conversation of one type (0 V5 app messages, 2 IM, 3 UC,
 * 4 app, 5 custom): how its stored record is shown, and what a click, a long press, pinning,
 * clearing and deleting do.
 */
public interface IConversationOperatInterface {
    UIConversationInfo getUiConversationInfo(ConversationInfo conversationInfo);

    int getRemindUnreadCount(ConversationInfo conversationInfo);

    void onClickUiConversation(Activity activity, UIConversationInfo uiConversationInfo, CMPResultCallback cmpResultCallback);

    void onLongClickUiConversation(Activity activity, UIConversationInfo uiConversationInfo, IOperateClickCallBack callBack);

    void setTop(UIConversationInfo uiConversationInfo);

    void clearConversationUnRead(UIConversationInfo uiConversationInfo, boolean fromScroll, CMPResultCallback<Boolean> cmpResultCallback);

    void clearConversationUnReadByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback);

    void clearConversationContentByCID(UIConversationInfo uiConversationInfo, CMPResultCallback<Boolean> cmpResultCallback);

    void clearConversationContentByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback);

    void deleltConversationByID(UIConversationInfo uiConversationInfo, CMPResultCallback<Boolean> cmpResultCallback);
}

package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.uc.common.TimeUtil;

/**
 * Type 5: entries the app adds itself; sub type "1" is the little broadcast entry of the chat.
 * A click marks it read.
 */
public class CustomConversationOperator extends APPConversationOperat {

    @Override
    public UIConversationInfo getUiConversationInfo(ConversationInfo conversationInfo) {
        Msg msg = conversationInfo.getLastestMsg();
        UIConversationInfo ui = new UIConversationInfo();
        ui.setType(5);
        ui.setSubType(conversationInfo.getSubType());
        ui.setC_id(conversationInfo.getcId());
        ui.setUnCount(conversationInfo.getUnreadCount());
        ui.setTop(conversationInfo.getTopSort());
        ui.setMark(conversationInfo.isMark());
        ui.setTitle(ResourcesUtile.getStringByResourcesId(R.string.conversation_little_broadcast));
        String content = msg == null ? null : msg.getContent();
        ui.setContent(content == null || content.isEmpty() ? ResourcesUtile.getStringByResourcesId(R.string.mes_not_content) : content);
        ConversationIcon icon = new ConversationIcon();
        icon.setIcontype(ConversationIcon.C_iConversationIcon_Type_Local);
        icon.setDefIcon(R.drawable.ic_app_default);
        ui.setIcon(icon);
        ui.setTime(TimeUtil.converCurrTime(SpeechApp.getInstance(), conversationInfo.getTimestamp(), true));
        return ui;
    }

    @Override
    public int getRemindUnreadCount(ConversationInfo conversationInfo) {
        return conversationInfo.getUnreadCount();
    }

    @Override
    public void onClickUiConversation(Activity activity, UIConversationInfo uiConversationInfo, CMPResultCallback cmpResultCallback) {
        clearConversationUnRead(uiConversationInfo, false, cmpResultCallback);
    }
}

package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.uc.common.TimeUtil;
import com.rentedex.uc.utils.UCJumpUtils;

/**
 * Type 3: a conversation of the legacy chat (UC), keyed by the other party's jid; a click opens
 * the chat with them. Clearing and deleting only touch the stored list, as for the app entries.
 */
public class UCConversationOperat extends APPConversationOperat {

    @Override
    public UIConversationInfo getUiConversationInfo(ConversationInfo conversationInfo) {
        String jid = conversationInfo.getcId();
        Msg msg = conversationInfo.getLastestMsg();
        UIConversationInfo ui = new UIConversationInfo();
        ui.setType(3);
        ui.setC_id(jid);
        ui.setUnCount(conversationInfo.getUnreadCount());
        ui.setTop(conversationInfo.getTopSort());
        ui.setMark(conversationInfo.isMark());
        int at = jid.indexOf('@');
        ui.setTitle(at > 0 ? jid.substring(0, at) : jid);
        ui.setContent(msg == null || msg.getContent() == null ? "" : msg.getContent());
        ConversationIcon icon = new ConversationIcon();
        icon.setIcontype(ConversationIcon.C_iConversationIcon_Type_Local);
        icon.setDefIcon(R.drawable.ic_app_default);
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
        UCJumpUtils.chatToOther(activity, uiConversationInfo.getC_id(), null);
        clearConversationUnRead(uiConversationInfo, false, cmpResultCallback);
    }
}

package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.common.utils.ResourcesUtile;
import com.rentedex.cmp.entity.ConversationApp;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.FragmentMsgSecondApp;
import com.rentedex.cmp.ui.main.conversation.MessageSecondActivity;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.dao.model.ConversationIcon;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;
import com.rentedex.cmp.ui.main.utile.ConversationAppUtils;
import com.rentedex.uc.common.TimeUtil;

/**
 * Type 4: a first-level entry that gathers app conversations (those whose message setting names
 * it as parent); it shows the latest of them, and a click opens the second-level list.
 */
public class APPConversationOperat extends BaseConversationOperat {

    @Override
    public UIConversationInfo getUiConversationInfo(ConversationInfo conversationInfo) {
        String cId = conversationInfo.getcId();
        Msg msg = conversationInfo.getLastestMsg();
        UIConversationInfo ui = new UIConversationInfo();
        // 4 is the aggregation type of the conversation store.
        ui.setType(4);
        ui.setC_id(cId);
        ui.setUnCount(conversationInfo.getUnreadCount());
        ui.setTop(conversationInfo.getTopSort());
        ui.setMark(conversationInfo.isMark());
        ConversationApp app = ConversationAppUtils.getInstance().getConversationApp(cId);
        // The app's name is a resource id. Unknown apps get the generic group title.
        ui.setTitle(ResourcesUtile.getStringByResourcesId(app != null ? app.getName() : R.string.mes_group_app));
        String content = msg == null ? null : msg.getContent();
        // Null or empty content shows the no-content text.
        ui.setContent(content == null || content.isEmpty() ? ResourcesUtile.getStringByResourcesId(R.string.mes_not_content) : content);
        ConversationIcon icon = new ConversationIcon();
        icon.setIcontype(ConversationIcon.C_iConversationIcon_Type_Res);
        icon.setResID(app != null ? app.getIcon() : R.drawable.ic_app_app);
        icon.setBgColor(Color.parseColor(app != null ? app.getBackColor() : "#6099E2"));
        ui.setIcon(icon);
        ui.setTime(TimeUtil.converCurrTime(SpeechApp.getInstance(), conversationInfo.getTimestamp(), true));
        return ui;
    }

    @Override
    public int getRemindUnreadCount(ConversationInfo conversationInfo) {
        // The children count themselves.
        return 0;
    }

    @Override
    public void onClickUiConversation(Activity activity, UIConversationInfo uiConversationInfo, CMPResultCallback cmpResultCallback) {
        Intent intent = new Intent(activity, MessageSecondActivity.class);
        // The second-level list gets the parent's cId, which is the path its children carry.
        intent.putExtra(FragmentMsgSecondApp.C_sConversation_sKey, uiConversationInfo.getC_id());
        activity.startActivity(intent);
    }

    @Override
    public void clearConversationUnRead(UIConversationInfo uiConversationInfo, boolean fromScroll, CMPResultCallback<Boolean> cmpResultCallback) {
        // Only the parent's row is cleared; the children keep their unread counts.
        markAsUnread(uiConversationInfo, false);
        ConversationInfoDao.getInstance().clearUpdataUnRead(uiConversationInfo.getC_id());
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }

    @Override
    public void clearConversationUnReadByCID(String cId, CMPResultCallback<Boolean> cmpResultCallback) {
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
        // The latest message is shared with the newest child, so that child's text empties too.
        ConversationInfoDao.getInstance().clearContent(cId);
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }

    @Override
    public void deleltConversationByID(UIConversationInfo uiConversationInfo, CMPResultCallback<Boolean> cmpResultCallback) {
        // The children keep their path and stay off the first level until aggregation runs again
        // and creates the entry anew.
        ConversationInfoDao.getInstance().delete(uiConversationInfo.getC_id());
        if (cmpResultCallback != null) {
            cmpResultCallback.onSuccess(true);
        }
    }
}

package com.rentedex.cmp.ui.main.conversation.manager.operat;

import android.app.Activity;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.view.OptionDialog;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.model.UIConversationInfo;

/**
 * What the conversation types share: the long-press menu (pin or unpin, mark read, delete),
 * pinning kept locally, the manual unread mark, and reloading the message list from the server.
 */
public abstract class BaseConversationOperat implements IConversationOperatInterface {

    @Override
    public void onLongClickUiConversation(Activity activity, final UIConversationInfo uiConversationInfo, final IOperateClickCallBack callBack) {
        final String top = activity.getString(ConversationInfoDao.getInstance().isTop(uiConversationInfo.getC_id())
                ? R.string.conversation_cancel_top : R.string.conversation_set_top);
        final String read = activity.getString(R.string.conversation_mark_read);
        final String delete = activity.getString(R.string.conversation_delete);
        new OptionDialog(activity, new String[]{top, read, delete}, selected -> {
            if (top.equals(selected)) {
                setTop(uiConversationInfo);
                if (callBack != null) callBack.onOperate(IOperateClickCallBack.TYPE_REFRESH);
            } else if (read.equals(selected)) {
                clearConversationUnRead(uiConversationInfo, false, null);
                if (callBack != null) callBack.onOperate(IOperateClickCallBack.TYPE_CLEAR);
            } else if (delete.equals(selected)) {
                deleltConversationByID(uiConversationInfo, new CMPResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        if (callBack != null) callBack.onOperate(IOperateClickCallBack.TYPE_DELETE);
                    }

                    @Override
                    public void onError(CMPErrorCode cmpErrorCode) {
                    }
                });
            }
        }).show();
    }

    @Override
    public void setTop(UIConversationInfo uiConversationInfo) {
        ConversationInfoDao.getInstance().setTop(uiConversationInfo.getC_id());
    }

    /**
     * Sets or clears the manual unread mark of the conversation, in the list row and in the store.
     */
    protected void markAsUnread(UIConversationInfo uiConversationInfo, boolean mark) {
        uiConversationInfo.setMark(mark);
        ConversationInfoDao.getInstance().setMark(uiConversationInfo.getC_id(), mark);
    }

    protected void refreshDataFromV5() {
        ConversationInfoManager.getInstance().refreshDataFromV5(null);
    }
}

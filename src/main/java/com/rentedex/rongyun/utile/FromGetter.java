package com.rentedex.rongyun.utile;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.db.object.not_realm.FromBean;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Works out where a chat file comes from (the conversation's title, group or private, sent or received),
 * as the JSON of a FromBean that the download records keep.
 */
public class FromGetter {

    /**
     * Receives the FromBean JSON; get always calls it exactly once, before returning.
     */
    public interface CallBack {
        void onResult(String from);
    }

    public static void get(Message message, CallBack callBack) {
        boolean isGroup = message.getConversationType() == Conversation.ConversationType.GROUP;
        // The target id is the fallback title while the cache holds no group or user name.
        String txt = message.getTargetId();
        if (isGroup) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(message.getTargetId());
            // The cache can answer null while the info is still being fetched, so the name is
            // checked before use.
            if (group != null && group.getName() != null) {
                txt = group.getName();
            }
        } else {
            UserInfo info = RongUserInfoManager.getInstance().getUserInfo(message.getTargetId());
            if (info != null && info.getName() != null) {
                txt = info.getName();
            }
        }
        boolean isSend = message.getMessageDirection() == Message.MessageDirection.SEND;
        // A null target id becomes "" so the bean never carries a null title.
        callBack.onResult(GsonUtil.toJson(new FromBean(txt == null ? "" : txt, isGroup, isSend)));
    }
}

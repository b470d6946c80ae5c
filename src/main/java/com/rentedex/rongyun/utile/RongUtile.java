package com.rentedex.rongyun.utile;

import android.text.TextUtils;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.rongyun.entity.GroupInfo;
import com.rentedex.rongyun.message.CMPReadedMessage;
import com.rentedex.rongyun.message.RongSender;

import io.realm.Realm;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat helpers: user and group info from the cache, conversation types and notification states, quiet hours,
 * the group-notification list (kept in the conversation Realm) and the read marks synced between one user's clients.
 */
public class RongUtile {
    private static final String TAG = "RongUtile";

    /** The data of a group notification (who was added, who quit, …). */
    public static class GroupNotificationData {
        private List<String> targetUserIds;

        public List<String> getTargetUserIds() {
            return targetUserIds;
        }
    }

    public static UserInfo getUserInfo(String userId) {
        return RongUserInfoManager.getInstance().getUserInfo(userId);
    }

    public static Group getRongGroupInfo(String groupId) {
        return RongUserInfoManager.getInstance().getGroupInfo(groupId);
    }

    /** The group as the title shows it, or null while its info is not known. */
    public static GroupInfo getGroupInfo(String groupId) {
        Group group = getRongGroupInfo(groupId);
        return group == null ? null : new GroupInfo(groupId, group.getName(), GroupInfo.GroupType.ORDINARY);
    }

    /**
     * This never returns null. Empty data, or a parse that yields null, gives an empty bean whose
     * target list is null.
     */
    public static GroupNotificationData jsonToBean(String data) {
        GroupNotificationData bean = TextUtils.isEmpty(data) ? null : GsonUtil.fromJson(data, GroupNotificationData.class);
        return bean == null ? new GroupNotificationData() : bean;
    }

    /** "PRIVATE"/"private"/"1" etc. to the type; PRIVATE when nothing matches. */
    public static Conversation.ConversationType getConversationTypeByName(String name) {
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Matches the SDK name or the enum name (case ignored), or the numeric value as text.
            // A null or unmatched name falls through to PRIVATE.
            if (type.getName().equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name) || String.valueOf(type.getValue()).equals(name)) {
                return type;
            }
        }
        return Conversation.ConversationType.PRIVATE;
    }

    /** The list line of a conversation: the provider's summary, after the sender's name in groups. */
    public static String getContentSummary(MessageContent content, Conversation conversation, RongSender sender) {
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(content.getClass());
        // With no provider for the content class, or no summary from it, the generic
        // unknown-message text is used.
        if (provider == null || provider.getContentSummary(RongContext.getInstance(), content) == null) {
            return RongContext.getInstance().getString(com.dkzn.cmp.R.string.rc_message_unknown);
        }
        String summary = provider.getContentSummary(RongContext.getInstance(), content).toString();
        // conversation is dereferenced only once a sender name is to be shown, so it may be null
        // otherwise. The prefix applies to groups only.
        if (sender != null && sender.isShowSender() && !TextUtils.isEmpty(sender.getSender())
                && conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            summary = sender.getSender() + ": " + summary;
        }
        return summary;
    }

    /** All-day quiet hours. */
    public static void setDoNotDisturb() {
        // 1440 minutes from midnight covers the whole day.
        RongIMClient.getInstance().setNotificationQuietHours("00:00:00", 1440, null);
    }

    /** Quiet hours from start to end ("HH:mm"), over midnight when end is not after start. */
    public static void setNotiQuietHours(String startTime, String endTime) {
        try {
            int start = minutes(startTime);
            // Minutes from start to end, wrapped past midnight. For example, 22:00 to 07:00 gives
            // (420 - 1320 + 1440) % 1440 = 540. Equal times give 0, which the next line turns into
            // a whole day (1440).
            int span = (minutes(endTime) - start + 1440) % 1440;
            // "HH:mm" gets ":00" appended. Other lengths are passed on unchanged.
            RongIMClient.getInstance().setNotificationQuietHours(startTime.length() == 5 ? startTime + ":00" : startTime, span == 0 ? 1440 : span, null);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "quiet hours " + startTime + "-" + endTime + ": " + e);
        }
    }

    /**
     * Minutes since midnight. For example, "08:30" gives 510. Only the first two fields are read,
     * so "08:30:15" also gives 510.
     */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** Puts the key-values (sender, receiver, msgId …) as the message's extra. */
    public static void setMessageExp(Message message, Map map) {
        // Replaces any extra already on the message.
        message.setExtra(new JSONObject(map).toString());
    }

    /** Keeps the state the server answered for a private conversation or group in the SDK's cache. */
    public static void setConversationStatus(String targetId, Conversation.ConversationNotificationStatus status) {
        // Only the id is known, so both types are tried. The status is cached for each type that
        // has a conversation with this id, and nothing is cached when neither does.
        for (Conversation.ConversationType type : new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP}) {
            if (RongIMClient.getInstance().getConversation(type, targetId) != null) {
                RongContext.getInstance().setConversationNotifyStatusToCache(ConversationKey.obtain(targetId, type), status);
            }
        }
    }

    /** Reads the notification state of every conversation into the cache. */
    public static void getAllConversationNStatus() {
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            RongContext.getInstance().setConversationNotifyStatusToCache(ConversationKey.obtain(c.getTargetId(), c.getConversationType()), c.getNotificationStatus());
        }
    }

    /** Refreshes the cached notification state of the conversation a message arrived in. */
    public static void refAllConversationNStatus(String targetId) {
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            // Every conversation type with this id is refreshed.
            if (c.getTargetId().equals(targetId)) {
                RongContext.getInstance().setConversationNotifyStatusToCache(ConversationKey.obtain(targetId, c.getConversationType()), c.getNotificationStatus());
            }
        }
    }

    /** A message this client cannot use: no content, or content of a type it does not know. */
    public static boolean handlerUnUseMessage(Message message) {
        return message == null || message.getContent() == null || message.getContent() instanceof UnknownMessage;
    }

    /**
     * A read mark from another client of this user: marks that conversation read here too (the group-notification
     * list for conversationType "-1"). True when the message was such a mark.
     */
    public static boolean handlerUnReadMessageNum(Message message) {
        if (!(message.getContent() instanceof CMPReadedMessage)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(((CMPReadedMessage) message.getContent()).getExtra());
            String conversationType = json.optString("conversationType");
            // "-1" is not an SDK type. It stands for the local group-notification list.
            if ("-1".equals(conversationType)) {
                setGroupNotifacationReaded();
            } else {
                // An unknown type falls back to PRIVATE, and a missing itemId becomes "".
                RongIMClient.getInstance().clearMessagesUnreadStatus(getConversationTypeByName(conversationType), json.optString("itemId"));
            }
        } catch (JSONException | NullPointerException e) {
            LogUtils.e(TAG, "read mark: " + e);
        }
        return true;
    }

    /** Files a group notification in the group-notification list, unread. */
    public static void savaGroupNotifacation(MessageContent content, String groupId, long sentTime, int messageId) {
        if (!(content instanceof GroupNotificationMessage)) {
            return;
        }
        GroupNotificationMessage notification = (GroupNotificationMessage) content;
        GroupNotifacationRealm item = new GroupNotifacationRealm();
        // The same group, sent time and message id always give the same key. For example, "g1",
        // 1000 and 42 give "g1_1000_42", which is what makes the existence check below catch
        // repeats.
        String id = groupId + "_" + sentTime + "_" + messageId;
        item.setId(id);
        item.setMessageID(String.valueOf(messageId));
        item.setReceiveTime(sentTime);
        item.setContent(notification.getMessage());
        item.setData(notification.getData());
        item.setOperation(notification.getOperation());
        item.setOperatorUserId(notification.getOperatorUserId());
        item.setHide(false);
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            realm.executeTransaction(r -> {
                // An id that already exists is skipped, so a repeated delivery keeps the stored
                // row with its hide and extra1 state. A cleared or read notification stays that
                // way.
                if (r.where(GroupNotifacationRealm.class).equalTo("id", id).findFirst() == null) {
                    r.copyToRealmOrUpdate(item);
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Unread means not hidden and with no extra1 mark.
     */
    public static long getGroupNotifacationUnCount() {
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            return realm.where(GroupNotifacationRealm.class).equalTo("hide", false).isNull("extra1").count();
        } finally {
            realm.close();
        }
    }

    public static void setGroupNotifacationReaded() {
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            realm.executeTransaction(r -> {
                // extra1 = "1" is the read mark. Hidden items are stamped too.
                for (GroupNotifacationRealm item : r.where(GroupNotifacationRealm.class).isNull("extra1").findAll()) {
                    item.setExtra1("1");
                }
            });
        } finally {
            realm.close();
        }
    }

    /** Clears the list: the items stay hidden, so a repeated delivery is not filed again. */
    public static void deleteGroupNotifacation() {
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            realm.executeTransaction(r -> {
                // Hidden items are also stamped read, so they drop out of the unread count.
                for (GroupNotifacationRealm item : r.where(GroupNotifacationRealm.class).equalTo("hide", false).findAll()) {
                    item.setHide(true);
                    item.setExtra1("1");
                }
            });
        } finally {
            realm.close();
        }
    }
}

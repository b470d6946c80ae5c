/*
 * Keeps the app's local Realm conversation list in step with the RongIM client's conversation
 * list. saveRongMessageToConversation walks a list of Rong conversations in a fixed order. Entries
 * with no latest message are blanked by cleanM3RongConversation. handerGroupMessage then handles
 * group notifications and decides whether an entry may be listed. saveRongMessage resolves a
 * display sender through tryGetSender, from the local cache or the server, and saveRong writes the
 * ConversationInfo and Msg rows in one transaction. checkRongSys compares stored message
 * increments with Rong's latest message ids to decide whether to resave everything; other helpers
 * cache user and group names, keep an aggregate group-notification row, and close a chat screen
 * once the user has left a group.
 */
package com.rentedex.cmp.ui.main.conversation.dao;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.GroupNotifacationRealm;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.db.object.RongGroupInfoRealm;
import com.rentedex.cmp.m3_base.db.object.RongUserInfoRealm;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.push.utiles.ShortcutBadgerUtils;
import com.rentedex.rongyun.message.GroupNotificationMessageExtra;
import com.rentedex.rongyun.message.RongSender;
import com.rentedex.rongyun.utile.RongUserInfoUtil;
import com.rentedex.rongyun.utile.RongUtile;
import com.rentedex.uc.AppContext;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Stateless holder of static helpers; every Realm access opens its own instance from
 * ConversationRealmUtile's configuration and closes it in a finally block, so no Realm handle is
 * shared between calls.
 */
public class Rongtest {
    private static final String TAG = "Rongtest";

    /**
     * Runs only when a RongIM instance exists and reports CONNECTED; in any other state it returns
     * without doing anything. The comparison runs inside an asynchronous callback, so the caller
     * gets no result.
     */
    public static void checkRongSys() {
        if (RongIM.getInstance() != null) {
            if (RongIM.getInstance().getCurrentConnectionStatus() != null && RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        // A null list from Rong ends the check silently, with no resync.
                        if (conversations == null)
                            return;
                        // Ids are kept as strings so they compare directly with Msg increments,
                        // which saveRong stores as the latest message id plus an empty string. Ids
                        // of zero or less are left out.
                        HashSet<String> s = new HashSet<>();
                        for (Conversation fRongConversation : conversations) {
                            if (fRongConversation.getLatestMessageId() > 0)
                                s.add(fRongConversation.getLatestMessageId() + "");
                        }
                        // Collects the increments of visible stored conversations of type 2, the
                        // type saveRong gives to rows it creates from Rong conversations.
                        HashSet<String> m3Set = new HashSet<>();
                        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
                        try {
                            RealmResults<ConversationInfo> results = realm.where(ConversationInfo.class).equalTo("type", 2).findAll();
                            if (results != null && results.size() > 0) {
                                for (ConversationInfo fConversationInfo : results) {
                                    // The "-1" default makes a conversation with no latest Msg
                                    // fail the filter below, just as an empty, "-1" or "0"
                                    // increment does.
                                    String increment = "-1";
                                    if (fConversationInfo.getLastestMsg() != null) {
                                        increment = fConversationInfo.getLastestMsg().getIncrement();
                                    }
                                    if (!TextUtils.isEmpty(increment) && !"-1".equals(increment) && !"0".equals(increment)
                                            && fConversationInfo.isIsvisible()) {
                                        m3Set.add(increment);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (realm.isInTransaction())
                                realm.cancelTransaction();
                        } finally {
                            if (realm != null && !realm.isClosed())
                                realm.close();
                        }
                        // Sizes are taken before the removal loop below shrinks m3Set, so the log
                        // reports the original counts.
                        int m3Size = m3Set.size();
                        int rSize = s.size();
                        boolean needReload = true;
                        // A reload is skipped only when the local set is at least as large as
                        // Rong's set and every local increment also appears among Rong's ids. For
                        // example, local {"5","7"} against Rong {"5","7"} empties to nothing, so
                        // no reload; local {"5","8"} against Rong {"5"} leaves "8", so reload;
                        // local {"5"} against Rong {"5","9"} fails the size test, so reload.
                        if (m3Set.size() >= s.size()) {
                            for (String fStr : s) {
                                m3Set.remove(fStr);
                            }
                            if (m3Set.size() <= 0) {
                                needReload = false;
                            }
                        }
                        if (needReload) {
                            LogUtils.e("同步融云消息失败，强制全部刷新融云对应的V5消息列表: v5size = " + m3Size + ", rongSize = " + rSize);
                            // Resaves every conversation Rong returned, not only the mismatched
                            // ones, and this also refreshes the launcher badge.
                            saveRongMessageToConversation(conversations);
                        }
                    }

                    // Failure to fetch the list is ignored; no retry is scheduled here.
                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }

                });
            }
        }
    }

    /**
     * Fetches the whole Rong conversation list and saves every entry; the message argument is not
     * read. A null list or an error leaves local data unchanged.
     */
    public static void loadRongMessageFromRongList(Message fMessage) {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    saveRongMessageToConversation(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }

        });
    }


    /**
     * Refreshes the single conversation that a received message belongs to. The message content
     * must be non-null, because its user info is read before the lookup.
     */
    static void loadRongMessage(Message fMessage) {
        final UserInfo user = fMessage.getContent().getUserInfo();
        RongIM.getInstance().getConversation(fMessage.getConversationType(), fMessage.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation fRongConversation) {
                if (fRongConversation != null) {
                    // When the message carries user info for the same user Rong lists as the
                    // conversation's sender, a non-empty name is copied onto the conversation.
                    // getPrivateSender can then fall back on it if the cached profile has no name.
                    if (user != null && user.getUserId().equals(fRongConversation.getSenderUserId())) {
                        if (!TextUtils.isEmpty(user.getName()))
                            fRongConversation.setSenderUserName(user.getName());
                    }
                    // The entry is wrapped in a list so that it goes through the same clean,
                    // filter, save and badge steps as a batch.
                    List<Conversation> fConversationList = new ArrayList<>();
                    fConversationList.add(fRongConversation);
                    saveRongMessageToConversation(fConversationList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }

        });
    }


    /**
     * Each entry goes through three steps in order: clear it if it has no latest message, let the
     * group-notification handler veto or act on it, then save it. Null entries are skipped. The
     * save step may finish asynchronously when sender details must come from the server.
     */
    public static void saveRongMessageToConversation(List<Conversation> fConversationList) {
        for (final Conversation fRongConversation : fConversationList) {
            if (fRongConversation == null) {
                continue;
            }

            // conversations without a latest message are cleared and not saved
            boolean cleaned = cleanM3RongConversation(fRongConversation);
            if (cleaned) {
                continue;
            }

            // A false result means the entry must not be listed, either because it is a filtered
            // notification or because the local user left the group and its data was already
            // removed.
            boolean result = handerGroupMessage(fRongConversation);
            if (!result) {
                continue;
            }
            saveRongMessage(fRongConversation);

        }
        // The badge is set once per batch from ConversationInfoDao's unread total, under the
        // "rong" tag.
        ShortcutBadgerUtils.setBadgerCount(SpeechApp.getInstance(), ConversationInfoDao.getInstance().getUnCount(), "rong");
    }

    /**
     * A failed sender lookup still saves the conversation, with a null sender. saveRong then only
     * updates a row that already exists, because creating a row needs a sender title.
     */
    public static void saveRongMessage(final Conversation fRongConversation) {
        tryGetSender(fRongConversation, new CMPResultCallback<RongSender>() {
            @Override
            public void onSuccess(RongSender t) {
                saveRong(fRongConversation, t);
            }

            @Override
            public void onError(CMPErrorCode e) {
                saveRong(fRongConversation, null);
            }
        });
    }


    /**
     * Resets a stored conversation to an empty, read state but keeps it visible. It does nothing
     * when no row has this cId or the row has no latest Msg.
     */
    public static void clearConversationLastMessage(String targetId) {
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            // The transaction opens before the lookup, so the early returns below leave it open;
            // the finally block cancels it before closing.
            realm.beginTransaction();
            ConversationInfo conversationinfo = realm.where(ConversationInfo.class)
                    .equalTo("cId", targetId)
                    .findFirst();
            if (conversationinfo == null) {
                return;
            }
            Msg msg = conversationinfo.getLastestMsg();
            if (msg == null) {
                return;
            }
            conversationinfo.setUnreadCount(0);
            msg.setStatus("0");
            msg.setContent("");
            conversationinfo.setIsvisible(true);
            conversationinfo.setMsgIsVisible(true);
            // The updated Msg is written first, and the managed copy that comes back is linked to
            // the conversation before the conversation itself is saved.
            msg = realm.copyToRealmOrUpdate(msg);
            conversationinfo.setLastestMsg(msg);
            realm.copyToRealmOrUpdate(conversationinfo);
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.e(TAG, "保存融云消息错误" + e.toString());
            e.printStackTrace();
        } finally {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
    }

    /**
     * Resolves the display names for a one-to-one chat, where the target id is the peer's user id.
     * The local user cache is tried first and answers synchronously; otherwise the server is
     * queried and the callback fires later.
     */
    private static void getPrivateSender(Conversation fRongConversation, CMPResultCallback<RongSender> callback) {
        String targetId = fRongConversation.getTargetId();
        UserInfo userInfo = RongUtile.getUserInfo(targetId);
        if (userInfo != null) {
            // A cached profile with an empty name borrows the conversation's sender name, which
            // loadRongMessage may have filled from the incoming message.
            if (TextUtils.isEmpty(userInfo.getName())) {
                String senderName = fRongConversation.getSenderUserName();
                if (!TextUtils.isEmpty(senderName)) {
                    userInfo.setName(senderName);
                }
            }
            callback.onSuccess(getRongSenderByUserInfo(fRongConversation, targetId, userInfo));
            return;
        }
        RongUserInfoUtil.getUserInfoByServer(targetId, new CMPResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo t) {
                callback.onSuccess(getRongSenderByUserInfo(fRongConversation, targetId, t));
            }

            @Override
            public void onError(CMPErrorCode e) {
                // A server failure is passed on as an error with a null code, which
                // saveRongMessage treats as "no sender".
                callback.onError(null);
            }
        });
    }

    /**
     * Same lookup order for group chats, using the cached group first and then the server. The
     * group result is turned into a sender by getRongSenderByGroupInfo, which may itself query the
     * server for the message author.
     */
    private static void getGroupSender(Conversation fRongConversation, CMPResultCallback<RongSender> callback) {
        String targetId = fRongConversation.getTargetId();
        Group groupInfo = RongUtile.getRongGroupInfo(targetId);
        if (groupInfo != null) {
            getRongSenderByGroupInfo(fRongConversation, groupInfo, callback);
            return;
        }
        RongUserInfoUtil.getGroupInfoByServer(targetId, new CMPResultCallback<Group>() {
            @Override
            public void onSuccess(Group t) {
                getRongSenderByGroupInfo(fRongConversation, t, callback);
            }

            @Override
            public void onError(CMPErrorCode e) {
                callback.onError(null);
            }
        });
    }

    /**
     * In a private chat the row title is always the peer's name, and the sender is the peer when
     * the latest message came from the peer, otherwise the local user. For example, with target
     * "u1", a sender id of "u1" gives the peer's name, while the local user's own id gives the
     * local user name. A null profile yields a null sender.
     */
    private static RongSender getRongSenderByUserInfo(Conversation fRongConversation, String targetId, UserInfo userInfo) {
        String userName = CMPUserInfoManager.getUserInfo().getUserName();
        if (userInfo != null) {
            RongSender fRongSender = new RongSender();
            fRongSender.setSender(fRongConversation.getSenderUserId().equals(targetId) ? userInfo.getName() : userName);
            fRongSender.setItemTitle(userInfo.getName());
            fRongSender.setShowSender(false);
            return fRongSender;
        }
        return null;
    }


    /**
     * A null group reports an error. Otherwise the row title is the group name, and the sender
     * depends on who wrote the latest message.
     */
    private static void getRongSenderByGroupInfo(Conversation fRongConversation, Group fGroupInfo, final CMPResultCallback<RongSender> callback) {
        if (fGroupInfo == null) {
            callback.onError(null);
            return;
        }
        final RongSender fRongSender = new RongSender();
        fRongSender.setItemTitle(fGroupInfo.getName());
        com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo == null)
            return;

        // The local user's own messages are attributed by name, but with no sender prefix in the
        // summary.
        if (userInfo.getUserID().equals(fRongConversation.getSenderUserId())) {
            fRongSender.setSender(userInfo.getUserName());
            fRongSender.setShowSender(false);
            callback.onSuccess(fRongSender);
        } else {
            // Other members' names come from the user cache or else the server, and the prefix is
            // shown. If the server lookup fails, the result is still a success but with the prefix
            // turned off, so the summary is saved without a name.
            UserInfo senderInfo = RongUtile.getUserInfo(fRongConversation.getSenderUserId());
            if (senderInfo != null) {
                fRongSender.setSender(senderInfo.getName());
                fRongSender.setShowSender(true);
                callback.onSuccess(fRongSender);
            } else {
                RongUserInfoUtil.getUserInfoByServer(fRongConversation.getSenderUserId(), new CMPResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        fRongSender.setSender(userInfo.getName());
                        fRongSender.setShowSender(true);
                        callback.onSuccess(fRongSender);
                    }

                    @Override
                    public void onError(CMPErrorCode e) {
                        fRongSender.setShowSender(false);
                        callback.onSuccess(fRongSender);
                    }
                });
            }
        }
    }

    /**
     * Picks the lookup by conversation type: PRIVATE or GROUP. Any other type throws a
     * RuntimeException at once, and it propagates out of saveRongMessage and the batch loop.
     */
    private static void tryGetSender(Conversation fRongConversation, CMPResultCallback<RongSender> callback) {
        Conversation.ConversationType type = fRongConversation.getConversationType();
        switch (type) {
            case PRIVATE:
                getPrivateSender(fRongConversation, callback);
                break;
            case GROUP:
                getGroupSender(fRongConversation, callback);
                break;
            default:
                throw new RuntimeException("不支持的消息类型，请进行适配");
        }
    }

    /**
     * Writes one Rong conversation into the local list. fRongSender may be null, in which case
     * existing rows are still updated but no new row is created.
     */
    private static void saveRong(Conversation fRongConversation, RongSender fRongSender) {
        String targetId = fRongConversation.getTargetId();
        MessageContent content = fRongConversation.getLatestMessage();
        int unreadCount = fRongConversation.getUnreadMessageCount();
        String contentStr = RongUtile.getContentSummary(content, fRongConversation, fRongSender);
        LogUtils.d(TAG, "saveRong, contentSummary = " + contentStr);
        // Conversations whose summary is the library's "unknown message" text are skipped
        // entirely, so they never create or change a row.
        if (AppContext.getInstance().getString(R.string.rc_message_unknown).equals(contentStr)) {
            return;
        }
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            realm.beginTransaction();
            ConversationInfo conversationinfo = realm.where(ConversationInfo.class)
                    .equalTo("cId", targetId)
                    .findFirst();
            Msg msg = null;
            // A new row needs a non-empty item title from the sender. Without it the method
            // returns inside the open transaction, and the finally block cancels it.
            if (conversationinfo == null) {
                if (fRongSender == null || fRongSender.getItemTitle() == null || "".equals(fRongSender.getItemTitle())) {
                    return;
                } else {
                    conversationinfo = new ConversationInfo();
                    conversationinfo.setcId(targetId);
                    conversationinfo.setUnreadCount(0);
                    conversationinfo.setType(2);
                }
            } else {
                msg = conversationinfo.getLastestMsg();
            }
            // A conversation without a stored Msg gets a new one keyed by the target id.
            if (msg == null) {
                msg = new Msg();
                msg.setMessageId(targetId);
            }
            // An unread count of -1 is treated as unknown, and the stored count is bumped by one
            // instead. For example, a stored 3 becomes 4, while any other value from Rong replaces
            // the stored count outright.
            if (unreadCount != -1) {
                conversationinfo.setUnreadCount(unreadCount);
            } else {
                int i = conversationinfo.getUnreadCount();
                i++;
                conversationinfo.setUnreadCount(i);
            }
            msg.setAppType(fRongConversation.getConversationType().getName());
            if (fRongSender != null) {
                msg.setSenderName(fRongSender.getItemTitle());
                msg.setTitle(fRongSender.getItemTitle());
            }
            msg.setStatus("0");
            // Status "1" marks a conversation where the local user was mentioned; otherwise it is
            // "0".
            if (fRongConversation.getMentionedCount() > 0) {
                msg.setStatus("1");
            } else {
                msg.setStatus("0");
            }
            // Group messages from other members get a "name:summary" preview, for example "Bob"
            // and "hello" give "Bob:hello". Group notifications never get the prefix. When the
            // name is blank, it is read from the "userName" field of the JSON "extra" inside the
            // serialized latest message; any parse failure is ignored and the name stays blank.
            if (fRongSender != null && fRongSender.isShowSender() && !(content instanceof GroupNotificationMessage)) {
                if (TextUtils.isEmpty(fRongSender.getSender())) {
                    try {
                        String str = new Gson().toJson(fRongConversation.getLatestMessage());
                        JSONObject json = new JSONObject(str);
                        fRongSender.setSender(new JSONObject(json.optString("extra")).optString("userName", ""));
                    } catch (Exception e) {
                    }
                }
                msg.setContent(fRongSender.getSender() + ":" + contentStr);
            } else {
                msg.setContent(contentStr);
            }
            // Both visibility flags are set so the row is listed, and so that checkRongSys counts
            // its increment.
            conversationinfo.setTimestamp(fRongConversation.getSentTime());
            conversationinfo.setIsvisible(true);
            conversationinfo.setMsgIsVisible(true);
            // The increment stored here is Rong's latest message id. checkRongSys compares it
            // against Rong's list to detect drift.
            msg.setIncrement(fRongConversation.getLatestMessageId() + "");
            msg.setSentStatus(fRongConversation.getSentStatus().getValue());
            // The managed Msg returned by Realm is linked to the conversation before the
            // conversation is upserted, so both are committed together.
            msg = realm.copyToRealmOrUpdate(msg);
            conversationinfo.setLastestMsg(msg);
            realm.copyToRealmOrUpdate(conversationinfo);
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.e(TAG, "保存融云消息错误" + e.toString());
            e.printStackTrace();
        } finally {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
    }


    /**
     * Returns false only when the conversation still has a latest message. In every other path,
     * including no stored row, no stored Msg, or a failed write, it returns true, so the caller
     * never saves such an entry.
     */
    public static boolean cleanM3RongConversation(Conversation fRongConversation) {
        if (fRongConversation.getLatestMessage() != null) {
            return false;
        }
        String targetId = fRongConversation.getTargetId();
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            // The lookup runs before the transaction opens, so a missing row or Msg returns
            // without any write to cancel.
            ConversationInfo conversationinfo = realm.where(ConversationInfo.class)
                    .equalTo("cId", targetId)
                    .findFirst();
            if (conversationinfo == null) {
                return true;
            }
            Msg msg = conversationinfo.getLastestMsg();
            if (msg == null) {
                // Reached when a stored conversation has no latest Msg; this is only logged.
                LogUtils.e("这里有问题，不应该走到这里，已经有的会话中应该没有消息");
                return true;
            }
            // Only the preview text, unread count and status are reset. Visibility and timestamp
            // are kept, so the conversation stays listed with an empty preview.
            realm.beginTransaction();
            msg.setContent("");
            conversationinfo.setUnreadCount(0);
            msg.setStatus("0");
            msg = realm.copyToRealmOrUpdate(msg);
            conversationinfo.setLastestMsg(msg);
            realm.copyToRealmOrUpdate(conversationinfo);
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.e("保存融云消息错误" + e.toString());
            e.printStackTrace();
        } finally {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
        return true;
    }

    /**
     * Caches a user's name keyed by server id and user id. For example, server "s1" and user "u9"
     * give "s1_u9"; with no server info the key is "_u9". A null user is ignored.
     */
    public static void saveUserInfoToRealm(UserInfo userInfo, long updateTime) {
        if (userInfo == null) {
            return;
        }
        String name = userInfo.getName();
        String userId = userInfo.getUserId();

        String sId = "";
        if (ServerInfoManager.getServerInfo() != null) {
            sId = ServerInfoManager.getServerInfo().getServerID();
        }
        String keyId = sId + "_" + userId;

        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            RongUserInfoRealm rUserInfo = realm.where(RongUserInfoRealm.class)
                    .equalTo("keyId", keyId)
                    .findFirst();
            if (rUserInfo == null) {
                rUserInfo = new RongUserInfoRealm();
                rUserInfo.setKeyId(keyId);
                rUserInfo.setsId(sId);
            } else if (updateTime < rUserInfo.getUpdateTime()) {
                return;
            }
            // The transaction has to open before the setters, because the object found by the
            // query is managed and Realm only allows changes to managed objects inside a write
            // transaction.
            realm.beginTransaction();
            rUserInfo.setUserId(userId);
            rUserInfo.setName(name);
            realm.copyToRealmOrUpdate(rUserInfo);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
    }

    /**
     * Reads a cached group by its bare gId rather than the server-scoped keyId, and builds the
     * library's Group with an image URL derived from the id by M3UrlUtile. It returns null when
     * nothing is cached or the read fails.
     */
    public static Group getGroupInfo(String groupId) {
        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            RongGroupInfoRealm groupInfo = realm.where(RongGroupInfoRealm.class)
                    .equalTo("gId", groupId)
                    .findFirst();
            if (groupInfo == null)
                return null;
            ServerInfo fServerInfo = ServerInfoManager.getServerInfo();
            if (fServerInfo != null) {
                fServerInfo.getServerurl();
            }
            // The image URL is built from the group id alone.
            String url = M3UrlUtile.getGroupImage(groupInfo.getgId());
            return new Group(groupInfo.getgId(), groupInfo.getName(), Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Mirror of saveUserInfoToRealm for groups, with the same "serverId_groupId" key and the same
     * rule of skipping older updates.
     */
    public static void saveGroupInfoToRealm(Group groupInfo, long updateTime) {
        if (groupInfo == null)
            return;
        String name = groupInfo.getName();
        String gId = groupInfo.getId();
        String sId = "";
        if (ServerInfoManager.getServerInfo() != null) {
            sId = ServerInfoManager.getServerInfo().getServerID();
        }
        String keyId = sId + "_" + gId;

        Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            RongGroupInfoRealm rGroupInfo = realm.where(RongGroupInfoRealm.class)
                    .equalTo("keyId", keyId)
                    .findFirst();
            if (rGroupInfo == null) {
                rGroupInfo = new RongGroupInfoRealm();
                rGroupInfo.setKeyId(keyId);
                rGroupInfo.setsId(sId);
            } else if (updateTime < rGroupInfo.getUpdateTime()) {
                return;
            }
            realm.beginTransaction();
            rGroupInfo.setgId(gId);
            rGroupInfo.setName(name);
            realm.copyToRealmOrUpdate(rGroupInfo);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }
    }


    /**
     * Decides whether a conversation may be saved to the local list, and performs the side effects
     * of group notifications. A null latest message gives false. Non-notification content gives
     * true, except InformationNotificationMessage, which is filtered out.
     */
    public static boolean handerGroupMessage(Conversation fRongConversation) {
        MessageContent fMessageContent = fRongConversation.getLatestMessage();
        if (fMessageContent == null) {
            return false;
        }
        String targetId = fRongConversation.getTargetId();
        if (fMessageContent instanceof GroupNotificationMessage) {
            GroupNotificationMessage rongNMC = (GroupNotificationMessage) fMessageContent;
            String messageData = rongNMC.getData();
            String operatorType = rongNMC.getOperation();//会话操作
            String targUserId = rongNMC.getOperatorUserId();//操作人
            String localUserId = CMPUserInfoManager.getUserInfo().getUserID();
            // Every group notification first refreshes the cached group name, using the
            // conversation's sent time as the update time, before the operation is examined.
            GroupNotificationMessageExtra extra = GsonUtil.fromJson(rongNMC.getExtra(), GroupNotificationMessageExtra.class);
            Group groupInfo = new Group(extra.getGroupId(), extra.getGroupName(), null);
            saveGroupInfoToRealm(groupInfo, fRongConversation.getSentTime());
            boolean targIsSelf = localUserId.equals(targUserId);
            // Dismiss removes the group from the list, records the notice in the aggregate
            // group-notification row, removes the Rong conversation and clears its local messages,
            // then returns false.
            if ("Dismiss".equals(operatorType)) {
                ConversationInfoDao.getInstance().delete(targetId);
                saveConversationFromIMRongGroupMessage(fMessageContent, fRongConversation.getTargetId(), fRongConversation.getSentTime(), fRongConversation.getLatestMessageId());
                RongIMClient.getInstance().removeConversation(fRongConversation.getConversationType(), fRongConversation.getTargetId(), null);
                clearLocalMessageInfo(targetId);
                return false;
            } else if ("Create".equals(operatorType)) {
                return true;
            } else if ("Add".equals(operatorType)) {
                // Add keeps the conversation. When someone else added the local user, earlier
                // local messages for the group are cleared first, so the user starts with an empty
                // history.
                List<String> addIds = RongUtile.jsonToBean(messageData).getTargetUserIds();
                boolean addInGroup = false;
                if (addIds != null) {
                    for (String id : addIds) {
                        if (localUserId.equals(id)) {
                            addInGroup = true;
                        }
                    }
                }
                if (targIsSelf) {

                } else {
                    if (addInGroup) {
                        clearLocalMessageInfo(targetId);
                    }
                }
                return true;
            } else if ("Kicked".equals(operatorType)) {
                // Kicked removes the Rong conversation whenever the notice arrives. Only when
                // another member removed the local user is the local row deleted, the notice
                // recorded and messages cleared, giving false. Every other Kicked case falls
                // through to the final true.
                RongIMClient.getInstance().removeConversation(fRongConversation.getConversationType(), fRongConversation.getTargetId(), null);
                List<String> addIds = RongUtile.jsonToBean(messageData).getTargetUserIds();
                boolean kickedInGroup = false;
                if (addIds != null) {
                    for (String id : addIds) {
                        if (localUserId.equals(id)) {
                            kickedInGroup = true;
                        }
                    }
                }
                if (targIsSelf) {

                } else {
                    if (kickedInGroup) {
                        ConversationInfoDao.getInstance().delete(targetId);
                        saveConversationFromIMRongGroupMessage(fMessageContent, fRongConversation.getTargetId(), fRongConversation.getSentTime(), fRongConversation.getLatestMessageId());
                        clearLocalMessageInfo(targetId);
                        return false;
                    }
                }
            } else if ("Quit".equals(operatorType)) {
                List<String> addIds = RongUtile.jsonToBean(messageData).getTargetUserIds();
                boolean quitInGroup = false;
                if (addIds != null) {
                    for (String id : addIds) {
                        if (localUserId.equals(id)) {
                            quitInGroup = true;
                        }
                    }
                }
                boolean targIsQunzhu = localUserId.equals(extra.getCreatorId());
                // Quit by the local user deletes the row, removes the Rong conversation and clears
                // messages. If the local user is among the target ids but did not act, the row and
                // messages are cleared but the Rong conversation is kept. A quit by others keeps
                // the conversation.
                if (targIsSelf) {//主动退群：清除所有相关会话，聊天消息
                    ConversationInfoDao.getInstance().delete(targetId);
                    RongIMClient.getInstance().removeConversation(fRongConversation.getConversationType(), fRongConversation.getTargetId(), null);
                    clearLocalMessageInfo(targetId);//融云保存的会话应该同时删除
                    return false;
                } else if (quitInGroup) {//被动，清除会话相关数据
                    ConversationInfoDao.getInstance().delete(targetId);
                    clearLocalMessageInfo(targetId);
                    return false;
                } else {//他人，会话需要添加
                    return true;
                }
            } else if ("Rename".equals(operatorType)) {
                //群组信息变化，群信息已在上面更新
                return true;
            } else if ("Bulletin".equals(operatorType)) {
                // Bulletin notices are never listed.
                return false;
            } else if (operatorType.equals("Replacement")) {
                String targetUserId = null;
                try {
                    JSONObject obj = new JSONObject(rongNMC.getExtra());
                    if (obj.has("creatorId")) {
                        targetUserId = obj.optString("creatorId");
                    }
                } catch (Exception e) {
                    LogUtils.e("读取群主转移扩张属性出错");
                    e.printStackTrace();
                }
                boolean targetIsQunzhu = localUserId.equals(targetUserId);
                //既不提示 不做处理
                return true;
            } else if (operatorType.equals("SetAdmin") || operatorType.equals("UnSetAdmin")) {
                // Admin changes are listed only when the local user performed them.
                return targIsSelf;
            } else if (operatorType.equals("Rebulletin")) {
                return false;//什么都不处理
            }
            // Operations not matched above keep the conversation.
            return true;
        } else {
            if (fMessageContent instanceof InformationNotificationMessage) {
                //过滤掉融云系统消息
                return false;
            }
        }
        return true;
    }

    /**
     * Clears locally stored Rong messages for a group conversation; the type is always GROUP. The
     * call is asynchronous and its result is ignored.
     */
    public static void clearLocalMessageInfo(String targetId) {
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

    }


    /**
     * True only for non-null content that is not a group notification, so group notices and empty
     * messages are reported as false.
     */
    public static boolean notifacationGroupMessage(Message fRongMessage) {
        MessageContent content = fRongMessage.getContent();
        if (content == null) {
            return false;
        }
        if (content instanceof GroupNotificationMessage) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 保存群通知消息 和群会话信息
     *
     * @param fMessageContent
     * @param groupId
     * @param sentTime
     * @param increment
     */
    public static void saveConversationFromIMRongGroupMessage(MessageContent fMessageContent, String groupId, long sentTime, int increment) {
        // The notice is stored first, so that the unread count and the newest-notice query below
        // include it.
        RongUtile.savaGroupNotifacation(fMessageContent, groupId, sentTime, increment);
        Message message = Message.obtain(groupId, Conversation.ConversationType.GROUP, fMessageContent);
        // The message built here exists only to go through the notification manager's check, and
        // is given an empty object name.
        message.setObjectName("");
        MessageNotificationManager.getInstance().notifyIfNeed(AppContext.getInstance(), message, 0);
        long number = RongUtile.getGroupNotifacationUnCount();
        Realm realmDb = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
        try {
            GroupNotifacationRealm groupNotifacationRealm = realmDb.where(GroupNotifacationRealm.class)
                    .equalTo("hide", false)
                    .sort("receiveTime", Sort.DESCENDING)
                    .findFirst();
            realmDb.beginTransaction();
            Msg msg = new Msg();
            // All group notices share one aggregate list row with cId "-2" and type 2. A new row
            // gets a Msg keyed "2_" plus the group id of the notice that created it.
            ConversationInfo conversationinfo = realmDb.where(ConversationInfo.class).equalTo("cId", "-2").findFirst();
            if (conversationinfo == null) {
                conversationinfo = new ConversationInfo();
                conversationinfo.setcId("-2");
                msg.setMessageId("2_" + groupId);
                conversationinfo.setType(2);
                conversationinfo.setLastestMsg(msg);
            } else {
                msg = conversationinfo.getLastestMsg();
            }
            // The row's unread count is the stored notice count, narrowed from long to int.
            conversationinfo.setUnreadCount((int) number);
            msg.setSenderName(AppContext.getInstance().getResources().getString(R.string.mes_group_message));
            msg.setAppType("groupMessage");
            // The preview and time come from the newest notice that is not hidden, by receiveTime.
            // With none, the preview is empty and the time is the current clock.
            if (groupNotifacationRealm == null) {
                msg.setContent("");
                conversationinfo.setTimestamp(System.currentTimeMillis());
            } else {
                msg.setContent(groupNotifacationRealm.getContent());
                conversationinfo.setTimestamp(groupNotifacationRealm.getReceiveTime());
            }
            conversationinfo.setMsgIsVisible(true);
            conversationinfo.setIsvisible(true);
            realmDb.copyToRealmOrUpdate(conversationinfo);
            realmDb.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realmDb != null) {
                if (realmDb.isInTransaction()) {
                    realmDb.cancelTransaction();
                }
                realmDb.close();
            }
        }
    }

    /**
     * Tells whether a group notification means the local user is no longer in the group, and
     * clears the group's local messages when it does. Unlike handerGroupMessage, it neither
     * deletes list rows nor removes the Rong conversation.
     */
    public static boolean isOutGroup(Message message) {
        MessageContent fMessageContent = message.getContent();
        if (fMessageContent instanceof GroupNotificationMessage) {
            String targetId = message.getTargetId();
            GroupNotificationMessage rongNMC = (GroupNotificationMessage) fMessageContent;
            String messageData = rongNMC.getData();
            String operatorType = rongNMC.getOperation();//会话操作
            String targUserId = rongNMC.getOperatorUserId();//操作人
            String localUserId = CMPUserInfoManager.getUserInfo().getUserID();
            GroupNotificationMessageExtra extra = GsonUtil.fromJson(rongNMC.getExtra(), GroupNotificationMessageExtra.class);
            boolean targIsSelf = localUserId.equals(targUserId);
            switch (operatorType) {
                // Dismiss always counts as leaving.
                case "Dismiss"://解散
                    clearLocalMessageInfo(targetId);
                    return true;
                case "Kicked"://踢人
                    // Kicked counts only when the local user is among the target ids, whoever the
                    // operator was.
                    List<String> addIds = RongUtile.jsonToBean(messageData).getTargetUserIds();
                    if (addIds != null) {
                        for (String id : addIds) {
                            if (localUserId.equals(id)) {
                                clearLocalMessageInfo(targetId);
                                return true;
                            }
                        }
                    }
                    break;
                case "Quit"://退出
                    List<String> quitIds = RongUtile.jsonToBean(messageData).getTargetUserIds();
                    boolean quitInGroup = false;
                    if (quitIds != null) {
                        for (String id : quitIds) {
                            if (localUserId.equals(id)) {
                                quitInGroup = true;
                            }
                        }
                    }
                    // Quit counts when the local user is the operator or is among the target ids.
                    // A quit that involves neither falls through to false.
                    if (targIsSelf) {//主动退群，清除所有相关会话，聊天消息
                        clearLocalMessageInfo(targetId);
                        return true;
                    } else if (quitInGroup) {//被动，清除会话，消息
                        clearLocalMessageInfo(targetId);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Closes the chat screen shown by this fragment. It does nothing for a null fragment, a
     * detached fragment or a destroyed activity.
     */
    public static void outChatDetail(Fragment fragment) {
        if (fragment != null) {
            if (fragment.getActivity() != null) {
                if (!fragment.getActivity().isDestroyed()) {
                    if (fragment.getActivity() instanceof PadMainActivity) {
                        // On PadMainActivity the detail pane is cleared rather than the activity
                        // closed. The LifecycleFragment check comes first, and a fragment of
                        // neither type is left open.
                        if (fragment instanceof LifecycleFragment) {
                            LifecycleFragment detailFragment = (LifecycleFragment) fragment;
                            ((PadMainActivity) fragment.getActivity()).clearCurDetail(detailFragment);
                        } else if (fragment instanceof ConversationFragment) {
                            ((PadMainActivity) fragment.getActivity()).clearConversationFragment((ConversationFragment) fragment);
                        }
                    } else {
                        // On any other activity, the chat occupies the whole activity, so the
                        // activity is finished.
                        fragment.getActivity().finish();
                    }
                }
            }
        }
    }
}

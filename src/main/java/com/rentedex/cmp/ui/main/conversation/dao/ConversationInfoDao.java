package com.rentedex.cmp.ui.main.conversation.dao;

import android.text.TextUtils;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.Msg;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.listenner.OnConversRealmDataChangeListenner;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.push.utiles.ShortcutBadgerUtils;
import com.rentedex.uc.bean.ChatMessage;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored conversation list (ConversationInfo rows in the conversation Realm of the current
 * server and user): the V5 app messages, IM and UC conversations, their pinning, unread counts,
 * the aggregation of apps under a parent entry, and the launcher badge. Every change is reported
 * to the registered listeners with the first-level list.
 */
public class ConversationInfoDao {
    /** Type of the V5 (office server) app message conversations. */
    private static final int TYPE_V5 = 0;
    /** Type of the first-level entry that aggregates app conversations under a parent. */
    private static final int TYPE_AGGREGATION = 4;
    private static ConversationInfoDao instance;
    private final List<OnConversRealmDataChangeListenner> listenners = new ArrayList<>();

    public static synchronized ConversationInfoDao getInstance() {
        if (instance == null) {
            instance = new ConversationInfoDao();
        }
        return instance;
    }

    /** A new login opens its own conversation file, so the cached configuration is dropped too. */
    public static synchronized void resetInstance() {
        // The configuration is cleared first, so the next open builds it for the new login. The
        // new instance starts with no listeners.
        ConversationRealmUtile.clearConversationRealmConfiguration();
        instance = new ConversationInfoDao();
    }

    public void addOnConversRealmDataChangeListenner(OnConversRealmDataChangeListenner listenner) {
        // Null and duplicate listeners are ignored.
        if (listenner != null && !listenners.contains(listenner)) {
            listenners.add(listenner);
        }
    }

    private interface Write {
        void run(Realm realm);
    }

    private Realm open() {
        return Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
    }

    /** Runs one write transaction and reports the change; a failing write is rolled back. */
    private void write(Write write) {
        Realm realm = open();
        try {
            realm.beginTransaction();
            write.run(realm);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            // The transaction is cancelled only if it is still open. The exception is rethrown,
            // and listeners are not told.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            throw e;
        } finally {
            realm.close();
        }
        // Listeners are told only after a commit succeeded and the Realm is closed.
        notifyChange();
    }

    private void notifyChange() {
        if (listenners.isEmpty()) {
            return;
        }
        RealmResults<ConversationInfo> results = getConfigurationListByPath(null);
        // The loop runs over a copy, so a listener may register or unregister during the call.
        for (OnConversRealmDataChangeListenner listenner : new ArrayList<>(listenners)) {
            listenner.onConversationInfoDataChange(results);
        }
    }

    private static ConversationInfo find(Realm realm, String cId) {
        return realm.where(ConversationInfo.class).equalTo("cId", cId).findFirst();
    }

    /**
     * The conversations of one level: a null or empty path gives the first level, a parent cId
     * the conversations aggregated under it. Pinned ones come first (latest pinned first), then
     * the latest message first.
     */
    public RealmResults<ConversationInfo> getConfigurationListByPath(String path) {
        // The Realm stays open because the returned results are live and read through it.
        Realm realm = open();
        // First-level rows may have a null or an empty path; both count.
        if (TextUtils.isEmpty(path)) {
            return realm.where(ConversationInfo.class)
                    .beginGroup().isNull("path").or().equalTo("path", "").endGroup()
                    .sort(new String[]{"topSort", "setTopTimeMillis", "timestamp"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING})
                    .findAll();
        }
        return realm.where(ConversationInfo.class).equalTo("path", path)
                .sort(new String[]{"topSort", "setTopTimeMillis", "timestamp"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING})
                .findAll();
    }

    public void insertConversation(final ConversationInfo conversationInfo) {
        // This updates the stored row with the same primary key, or inserts one.
        write(realm -> realm.copyToRealmOrUpdate(conversationInfo));
    }

    public boolean isExist(String cId) {
        Realm realm = open();
        try {
            return find(realm, cId) != null;
        } finally {
            realm.close();
        }
    }

    public void delete(final String cId) {
        write(realm -> {
            ConversationInfo info = find(realm, cId);
            if (info != null) {
                info.deleteFromRealm();
            }
        });
    }

    public boolean isTop(String cId) {
        Realm realm = open();
        try {
            ConversationInfo info = find(realm, cId);
            return info != null && info.getTopSort() > 0;
        } finally {
            realm.close();
        }
    }

    private static void top(Realm realm, String cId, boolean topFlag) {
        ConversationInfo info = find(realm, cId);
        if (info != null) {
            info.setTopSort(topFlag ? 1 : 0);
            // Unpinning resets the time to 0, so unpinned rows sort by message time only.
            info.setSetTopTimeMillis(topFlag ? System.currentTimeMillis() : 0);
        }
    }

    /** Pins or unpins; gives whether the conversation is stored. */
    public boolean setTop(final String cId, final boolean topFlag) {
        // An array lets the lambda pass the result out. write runs it before returning.
        final boolean[] found = new boolean[1];
        write(realm -> {
            // For an unknown cId nothing is changed and false is returned, but listeners are still
            // told.
            found[0] = find(realm, cId) != null;
            top(realm, cId, topFlag);
        });
        return found[0];
    }

    /** Turns the pinning of the conversation over. */
    public void setTop(String cId) {
        // The read and the write are separate transactions.
        setTop(cId, !isTop(cId));
    }

    public void setTop(final Map<String, Boolean> topStatus) {
        write(realm -> {
            for (Map.Entry<String, Boolean> entry : topStatus.entrySet()) {
                // A null value unpins.
                top(realm, entry.getKey(), Boolean.TRUE.equals(entry.getValue()));
            }
        });
    }

    /** Sets or clears the manual unread mark. */
    public void setMark(final String cId, final boolean mark) {
        write(realm -> {
            ConversationInfo info = find(realm, cId);
            if (info != null) {
                info.setMark(mark);
            }
        });
    }

    /** The conversation was read: no unread messages and no manual mark are left. */
    public void clearUpdataUnRead(final String cId) {
        write(realm -> {
            ConversationInfo info = find(realm, cId);
            if (info != null) {
                info.setUnreadCount(0);
                info.setMark(false);
            }
        });
    }

    /** Empties the conversation: its latest message text and its unread count. */
    public void clearContent(final String cId) {
        write(realm -> {
            ConversationInfo info = find(realm, cId);
            if (info != null) {
                info.setUnreadCount(0);
                info.setMark(false);
                if (info.getLastestMsg() != null) {
                    // The message row itself is changed. An aggregation entry sharing it as its
                    // latest message shows the empty text too.
                    info.getLastestMsg().setContent(null);
                }
            }
        });
    }

    /**
     * Unread messages of the conversations that remind (the launcher badge and the count the web
     * pages ask for): a conversation marked unread by hand counts one.
     */
    public int getUnCount() {
        Realm realm = open();
        try {
            int count = 0;
            // Aggregation entries are skipped because their children count themselves. A
            // conversation without a setting counts.
            for (ConversationInfo info : realm.where(ConversationInfo.class).notEqualTo("type", TYPE_AGGREGATION).findAll()) {
                ConversationInfoConfigProvide.ConversationInfoConfig config = ConversationInfoConfigProvide.getConversationConfigItem(info.getcId());
                if (config != null && !"1".equals(config.getRemind())) {
                    continue;
                }
                // Unread 3 and marked counts 3; unread 0 and marked counts 1.
                count += info.getUnreadCount() > 0 ? info.getUnreadCount() : (info.isMark() ? 1 : 0);
            }
            return count;
        } finally {
            realm.close();
        }
    }

    public void setConversationBadgeByRealm() {
        ShortcutBadgerUtils.setBadgerCount(SpeechApp.getInstance(), getUnCount(), "conversation");
    }

    /** Removes all V5 app message conversations (the server's list replaces them). */
    public void cleanAll_V5_Message(final CMPResultCallback<Boolean> callback) {
        write(realm -> {
            // Only type 0 rows are removed. The callback is not reached if the write throws.
            for (ConversationInfo info : realm.where(ConversationInfo.class).equalTo("type", TYPE_V5).findAll()) {
                // Pinning set on this device survives the reload.
                if (info.getTopSort() == 0) {
                    info.deleteFromRealm();
                }
            }
        });
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * Stores the office server's message classification: one conversation per app with its unread
     * count and latest message, then files them under their aggregation parents.
     */
    public void saveConversationFromV5(final JSONArray list) {
        write(realm -> {
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                // appId is used, falling back to id. Entries with neither, and non-object entries,
                // are skipped.
                String cId = json.optString("appId", json.optString("id"));
                if (TextUtils.isEmpty(cId)) {
                    continue;
                }
                JSONObject latest = json.optJSONObject("latestMessage");
                // An existing row is updated in place, so its pinning and mark are kept.
                ConversationInfo info = find(realm, cId);
                if (info == null) {
                    info = new ConversationInfo();
                    info.setcId(cId);
                    // Setters below must act on the managed copy returned here to be stored.
                    info = realm.copyToRealmOrUpdate(info);
                }
                info.setType(TYPE_V5);
                info.setSubType(json.optString("messageClassify"));
                info.setUnreadCount(json.optInt("unreadCount"));
                // The entry's createTime is used, else the latest message's, else 0.
                info.setTimestamp(json.optLong("createTime", latest == null ? 0 : latest.optLong("createTime")));
                info.setIconUrl(json.optString("iconUrl"));
                info.setIsvisible(true);
                info.setMsgIsVisible(true);
                Msg msg = new Msg();
                // The message takes the conversation's cId as its id; deleteUnuseMsg keeps
                // messages by this id.
                msg.setMessageId(cId);
                msg.setAppName(json.optString("appName"));
                msg.setAppType(json.optString("appType"));
                msg.setServerIdentifier(json.optString("serverIdentifier"));
                if (latest != null) {
                    msg.setContent(latest.optString("content", json.optString("content")));
                    msg.setSenderName(latest.optString("fromName"));
                    msg.setStatus(latest.optString("status"));
                    msg.setCreateTime(latest.optString("createTime"));
                } else {
                    msg.setContent(json.optString("content", null));
                }
                info.setLastestMsg(realm.copyToRealmOrUpdate(msg));
            }
        });
        // Aggregation runs as its own write, so listeners are told twice.
        saveAggregationInConversationInfo();
    }

    /** A legacy chat (UC) message: the conversation with its sender, one more unread message. */
    public void saveConversationFromUC(final ChatMessage chatMessage) {
        if (chatMessage == null || TextUtils.isEmpty(chatMessage.getJid())) {
            return;
        }
        write(realm -> {
            String cId = chatMessage.getJid();
            ConversationInfo info = find(realm, cId);
            if (info == null) {
                info = new ConversationInfo();
                info.setcId(cId);
                // The type is set only when the row is created.
                info.setType(3);
                info = realm.copyToRealmOrUpdate(info);
            }
            info.setUnreadCount(info.getUnreadCount() + 1);
            info.setTimestamp(System.currentTimeMillis());
            info.setIsvisible(true);
            info.setMsgIsVisible(true);
            Msg msg = new Msg();
            msg.setMessageId(cId);
            msg.setContent(chatMessage.getContent());
            info.setLastestMsg(realm.copyToRealmOrUpdate(msg));
        });
    }

    /**
     * Files each conversation under the parent its message setting names (path), and keeps one
     * first-level entry per parent with the latest time and the unread count of its children.
     * Servers that do not aggregate have no parents: every conversation is on the first level.
     */
    public void saveAggregationInConversationInfo() {
        // The parent list is read before the transaction. With no list, every path is cleared.
        final List<ConversationInfoConfigProvide.ConversationInfoConfig> parents = ConversationInfoConfigProvide.getParentList();
        write(realm -> {
            Set<String> parentIds = new HashSet<>();
            if (parents != null) {
                for (ConversationInfoConfigProvide.ConversationInfoConfig parent : parents) {
                    parentIds.add(parent.getcID());
                }
            }
            for (ConversationInfo info : realm.where(ConversationInfo.class).notEqualTo("type", TYPE_AGGREGATION).findAll()) {
                String path = parents == null ? null : ConversationInfoConfigProvide.getPathByCID(info.getcId());
                // A path is kept only if it names a known parent; otherwise the row goes to the
                // first level.
                info.setPath(path != null && parentIds.contains(path) ? path : null);
            }
            for (ConversationInfo info : realm.where(ConversationInfo.class).equalTo("type", TYPE_AGGREGATION).findAll()) {
                // Entries of parents that are gone are deleted. Their children already lost the
                // path above.
                if (!parentIds.contains(info.getcId())) {
                    info.deleteFromRealm();
                }
            }
            for (String parentId : parentIds) {
                RealmResults<ConversationInfo> children = realm.where(ConversationInfo.class).equalTo("path", parentId).findAll();
                // A parent with no children gets no new entry, and an existing entry keeps its old
                // values.
                if (children.size() == 0) {
                    continue;
                }
                ConversationInfo parent = find(realm, parentId);
                if (parent == null) {
                    parent = new ConversationInfo();
                    parent.setcId(parentId);
                    parent.setType(TYPE_AGGREGATION);
                    // A new parent has no path, so it sits on the first level.
                    parent = realm.copyToRealmOrUpdate(parent);
                }
                int unread = 0;
                ConversationInfo latest = null;
                for (ConversationInfo child : children) {
                    unread += child.getUnreadCount();
                    // On equal times the first child found stays latest.
                    if (latest == null || child.getTimestamp() > latest.getTimestamp()) {
                        latest = child;
                    }
                }
                parent.setUnreadCount(unread);
                parent.setTimestamp(latest.getTimestamp());
                // The parent points at the child's message row; it is not a copy.
                parent.setLastestMsg(latest.getLastestMsg());
                parent.setIsvisible(true);
            }
        });
    }

    /** Deletes the stored messages that no conversation shows any more. */
    public void deleteUnuseMsg() {
        write(realm -> {
            Set<String> used = new HashSet<>();
            for (ConversationInfo info : realm.where(ConversationInfo.class).findAll()) {
                // Messages shown by aggregation entries count as used too.
                if (info.getLastestMsg() != null) {
                    used.add(info.getLastestMsg().getMessageId());
                }
            }
            for (Msg msg : realm.where(Msg.class).findAll()) {
                if (!used.contains(msg.getMessageId())) {
                    msg.deleteFromRealm();
                }
            }
        });
    }
}

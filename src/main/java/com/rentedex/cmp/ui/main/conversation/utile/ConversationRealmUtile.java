/*
 * Lazily builds one encrypted Realm configuration for conversation data and caches it for later
 * calls. The database file is named from the server ID followed by the user ID, falling back to
 * "defServer" and "defUser" when either record is missing; server "S1" and user "U2" give
 * "S1U2.realm".
 */
package com.rentedex.cmp.ui.main.conversation.utile;

import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.module.CMPConversationRealmModule;
import com.rentedex.cmp.m3_base.utils.DBUtils;

import io.realm.RealmConfiguration;

public class ConversationRealmUtile {

    private  static RealmConfiguration conversationConfig;
    /**
     * Synchronized so concurrent first callers build the configuration only once; later calls
     * return the cached instance even if the server or user has changed since.
     */
    public static synchronized RealmConfiguration getConversationRealmConfiguration() {
        if ( conversationConfig == null) {
            String serverID = ServerInfoManager.getServerInfo()==null?"defServer":ServerInfoManager.getServerInfo().getServerID();
            String currentUserId = CMPUserInfoManager.getUserInfo()==null?"defUser":CMPUserInfoManager.getUserInfo().getUserID();
            conversationConfig = DBUtils.getEncryptionRealmConfiguration(SpeechApp.getInstance(), serverID + currentUserId + ".realm", new CMPConversationRealmModule());
        }
        return conversationConfig;
    }
    /**
     * After this, the next getConversationRealmConfiguration call rebuilds the file name from
     * whichever server and user are current then.
     */
    public static void clearConversationRealmConfiguration() {
        conversationConfig = null;
    }
}

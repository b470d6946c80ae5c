package com.rentedex.cmp.m3_base;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.module.CMPDefaultRealmModule;
import com.rentedex.cmp.m3_base.utils.DBUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.robolectric.RuntimeEnvironment;

/** Realm opened as the app opens it, with empty files and no cached server or user. */
public final class TestRealms {
    /**
     * Run before each Realm test. It wipes both the default and the multi-process file and clears
     * the server and associated accounts the managers hold.
     */
    public static void reset() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(DBUtils.getEncryptionRealmConfiguration(RuntimeEnvironment.getApplication(), "default.realm", new CMPDefaultRealmModule()));
        for (RealmConfiguration c : new RealmConfiguration[]{Realm.getDefaultConfiguration(), DBUtils.getMultiProcessConfiguration()}) {
            Realm realm = Realm.getInstance(c);
            realm.executeTransaction(Realm::deleteAll);
            realm.close();
        }
        ServerInfoManager.resetServerInfo();
        AssociatedAccountManager.reset();
    }

    public static ServerInfo server(String serverId, String host) {
        ServerInfo info = new ServerInfo();
        info.setServerID(serverId);
        info.setServerurl("https://" + host + ":8443");
        info.setpKey(serverId + "_https://" + host + ":8443");
        info.setServerVersion("4.2.0");
        return info;
    }
}

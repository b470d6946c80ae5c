/*
 * Produces Realm configurations: encrypted ones per database name, and plain ones including the
 * shared multiProcess.realm. getEncryptionRealmConfiguration first opens the file with the key. If
 * that throws, it opens the file without a key, copies default-module server and login records
 * into the multi-process database, writes an encrypted copy and moves it over the old file. If
 * that conversion throws, the file is deleted, so the encrypted configuration then opens a new
 * empty database. The key is built once in the static block.
 */
package com.rentedex.cmp.m3_base.utils;

import android.content.Context;

import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.CMPRealmMigration;
import com.rentedex.cmp.m3_base.db.module.CMPDefaultRealmModule;
import com.rentedex.cmp.m3_base.db.module.CMPMultiProcessRealmModule;
import com.rentedex.cmp.m3_base.db.object.LoginResultInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;

public class DBUtils {
    private static final String KEY_STRING = "REALM_KEY_PLACEHOLDER";
    /**
     * Realm requires a 64-byte encryption key.
     */
    private static final byte[] key = new byte[64];

    static {
        // Repeats the bytes of KEY_STRING, encoded with the platform default charset, to fill all
        // 64 slots: key[i] = bytes[i % n]. With n = 10, key[25] would be bytes[5].
        for (int i = 0; i < key.length; i++) {
            byte[] bytes = KEY_STRING.getBytes();
            key[i] = bytes[i % bytes.length];
        }
    }

    /**
     * Synchronized on the class, so conversions of different databases also run one at a time. If
     * the final build in the fallback path throws, the configuration built last is returned, which
     * may be the unencrypted one or null.
     */
    synchronized public static RealmConfiguration getEncryptionRealmConfiguration(Context context, String realmName, Object realmDbMoudle) {
        RealmConfiguration configuration = null;
        try {
            configuration = new RealmConfiguration.Builder().name(realmName)
                    .schemaVersion(CMPRealmMigration.REALM_VERSION)
                    .modules(Realm.getDefaultModule(), realmDbMoudle).encryptionKey(key)
                    .migration(CMPRealmMigration.getInstance())
                    .build();
            // Opening the realm is the test: an unencrypted file or a wrong key makes getInstance
            // throw, which leads to the conversion below. A successful open is closed at once,
            // since only the configuration is returned.
            Realm thisRealm = Realm.getInstance(configuration);
            if (thisRealm == null || thisRealm.isClosed()) {
            } else {
                thisRealm.close();
            }
        } catch (Exception e) {
            try {
                //旧版本的realm数据库没有加密，需要更新到加密的数据库中
                configuration = new RealmConfiguration.Builder().name(realmName)
                        .schemaVersion(CMPRealmMigration.REALM_VERSION)
                        .modules(Realm.getDefaultModule(), realmDbMoudle)
                        .migration(CMPRealmMigration.getInstance())
                        .build();

                Realm realm = Realm.getInstance(configuration);
                //默认模块的服务器信息和登录信息复制到多进程数据库中
                if (realmDbMoudle instanceof CMPDefaultRealmModule) {
                    dataMigration(realm);
                }
                // The encrypted copy is written to tmp-realm in the files directory, which is
                // Realm's default location. The old file is deleted only after the copy and close
                // succeed, and then tmp-realm is moved to its name.
                realm.writeEncryptedCopyTo(new File(context.getFilesDir(), "tmp-realm"), key);
                realm.close();

                File oldFile = new File(context.getFilesDir(), realmName);
                oldFile.delete();
                FileUtils.moveFile(new File(context.getFilesDir(), "tmp-realm"), oldFile);
            } catch (Exception e2) {
                // Any failure during conversion deletes the database file, so the encrypted
                // configuration below starts from a new file instead of hitting the same
                // unreadable one.
                File failFile = new File(context.getFilesDir(), realmName);
                failFile.delete();
            }
            try {
                configuration = new RealmConfiguration.Builder().name(realmName)
                        .schemaVersion(CMPRealmMigration.REALM_VERSION)
                        .modules(Realm.getDefaultModule(), realmDbMoudle)
                        .encryptionKey(key)
                        .migration(CMPRealmMigration.getInstance())
                        .build();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return configuration;
    }

    /**
     * Copies every server-info and login-result record into the multi-process database in a single
     * transaction, skipping empty result sets. The source realm stays open and is closed by the
     * caller.
     */
    private static void dataMigration(Realm realm) {
        LogUtils.d("start dataMigration");
        RealmResults<ServerInfoRealmObject> serverInfoRealmObjects = realm.where(ServerInfoRealmObject.class).findAll();
        RealmResults<LoginResultInfo> loginResultInfos = realm.where(LoginResultInfo.class).findAll();
        Realm multiProcessRealm = Realm.getInstance(getMultiProcessConfiguration());
        multiProcessRealm.beginTransaction();
        if (serverInfoRealmObjects != null && serverInfoRealmObjects.size() > 0) {
            multiProcessRealm.insert(serverInfoRealmObjects);
        }
        if (loginResultInfos != null && loginResultInfos.size() > 0) {
            multiProcessRealm.insert(loginResultInfos);
        }
        multiProcessRealm.commitTransaction();
        multiProcessRealm.close();
    }

    /**
     * Plain, unencrypted configuration. It only builds the configuration and does not open the
     * file.
     */
    synchronized public static RealmConfiguration getRealmConfiguration(String realmName, Object realmDbMoudle) {
        return new RealmConfiguration.Builder().name(realmName)
                .schemaVersion(CMPRealmMigration.REALM_VERSION)
                .modules(Realm.getDefaultModule(), realmDbMoudle)
                .migration(CMPRealmMigration.getInstance())
                .build();
    }

    /**
     * Shared database named multiProcess.realm, unencrypted, holding the
     * CMPMultiProcessRealmModule classes alongside the default module.
     */
    public static RealmConfiguration getMultiProcessConfiguration() {
        return getRealmConfiguration("multiProcess.realm", new CMPMultiProcessRealmModule());
    }
}

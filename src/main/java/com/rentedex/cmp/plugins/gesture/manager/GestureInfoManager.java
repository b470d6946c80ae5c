/*
 * Stores and reads gesture passwords in Realm, keyed by "serverID_userID", where the server ID
 * comes from `ServerInfoManager` and not from the arguments. A read first moves any legacy
 * `GestureInfo` rows for the user into `CMPGestureInfo`. Each method opens its own default Realm
 * and closes it in `finally`, and errors are logged or swallowed rather than thrown.
 */
package com.rentedex.cmp.plugins.gesture.manager;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.CMPGestureInfo;
import com.rentedex.cmp.m3_base.db.object.GestureInfo;

import io.realm.Realm;
import io.realm.RealmResults;

public class GestureInfoManager {
    /*
    * 查询手势密码
     */
    public static String getGesturePassword(String serverID, String userID) {
        // Stays null when there is no server info, no matching row, or an exception.
        String result = null;
        Realm realm = Realm.getDefaultInstance();
        try {
            // Migration runs before the lookup, so a legacy password saved for this user can be
            // found by this same call.
            updata(userID);
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo == null) {
                LogUtils.e("serverInfo 为空!!!!");
                return result;
            }
            // Key format: server ID "s1" and user "u7" give "s1_u7"; the `serverID` argument is
            // not used.
            String pk = serverInfo.getServerID() + "_" + userID;
            RealmResults<CMPGestureInfo> findAll = realm.where(CMPGestureInfo.class).//
                    equalTo("pKey", pk).//
                    findAll();
            if (findAll != null && findAll.size() != 0) {
                // If several rows share the key, the last one in the results wins.
                CMPGestureInfo last = findAll.last();
                result = last.getPassword();
            }
        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return result;
    }




    public static void saveGestureInfo(String userID, String password) {
        Realm realm = Realm.getDefaultInstance();
        try {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo == null) {
                LogUtils.e("serverInfo 为空!!!!");
                return;
            }
            String pk = serverInfo.getServerID() + "_" + userID;
            // The query matches `pKey` against the bare user ID, while the record below is keyed
            // with the composite `pk`.
            RealmResults<CMPGestureInfo> findAll = realm.where(CMPGestureInfo.class).equalTo("pKey", userID).findAll();
            realm.beginTransaction();
            CMPGestureInfo gesture;
            // Three cases: a null result creates a new object, exactly one match is reused, and
            // zero or several matches fall to the last branch, which deletes them (a no-op for
            // zero) and starts fresh.
            if (findAll == null) {
                gesture = new CMPGestureInfo();
            } else if (findAll != null && findAll.size() == 1) {
                gesture = findAll.first();
            } else {//数据错误
                findAll.deleteAllFromRealm();
                gesture = new CMPGestureInfo();
            }

            gesture.setpKey(pk);
            gesture.setServerID(serverInfo.getServerID());
            gesture.setUserID(userID);
            gesture.setPassword(password);

            // Inserts or updates the row inside the open transaction; the commit on the next line
            // makes it visible.
            realm.copyToRealmOrUpdate(gesture);
            realm.commitTransaction();
        } catch (Exception e) {
            // Rolls back a transaction left open by a failure, so the Realm is not closed with a
            // write still in progress.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            LogUtils.e("保存手势密码失败:" + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 升级旧的手势密码数据
     */
    private static void updata(String serverId) {
        // Finds legacy rows whose username equals the argument; `getGesturePassword` passes the
        // user ID here.
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<GestureInfo> findAll = realm.where(GestureInfo.class).equalTo("username", serverId).findAll();
            if (findAll == null || findAll.size() == 0) return;

            GestureInfo last = findAll.last();
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            if (userInfo != null) {
                // Saves the newest legacy password under the current user's ID; `saveGestureInfo`
                // opens and closes its own Realm instance.
                saveGestureInfo(userInfo.getUserID(), last.getPassword());
            } else {
                LogUtils.e("手势密码数据升级错误,获取用户ID为空");
                // With no user record, nothing is migrated and the legacy rows stay, so a later
                // read will try again.
                return;
            }


            // Legacy rows are deleted only after the save call returns, in their own transaction.
            realm.beginTransaction();
            findAll.deleteAllFromRealm();
            realm.commitTransaction();

        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

    }
}

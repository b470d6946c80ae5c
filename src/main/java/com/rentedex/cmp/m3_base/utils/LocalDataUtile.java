/*
 * Stores string values in a Realm database opened with the multi-process configuration, using two
 * separate tables. LocaldataRealmObj rows are found by a key plus a scope string. The scope is
 * built from the current server id and, if asked, the user id and account id, and it falls back to
 * "def" when that info can't be read. LocalStorageDataObj rows are found by key alone and back the
 * localStorage-style setItem, getItem, removeItem, clear, getSize and getAll calls. Every method
 * opens its own Realm and closes it in finally, except getAll when it returns results. Writes
 * delete the matching rows and then insert one new row in the same transaction.
 */
package com.rentedex.cmp.m3_base.utils;

import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.LocalStorageDataObj;
import com.rentedex.cmp.m3_base.db.object.LocaldataRealmObj;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * android 本地存储工具类
 */


public class LocalDataUtile {

    /**
     * 应用本地存储数据的工具类 数据按服务器id区分，可再按当前用户区分，获取失败时采用def
     */
    public static boolean saveDataForKey(String key, String data, boolean isGlobe) {
        // Uses the server id plus user id scope without the account id, the same as calling the
        // four-argument form with useServerId true.
        return saveDataForKey(key, data, isGlobe, true);
    }

    /**
     * Passes useAccContext as false, so even with useServerId true the scope is "serverID_userID"
     * with no account id.
     */
    public static boolean saveDataForKey(String key, String data, boolean isGlobe, boolean useServerId) {
        return saveDataForKey(key, data, isGlobe, useServerId,false);
    }

    /**
     * 存储一个数据，data 为 null 时只删除已有数据
     * @param data 存储的数据
     * @param isGlobe 未使用
     * @param useServerId 是否在服务器id之后再按用户id区分数据
     * @param useAccContext 是否再按单位id区分数据
     * @return 是否成功
     */
    public static boolean saveDataForKey(String key, String data, boolean isGlobe, boolean useServerId,boolean useAccContext) {
        // Stays false unless the commit is reached, so an exception during the delete or the
        // insert gives false.
        boolean target = false;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

        try {
            // For serverID "s1", userID "u1" and accountID "a1", this becomes "s1" when
            // useServerId is false, "s1_u1" when only useServerId is true, and "s1_u1_a1" when
            // both flags are true. Reads and deletes must pass the same flags, or they look in a
            // different scope.
            String userIDServerID = "def";
            try {//尝试获取当前登录用户信息，获取失败则采用def
                String serverID = ServerInfoManager.getServerInfo().getServerID();
                userIDServerID = serverID;
                if (useServerId) {
                    UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                    userIDServerID = userIDServerID + "_" + userInfo.getUserID();
                    // useAccContext only matters inside the useServerId branch; with useServerId
                    // false it is ignored.
                    if (useAccContext){
                        userIDServerID = userIDServerID +"_"+userInfo.getAccountID();
                    }
                }
            } catch (Exception e) {
                // Any failure while reading server or user info, such as a null server or user
                // object, sets the whole scope to "def", so such data goes into one shared bucket.
                userIDServerID = "def";
            }
            // The delete and the insert share one transaction, so a scope and key normally ends
            // with at most one row.
            realm.beginTransaction();
            RealmResults<LocaldataRealmObj> results = realm.where(LocaldataRealmObj.class).equalTo("keyUserIDServerID", userIDServerID).equalTo("identifier", key).findAll();
            results.deleteAllFromRealm();

            // With null data the method only deletes, and it still returns true once committed.
            if (data != null) {
                LocaldataRealmObj realmObj = new LocaldataRealmObj();
                realmObj.setData(data);
                realmObj.setIdentifier(key);
                realmObj.setKeyUserIDServerID(userIDServerID);
                realm.copyToRealm(realmObj);
            }
            realm.commitTransaction();
            target = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return target;
    }

    public static String getDataForKey(String key) {
        // Defaults useServerId to true, matching the default of the three-argument saveDataForKey.
        return getDataForKey(key, true);
    }

    public static String getDataForKey(String key, boolean useServerId) {
        // Defaults useAccContext to false, matching the four-argument saveDataForKey.
        return getDataForKey(key, useServerId, false);
    }

    /**
     * 根据key取缓存数据，存在多条时全部删除并返回null
     * @return 缓存数据
     */
    public static String getDataForKey(String key, boolean useServerId,boolean useAccContext) {

        String target = null;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            String userIDServerID = "def";
            try {
                String serverID = ServerInfoManager.getServerInfo().getServerID();
                userIDServerID = serverID;
                if (useServerId) {

                    UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                    userIDServerID = userIDServerID + "_" + userInfo.getUserID();
                    if (useAccContext){
                        userIDServerID = userIDServerID +"_"+userInfo.getAccountID();
                    }
                }
            } catch (Exception e) {
                userIDServerID = "def";
            }
            // Uses the same scope rules as saveDataForKey; both scope and identifier must match
            // exactly.
            RealmResults<LocaldataRealmObj> query = realm.where(LocaldataRealmObj.class).equalTo("keyUserIDServerID", userIDServerID).equalTo("identifier", key).findAll();
            // Returning here still runs the finally block, so the Realm is closed.
            if (query == null || query.size() < 1)
                return null;
            if (query.size() == 1) {
                target = query.first().getData();

            } else {
                // When a scope and key has more than one row, all of them are deleted and target
                // stays null. Later reads then return null until a new save.
                realm.beginTransaction();
                query.deleteAllFromRealm();
                realm.commitTransaction();
            }

        } catch (Exception e) {
            // Any failure, including one in the cleanup transaction, is reported as a missing
            // value.
            target = null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return target;
    }

    /**
     * 根据一组key删除缓存数据
     * @param useServerId 是否在服务器id之后再按用户id区分数据
     * @return 是否成功
     */
    public static boolean deleteLoaclDataByKey(boolean useServerId,String... key) {
        // Leaves the account id out of the scope.
        return deleteLoaclDataByKey(useServerId,false,key);
    }
    public static boolean deleteLoaclDataByKey(boolean useServerId,boolean useAccContext,String... key) {
        // A null key array returns false without opening Realm. An empty array reaches the query
        // and matches nothing.
        if (key != null) {
            boolean target = false;
            Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

            try {
                String userIDServerID = "def";
                try {
                    String serverID = ServerInfoManager.getServerInfo().getServerID();
                    userIDServerID = serverID;
                    if (useServerId) {
                        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                        userIDServerID = userIDServerID + "_" + userInfo.getUserID();
                        if (useAccContext){
                            userIDServerID = userIDServerID +"_"+userInfo.getAccountID();
                        }

                    }
                } catch (Exception e) {
                    userIDServerID = "def";
                }
                // in() matches rows whose identifier equals any of the given keys, all within the
                // one scope.
                RealmResults<LocaldataRealmObj> query = realm.where(LocaldataRealmObj.class).equalTo("keyUserIDServerID", userIDServerID).in("identifier", key).findAll();
                // Finding nothing to delete counts as success, and finally still closes the Realm.
                if (query == null || query.size() < 1)
                    return true;
                realm.beginTransaction();
                query.deleteAllFromRealm();
                realm.commitTransaction();
                target = true;
            } catch (Exception e) {
                target = false;
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
            return target;
        }
        return false;
    }

    public static boolean deleteLoaclData() {

        return true;
    }

    /*localStorage用的数据区*/

    /**
     * 设置key的 LocalStorage
     */
    public static boolean setItem(String key, String value) {
        boolean target = false;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

        try {
            realm.beginTransaction();
            // This table has no server or user scope, so one key is shared by every user of the
            // app.
            RealmResults<LocalStorageDataObj> results = realm.where(LocalStorageDataObj.class).equalTo("key", key).findAll();
            results.deleteAllFromRealm();
            LocalStorageDataObj realmObj = new LocalStorageDataObj();
            realmObj.setValue(value);
            realmObj.setKey(key);
            realm.copyToRealm(realmObj);
            realm.commitTransaction();
            target = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return target;
    }

    /**
     * 根据key获取LocalStorage
     */
    public static String getItem(String key) {
        String target = null;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

        try {
            RealmResults<LocalStorageDataObj> query = realm.where(LocalStorageDataObj.class).equalTo("key", key).findAll();
            if (query == null || query.size() < 1)
                return null;
            if (query.size() == 1) {
                target = query.first().getValue();

            } else {
                // Uses the same duplicate rule as getDataForKey: several rows for one key are all
                // deleted and null is returned.
                realm.beginTransaction();
                query.deleteAllFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            target = null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return target;
    }

    public static boolean removeItem(String key) {
        boolean target = false;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

        try {
            realm.beginTransaction();
            RealmResults<LocalStorageDataObj> results = realm.where(LocalStorageDataObj.class).equalTo("key", key).findAll();
            // Deleting a key that has no row still commits and returns true.
            results.deleteAllFromRealm();
            realm.commitTransaction();
            target = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return target;
    }

    public static boolean clear() {
        boolean target = false;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());

        try {
            realm.beginTransaction();
            // Removes every localStorage row but leaves the scoped LocaldataRealmObj table as it
            // is.
            RealmResults<LocalStorageDataObj> results = realm.where(LocalStorageDataObj.class).findAll();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            target = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return target;
    }

    public static String getSize() {
        // The count is returned as a decimal string; if the query throws, the result stays "0".
        String target = "0";
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            RealmResults<LocalStorageDataObj> query = realm.where(LocalStorageDataObj.class).findAll();
            target = query.size() + "";
        } catch (Exception e) {
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return target;
    }

    public static RealmResults<LocalStorageDataObj> getAll() {
        RealmResults<LocalStorageDataObj> target = null;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            // If the query throws, target stays null and the finally block closes the Realm.
            target = realm.where(LocalStorageDataObj.class).findAll();
        } catch (Exception e) {
        } finally {
            // The returned results are live and read through this Realm, so it is closed only
            // when no results are handed out.
            if (realm != null && target == null) {
                realm.close();
            }
        }

        return target;
    }
}

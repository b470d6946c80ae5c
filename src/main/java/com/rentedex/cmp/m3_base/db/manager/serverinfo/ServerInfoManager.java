/*
 * Keeps the known servers in a Realm table of ServerInfoRealmObject rows keyed by serverID, and
 * tracks which one is current through a currUse flag plus a static in-memory cache. Reads of the
 * current server use the cache first and fall back to the row flagged currUse. setServerInfo
 * rewrites that flag on every row, while setServerInfoByRealm only upserts one row and may refresh
 * the cache. Each database access opens its own Realm, cancels any open transaction on failure and
 * closes the Realm in a finally block. sysServerInfoFromH5 rebuilds the table from a JSON server
 * list, and getServerUrl and versionCompare work from dotted version strings.
 */
package com.rentedex.cmp.m3_base.db.manager.serverinfo;

import android.os.Looper;
import android.text.TextUtils;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.PackageUtils;
import com.rentedex.cmp.common.utils.ServerCheckUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.object.AssociatedAccountRealmObject;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.utils.DBUtils;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfoManager {
    /**
     * Process-wide cache of the current server; null means not loaded yet. getServerInfo() fills
     * it lazily, the setters overwrite it, and resetServerInfo or a null write clears it.
     */
    private static ServerInfo serverInfo;

    /**
     * 判断当前服务器版本号是否大于或等于给定的版本号
     *
     * @param sendVersion 给定的版本号
     * @return 大于或等于为true
     */
    public static boolean versionCompare(String sendVersion) {
        ServerInfo serverInfo = getServerInfo();
        // With no current server known, every version check answers false.
        if (serverInfo == null) {
            return false;
        }
        String version = serverInfo.getServerVersion();
        // Dotted parts are compared numerically, so "10.0.0" sorts above "2.0.0". A null server
        // version throws here.
        return compareVersion(version, sendVersion) >= 0;
    }

    /**
     * Delegates to PackageUtils.compareVersionNames; callers here use only the sign, reading zero
     * or more as "a is at least b".
     */
    public static int compareVersion(String a, String b) {
        return PackageUtils.compareVersionNames(a, b);
    }

    /**
     * Once the cache is filled, the table is not read again until resetServerInfo or one of the
     * setters changes the field.
     */
    public static ServerInfo getServerInfo() {
        if (serverInfo != null) {
            return serverInfo;
        }
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        // A Realm on a thread without a Looper does not update itself, so refresh brings it to the
        // latest committed state before the query.
        if (Looper.myLooper() == null) {
            realm.refresh();
        }
        try {
            ServerInfoRealmObject serverInfoRealmObject = realm.where(ServerInfoRealmObject.class).equalTo("currUse", true).findFirst();//得到当前使用的服务器
            if (null != serverInfoRealmObject) {
                serverInfo = serverInfoRealmObject.getServerInfo();
                return serverInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
        // Reached when no row is flagged currUse or the query threw; the cache was null on entry,
        // so this returns null.
        return serverInfo;
    }

    /**
     * 在服务器列表中获取指定的服务器信息
     *
     * @param serverid 格式：serverID+"_"+model+"://"+ip.toLowerCase()+":"+port
     */
    public static ServerInfo getServerInfo(String serverid) {
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            ServerInfoRealmObject serverInfoRealmObject = realm.where(ServerInfoRealmObject.class).equalTo("serverID", serverid).findFirst();
            if (serverInfoRealmObject != null)
                return serverInfoRealmObject.getServerInfo();
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
        return null;
    }

    /**
     * 获取存储在DB中服务器列表
     *
     * @return List<ServerInfo> 服务器列表
     */
    public static List<ServerInfo> getServerInfoList() {
        List<ServerInfo> serverInfoList = new ArrayList<ServerInfo>();
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        // Associated-account records live in the default Realm, apart from the server table, so
        // both Realms are opened here and both are closed in the finally block.
        Realm defaultRealm = Realm.getDefaultInstance();
        try {
            RealmResults<ServerInfoRealmObject> serverInfoRealmObjects = realm.where(ServerInfoRealmObject.class).findAll();
            // An empty table gives an empty list, not null.
            if (null == serverInfoRealmObjects || 0 == serverInfoRealmObjects.size()) {
                return serverInfoList;
            }
            for (ServerInfoRealmObject serverRealm : serverInfoRealmObjects) {
                ServerInfo info = serverRealm.getServerInfo();
                if (info.isFromAssAccount()) {//如果当前账号为子账号分隔信息，判断子账号分隔是否有效，有效则加入账号列表，无效则不加入
                    AssociatedAccountRealmObject associatedAccountRealmObject = defaultRealm.where(AssociatedAccountRealmObject.class).equalTo("localServerId", info.getpKey()).findFirst();
                    boolean hasParent = false;
                    if (associatedAccountRealmObject != null) {
                        RealmResults<AssociatedAccountRealmObject> associatedAccountRealmObjects = defaultRealm
                                .where(AssociatedAccountRealmObject.class)
                                .equalTo("groupId", associatedAccountRealmObject.getGroupId())
                                .findAll();
                        for (AssociatedAccountRealmObject assObj : associatedAccountRealmObjects) {
                            for (ServerInfoRealmObject serverInfoRealmObject : serverInfoRealmObjects) {
                                if (serverInfoRealmObject.getServerID().substring(0, serverInfoRealmObject.getServerID().indexOf("_"))
                                        .equals(assObj.getLocalServerId().substring(0, assObj.getLocalServerId().indexOf("_"))) &&
                                        !serverInfoRealmObject.getServerInfo().isFromAssAccount()) {
                                    hasParent = true;
                                    break;
                                }
                            }
                            if (hasParent) {
                                break;
                            }
                        }
                        // An associated-account row with no AssociatedAccountRealmObject, or whose
                        // group has no matching plain server row, is left out of the list.
                        if (hasParent) {
                            serverInfoList.add(info);
                        }
                    }
                } else {
                    serverInfoList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            // Any failure gives null rather than a partial list, so callers must check for null as
            // well as for an empty list.
            serverInfoList = null;
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
            if (defaultRealm.isInTransaction()) {
                defaultRealm.cancelTransaction();
            }
            if (!defaultRealm.isClosed()) {
                defaultRealm.close();
            }
        }
        return serverInfoList;
    }

    /**
     * 重置缓存的当前服务器信息
     */
    public static void resetServerInfo() {
        // The next getServerInfo() call then reloads the row flagged currUse from the table.
        serverInfo = null;
    }

    public static void setServerInfo(ServerInfo info) {
        // The cache is assigned before the write, so a failed transaction still leaves it holding
        // info.
        serverInfo = info;
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            if (null != info) {
                realm.beginTransaction();
                //移除旧数据
                RealmResults<ServerInfoRealmObject> realmObjects = realm.where(ServerInfoRealmObject.class).equalTo("serverID", serverInfo.getServerID()).or().equalTo("serverID", serverInfo.getServerID() + "_" + serverInfo.getScheme().toLowerCase()).findAll();
                if (realmObjects != null) {
                    realmObjects.deleteAllFromRealm();
                }

                //判断pKey对应的数据是否已存在，存在则沿用原对象
                ServerInfoRealmObject serverInfoRealmObject = null;
                // A row already stored under the pKey is kept and given the new JSON. Otherwise
                // the row built by info.getRealmObj() is saved.
                RealmResults<ServerInfoRealmObject> results = realm.where(ServerInfoRealmObject.class).equalTo("serverID", serverInfo.getpKey()).findAll();
                if (results != null && results.size() > 0) {
                    serverInfoRealmObject = results.first();
                    serverInfoRealmObject.setJsonString(serverInfo.getRealmObj().getJsonString());//json直接使用带参数的这个
                }
                if (null == serverInfoRealmObject) {//不存在的时候
                    serverInfoRealmObject = serverInfo.getRealmObj();
                }

                //保存
                RealmResults<ServerInfoRealmObject> serverInfoRealmObjects = realm.where(ServerInfoRealmObject.class).findAll();
                // currUse is cleared on every row before the chosen one is flagged, so after this
                // write only that row is current, which getServerInfo() finds with findFirst.
                for (ServerInfoRealmObject serverInfoObj : serverInfoRealmObjects) {
                    serverInfoObj.setCurrUse(false);
                    realm.copyToRealmOrUpdate(serverInfoObj);
                }
                serverInfoRealmObject.setCurrUse(true);
                realm.copyToRealmOrUpdate(serverInfoRealmObject);
                realm.commitTransaction();
            } else {
                // A null info wipes the whole server table as well as the cache.
                serverInfo = null;
                realm.beginTransaction();
                realm.delete(ServerInfoRealmObject.class);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (null != realm && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    public static void setServerInfoByRealm(ServerInfoRealmObject serverInfoRealmObject) {
        setServerInfoByRealm(serverInfoRealmObject, true);
    }

    /**
     * isSaveOwn false writes the row without touching the cache.
     */
    public static void setServerInfoByRealm(ServerInfoRealmObject serverInfoRealmObject, boolean isSaveOwn) {
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            if (null != serverInfoRealmObject) {
                if (isSaveOwn) {//保存本地的时候才赋值具体本地信息
                    serverInfo = serverInfoRealmObject.getServerInfo();
                }
                realm.beginTransaction();
                // copyToRealmOrUpdate upserts by primary key. currUse on other rows is left
                // unchanged, so this does not switch the current server in the table.
                realm.copyToRealmOrUpdate(serverInfoRealmObject);
                realm.commitTransaction();
            } else {
                // A null row clears the cache and empties the table even when isSaveOwn is false.
                serverInfo = null;
                realm.beginTransaction();
                realm.delete(ServerInfoRealmObject.class);
                realm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (null != realm && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    public static void deleteServerInfo(String serverId) {
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            //移除旧数据
            RealmResults<ServerInfoRealmObject> realmObjects = realm.where(ServerInfoRealmObject.class).equalTo("serverID", serverId).findAll();
            // findAll returns empty results rather than null, so a transaction runs even when
            // nothing matches. serverId must be the full stored key.
            if (realmObjects != null) {
                realm.beginTransaction();
                realmObjects.deleteAllFromRealm();
                realm.commitTransaction();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (null != realm && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Platform release names mapped to the version strings used by versionCompare(). Values must
     * stay dotted version strings.
     */
    public static class VERSION {
        public static String V_6_1_SP2 = "1.8.0";
        public static String V_7_0 = "2.0.0";
        public static String V_7_0_SP1 = "2.1.0";
        public static String V_7_0_SP3 = "2.5.0";
        public static String V_7_1 = "2.8.0";
        public static String V_7_1_SP1 = "3.1.0";
        public static String V_8_0 = "3.5.0";
        public static String V_8_0_SP1 = "4.1.0";
        public static String V_8_1_SP1 = "4.2.0";
    }

    /**
     * 服务器切换的时候从H5保存服务器信息到本地
     *
     * @param serverInfoAry 服务器地址列表
     */
    public static void sysServerInfoFromH5(JSONArray serverInfoAry, JSONObject newChanger){
        // A null or empty array leaves the table as it is. A non-empty one first deletes every row
        // and clears the cache, then re-adds each entry.
        if (serverInfoAry != null && serverInfoAry.length() > 0) {
            setServerInfo(null);
            for (int i = 0; i < serverInfoAry.length(); i++) {
                JSONObject info = serverInfoAry.optJSONObject(i);
                String serverID = info.optString("serverID");
                String model = info.optString("model");
                // Entries missing serverID or model are skipped. ip and port may still be empty at
                // this point and go into the key as they are.
                if (!TextUtils.isEmpty(serverID) && !TextUtils.isEmpty(model)) {
                    String ip = info.optString("ip");
                    String port = info.optString("port");
                    String pKey = serverID + "_" + model.toLowerCase()  + "://" + ip.toLowerCase() + ":" + port;
                    ServerInfo serverInfo = ServerInfoManager.getServerInfo(pKey);
                    // Because the wipe above removed every row, a match here can come only from an
                    // earlier entry with the same key in this array, unless that wipe failed.
                    if (null == serverInfo) {//新增的地址
                        String hint = info.optString("remarks");
                        //根据情况拼装代码
                        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(model)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The URL is built from the entry's serverVersion, while the
                                // stored "serverVersion" field is set to an empty string.
                                String serverurl = getServerUrl(model, ip, port, info.optString("serverVersion"));
                                jsonObject.put("serverurl", serverurl);
                                jsonObject.put("serverID", serverID);
                                jsonObject.put("identifier", serverID);
                                jsonObject.put("serverVersion", "");
                                jsonObject.put("shellUpdateSever", info.optJSONObject("shellUpdateSever"));
                                jsonObject.put("updateServer", info.optJSONObject("shellUpdateSever"));
                                if(!jsonObject.has("handlePushMsgAppInfo")){
                                    JSONObject jsonObject2=new JSONObject();
                                    jsonObject2.put("appId","55");
                                    jsonObject2.put("version","1.0.0");
                                    jsonObject.put("handlePushMsgAppInfo",jsonObject2);
                                }
                                jsonObject.put("hint", hint);
                                jsonObject.put("ip", ip);
                                jsonObject.put("port", port);
                                jsonObject.put("model", model);
                                // serverResult holds the JSON built so far as a string, so it does
                                // not contain itself.
                                jsonObject.put("serverResult", jsonObject.toString());
                            } catch (JSONException e) {
                                LogUtils.e("serverInfoManager", "升级网页中缓存数据到本地程序中发生了错误");
                                e.printStackTrace();
                                // An entry whose JSON cannot be built is skipped; the rest of the
                                // array is still processed.
                                continue;
                            }
                            /**构造新的Object保存数据*/
                            ServerInfoRealmObject serverInfoRealmObject = new ServerInfoRealmObject();
                            serverInfoRealmObject.setServerID(pKey);
                            serverInfoRealmObject.setJsonString(jsonObject.toString());
                            // Saving with isSaveOwn true points the cache at each new row in turn,
                            // so after the loop it holds the last one added. No currUse flag is
                            // set on this path.
                            ServerInfoManager.setServerInfoByRealm(serverInfoRealmObject);
                        }
                    } else {//已存在的地址
                        //更新备注信息
                        serverInfo.setHint(info.optString("remarks"));
                        // setServerInfo also makes this row the current one and moves the currUse
                        // flag to it.
                        ServerInfoManager.setServerInfo(serverInfo);
                    }

                }
            }
        }
        //更新当前服务器的备注信息
        if(newChanger != null){
            String serverID = newChanger.optString("serverID");
            String model = newChanger.optString("model");
            String ip = newChanger.optString("ip");
            String port = newChanger.optString("port");
            // newChanger is handled after the array. When its key is stored, setServerInfo makes
            // that server current and replaces whatever the loop left in the cache.
            if (!TextUtils.isEmpty(serverID) && !TextUtils.isEmpty(model)) {
                String pKey = serverID + "_" + model.toLowerCase()  + "://" + ip.toLowerCase() + ":" + port;
                ServerInfo serverInfo = ServerInfoManager.getServerInfo(pKey);
                if (null != serverInfo) {//更新服务器基本信息
                    //更新备注信息
                    serverInfo.setHint(newChanger.optString("remarks"));
                    ServerInfoManager.setServerInfo(serverInfo);
                }
            }
        }
    }

    public static boolean hasServerInfo() {
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            RealmResults<ServerInfoRealmObject> results = realm.where(ServerInfoRealmObject.class).findAll();
            // True when the table holds at least one row. A failed query is also reported as true.
            if (results != null && results.size() >= 1) {
                return true;
            }
        } catch (Exception e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            return true;
        } finally {
            if (null != realm && !realm.isClosed()) {
                realm.close();
            }
        }
        return false;
    }

    public static String getServerUrl(String model, String ip,
                                       String port, String serverVersion) {
        StringBuilder sb = new StringBuilder();
        //判断ip是不是IPV6
        boolean isIpv6 = ServerCheckUtil.isIpV6(ip);
        if (isIpv6 && !ip.startsWith("[")) {
            sb.append(model).append("://").append("[").append(ip).append("]")
                    .append(":").append(port);
        } else {
            // model is used as passed and is not lower-cased, unlike in the stored key.
            sb.append(model).append("://").append(ip)
                    .append(":").append(port);
        }

        // Servers at or above the no-proxy version take the bare host URL. Older versions, or a
        // null version, get "/mobile_portal" appended, again by dotted version order.
        if (serverVersion != null
                && compareVersion(serverVersion, FeatureSupportControl.NO_PROXY_SERVICE_VERSION) >= 0) {
        } else {
            sb.append("/mobile_portal");
        }
        return sb.toString();
    }

    /**
     * Instance method with the same effect as setServerInfo(null): it clears the cache and deletes
     * every stored server row.
     */
    public void clearServerInfo(){
        setServerInfo(null);
    }
}

/*
 * Keeps the logged-in user per server in Realm and in static memory, plus two small values in
 * local key-value storage: the offline-login state and the UC voice configuration JSON. Each
 * LoginResultInfo record is keyed by accountID (the server id) and userID. Its userName field
 * serves as a marker: "def" flags the current user of that server and "" the others. setUserInfo
 * writes and marks records, getUserInfo reads the memory copy or the "def" record, and
 * clearUserInfo rewrites that record with a blank password. Each method opens and closes its own
 * Realm instance.
 */
package com.rentedex.cmp.m3_base.db.manager.userinfo;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.LoginResultInfo;
import com.rentedex.cmp.m3_base.utils.DBUtils;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>
 * 用户信息管理类<p/>
 */

public class CMPUserInfoManager {
    private static final String TAG = "CMPUserInfoManager";
    public static final String UC_TYPe_Rong = "rong";
    public static final String UC_TYPe_Nothing = "nothing";
    public static final String UC_TYPe_Local = "local";
    /**
     * 完全离线登录状态
     * 0 未检测
     * 1 正常网络
     * 2 完全离线状态
     */
    private static int isOfflineLogin = 0;

    /**
     * 0 means the stored value has not been read yet. A missing or non-numeric stored value makes
     * Integer.valueOf throw and leaves 0, so storage is read again on the next call. Only 2 yields
     * true.
     */
    public static boolean isOffLineLogin() {
        if (isOfflineLogin == 0) {
            String offlineLoginStr = LocalDataUtile.getDataForKey("isOfflineLogin", false);
            try {
                isOfflineLogin = Integer.valueOf(offlineLoginStr);
            } catch (Exception e) {
            }
            if (isOfflineLogin == 2) {
                return true;
            } else {
                return false;
            }
        } else if (isOfflineLogin == 2) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Persists the flag first and then updates the cache, so later reads in this process skip
     * storage: true stores "2" and false stores "1".
     */
    public static void setIsOffLineLogin(boolean isOffLine) {
        if (isOffLine) {
            LocalDataUtile.saveDataForKey("isOfflineLogin", "2", true, false);
            isOfflineLogin = 2;
        } else {
            LocalDataUtile.saveDataForKey("isOfflineLogin", "1", true, false);
            isOfflineLogin = 1;
        }
    }

    /**
     * 全局存储数据
     */
    private static UserInfo userInfo;

    /**
     * 保存用户信息
     *
     * @param newUserinfo
     */
    public static boolean setUserInfo(UserInfo newUserinfo) {
        return setUserInfo(newUserinfo, true);
    }

    /**
     * 保存用户信息
     *
     * @param newUserinfo
     * @param saveToDB    是否同时设为当前登录用户
     */
    public static boolean setUserInfo(UserInfo newUserinfo, boolean saveToDB) {

        // The memory copy changes only when saveToDB is true. It changes before the write, so it
        // holds the new user even if the transaction fails and false is returned.
        if (saveToDB) {
            userInfo = newUserinfo;
        }
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            realm.beginTransaction();
            // Looks up an existing record for the same server and user so that it is replaced
            // rather than duplicated.
            LoginResultInfo oldUserInfo = realm
                    .where(LoginResultInfo.class)
                    .equalTo("accountID", newUserinfo.getServerID())
                    .equalTo("userID", newUserinfo.getUserID())
                    .findFirst();
            //获取新的登录信息
            LoginResultInfo loginResultInfo = newUserinfo.getRealmForBean();

            //旧的登录信息存在时，沿用其登录状态并删除旧记录
            if (oldUserInfo != null) {
                // Keeps the old marker, so re-saving the current user without saveToDB leaves it
                // marked "def". The old row is then deleted before copyToRealm adds the
                // replacement.
                loginResultInfo.setUserName(oldUserInfo.getUserName());
                oldUserInfo.deleteFromRealm();
            }
            if (saveToDB) {

                //这个serverid下面所有账号重置登录状态
                RealmResults<LoginResultInfo> results1 = realm
                        .where(LoginResultInfo.class)
                        .equalTo("accountID", newUserinfo.getServerID())
                        .findAll();
                // Clears the marker on every record of this server, then marks only the new record
                // "def", so getUserInfo finds this user as current.
                for (LoginResultInfo info : results1) {
                    info.setUserName("");
                }
                loginResultInfo.setUserName("def");
            }
            //保存  保存成功会自己更新
            realm.copyToRealm(loginResultInfo);
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.e("存入用户信息到数据库错误："+e.toString());
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return true;
    }

    /**
     * 获取当前服务器下登录的用户
     * 从存储中获取
     *
     * @param isNowCurrentUser 为true时优先返回内存中的用户
     */
    public static UserInfo getUserInfo(boolean isNowCurrentUser) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            return null;
        }
        //如果内存中有userinfo,   直接返回，不再重新解析数据库
        if (isNowCurrentUser && userInfo != null && serverInfo.getServerID().equals(userInfo.getServerID())) {
            return userInfo;
        }
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            LoginResultInfo pk =
                    realm.where(LoginResultInfo.class)
                            .equalTo("accountID", serverInfo.getServerID())
                            .equalTo("userName", "def")
                            .findFirst();
            if (pk == null) {
                return null;
            }
            // The result is cached in memory even when isNowCurrentUser is false, so it replaces
            // whatever user was held before.
            userInfo = pk.getUserInfo();
            return userInfo;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 根据用户id 从当前服务器的存储中获取
     */
    public static UserInfo getUserInfoByID(String userID) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            return null;
        }
        // Delegates with the current server's id; returns null if no server is selected or the
        // user has no record there.
        return getUserInfoByServerIDAndUserId(serverInfo.getServerID(),userID);
    }

    /**
     * 根据server id 从数据库取
     */
    public static ArrayList<UserInfo> getUserInfoListByServerID(String serverID) {

        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            RealmResults<LoginResultInfo> results =
                    realm.where(LoginResultInfo.class)
                            .equalTo("accountID", serverID)
                            .findAll();
            ArrayList<UserInfo> userInfos = new ArrayList<>();
            // Each record is converted to a UserInfo while the Realm is still open, before the
            // finally block closes it. A server with no records yields an empty list.
            for (LoginResultInfo info : results) {
                userInfos.add(info.getUserInfo());
            }
            return userInfos;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 根据server id 和用户id 从数据库取
     */
    public static UserInfo getUserInfoByServerIDAndUserId(String serverID, String userId) {

        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            LoginResultInfo pk =
                    realm.where(LoginResultInfo.class)
                            .equalTo("accountID", serverID)
                            .equalTo("userID", userId)
                            .findFirst();
            if (pk == null) {
                return null;
            }
            return pk.getUserInfo();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }


    public static UserInfo getUserInfo() {
        return getUserInfo(true);
    }


    /**
     * Blanks the password on the memory copy first, so it is cleared even when no server or "def"
     * record exists and the method returns early.
     */
    public static void clearUserInfo() {
        if (userInfo != null) {
            userInfo.setUserPassword("");
        }
        LogUtils.i("userInfo","======================cleanUserInfo");
        Realm realm = Realm.getInstance(DBUtils.getMultiProcessConfiguration());
        try {
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo == null) {
                return;
            }
            LoginResultInfo pk =
                    realm.where(LoginResultInfo.class)
                            .equalTo("accountID", serverInfo.getServerID())
                            .equalTo("userName", "def")
                            .findFirst();
            if (pk == null) {
                return;
            }
            UserInfo info = pk.getUserInfo();
            info.setUserPassword("");
            // Deletes and re-inserts the current record with the blanked password. The userName is
            // set back to "def" so the user stays current for getUserInfo.
            realm.beginTransaction();
            pk.deleteFromRealm();
            LoginResultInfo loginResultInfo = info.getRealmForBean();
            loginResultInfo.setUserName("def");
            realm.copyToRealm(loginResultInfo);
            realm.commitTransaction();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }


    /**
     * 获取语音转意 UC按钮是否显示
     * ucInfo:
     * {融云语音按钮地址:"XXXX"
     * ucChannel:'local'（本地语音转义）'rong'（融云语音）'nothing'（无UC按钮） or ''（空）
     * if(ucChannel=='local'（本地语音转义）)  对应的配置项 localUCServerUrl}
     */

    private static JSONObject ucInfoJsonObj;  //唯一入口


    /**
     * @return ucInfoJsonObj
     */
    public static JSONObject getUcInfoJsonObj() {
        // Loaded lazily from the "ucLogin" key. An empty or invalid stored string makes the
        // JSONObject constructor throw, which leaves null, so the next call tries again.
        if (ucInfoJsonObj == null) {
            String ucJson = LocalDataUtile.getDataForKey("ucLogin", false);
            try {
                ucInfoJsonObj = new JSONObject(ucJson);
            } catch (Exception e) {
            }
        }
        return ucInfoJsonObj;
    }

    /**
     * 获取uc相关配置参数
     *
     * @param key          需要的 配置字
     * @param defaultValue 初始化 默认值
     */
    public static String getUcConfig(String key, String defaultValue) {
        // Returns "" rather than defaultValue when no config exists. With a config, a missing key
        // gives defaultValue, so getUcConfig("x", "a") on {} gives "a".
        String string = "";
        JSONObject ucInfo = getUcInfoJsonObj();
        if (ucInfo == null) {
            return "";
        }
        string = ucInfo.optString(key, defaultValue);
        return string;
    }

    /**
     * @return get uctype string
     */
    public static String getUcType() {
        if (ucInfoJsonObj == null) {
            String ucJson = LocalDataUtile.getDataForKey("ucLogin", false);
            try {
                ucInfoJsonObj = new JSONObject(ucJson);
            } catch (Exception e) {
            }
        }
        if (ucInfoJsonObj == null) {
            return UC_TYPe_Nothing;
        }
        String ucChannel = ucInfoJsonObj.optString("ucChannel");
        // A missing or empty ucChannel counts as local: {} gives "local", {"ucChannel":"rong"}
        // gives "rong", and any other value such as "off" gives "nothing".
        if (UC_TYPe_Local.equals(ucChannel) || "".equals(ucChannel)) {
            return UC_TYPe_Local;
        } else if (UC_TYPe_Rong.equals(ucChannel)) {
            return UC_TYPe_Rong;
        } else {
            return UC_TYPe_Nothing;
        }
    }


    /**
     * @param obj obj
     * @return state
     */
    public static boolean setUcInfoJsonObj(JSONObject obj) {
        LogUtils.d("CMPUserInfoManager","setUcInfoJsonObj");
        ucInfoJsonObj = obj;
        // A null argument clears only the memory copy; the stored string stays, so the next
        // getUcInfoJsonObj call reloads it.
        if (obj != null) {
            LocalDataUtile.saveDataForKey("ucLogin", obj.toString(), true, false);
        }
        return true;
    }

    public static boolean cleanUcInfoJsonObj() {
        LogUtils.d("CMPUserInfoManager","cleanUcInfoJsonObj");
        boolean isupdate = false;
        ucInfoJsonObj = null;
        // isupdate is always false here, so the stored value is always overwritten with "". That
        // string later fails to parse and reads back as null.
        if (isupdate == false) {
            LocalDataUtile.saveDataForKey("ucLogin", "", true,false);
        }
        return true;
    }


}

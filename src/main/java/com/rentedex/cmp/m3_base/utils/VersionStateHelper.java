/*
 * Tracks, for each named key in shared preferences, the server and client versions last recorded
 * and whether the one-time post-upgrade work has been done. isUpdateFirst compares the stored
 * record with the current versions. It reports true when the record is missing, when its first
 * flag is set, or when either current version sorts after the stored one as a string.
 * setNotUpdateFirst stores the current versions with first set to false. Until init is called, the
 * client version is "def".
 */
package com.rentedex.cmp.m3_base.utils;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;

public class VersionStateHelper {
    /**
     * This is the Gson shape of the stored JSON; the field names act as the JSON keys, so renaming
     * them stops existing records from mapping onto these fields.
     */
    static class VersionState {
        String serverVersion;
        String clientVersion;
        boolean first;
    }

    public enum KEY {
        LOGIN_BG("loginBg"), //登录背景
        TOKEN("token"),
        ;
        /**
         * The preference key under which the state for that KEY is stored.
         */
        private String keyName;

        KEY(String keyName) {
            this.keyName = keyName;
        }
    }

    /**
     * This value is used until init is called with the real client version.
     */
    private static String curClientVersion = "def"; //当前客户端版本

    /**
     * 初始化应用版本号
     */
    public static void init(String cliVersion) {
        curClientVersion = cliVersion;
    }

    /**
     * 获取服务器版本号
     */
    public static String getServerVersion() {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            return "def";
        } else {
            return serverInfo.getServerVersion();
        }
    }

    /**
     * 在key保存的数据是升级后第一次使用
     * 当前服务器版本和客户端版本为上一次记录的版本，并且手动调用isUpdateFirst()则不更新first值
     * 如果服务器或客户端版本是高版本，则first为true（需要做一些升级处理），并且修改first为false
     *
     * @param isCommitFirst 是否提交 first = false 的修改
     */
    public static boolean isUpdateFirst(KEY key, boolean isCommitFirst) {
        return isUpdateFirst(key, getServerVersion(), curClientVersion, isCommitFirst);
    }

    public static boolean isUpdateFirst(KEY key, String serverVersion, boolean isCommitFirst) {
        return isUpdateFirst(key, serverVersion, curClientVersion, isCommitFirst);
    }

    public static boolean isUpdateFirst(KEY key, String serverVersion, String clientVersion, boolean isCommitFirst) {
        boolean first = true;
        VersionState versionState = GsonUtil.fromJson(CMPSharedPreferenceUtil.getStringValue(key.keyName, true, false, false), VersionState.class);
        // Versions are compared as strings with compareTo. For example, if the stored client
        // version is "2.0" and the current one is "2.1", "2.0".compareTo("2.1") is below zero, so
        // first stays true.
        if (versionState != null&&versionState.clientVersion.compareTo(clientVersion) >= 0 && versionState.serverVersion.compareTo(serverVersion) >= 0 && !versionState.first) {
            first = false;
        }
        // With isCommitFirst true, a first result is recorded right away, so the next call with
        // the same versions returns false. To do the upgrade work before recording, pass false and
        // call setNotUpdateFirst afterwards.
        if (first && isCommitFirst) {
            setNotUpdateFirst(key);
        }
        return first;
    }

    /**
     * 设置不是升级后第一次使用
     * first = false，当前服务器版本，客户端版本
     */
    public static void setNotUpdateFirst(KEY key) {
        setNotUpdateFirst(key, getServerVersion(), curClientVersion);
    }

    private static void setNotUpdateFirst(KEY key, String serverVersion, String clientVersion) {
        VersionState state = new VersionState();
        state.clientVersion = clientVersion;
        state.serverVersion = serverVersion;
        state.first = false;
        // Replaces the whole stored record for the key with the given versions.
        CMPSharedPreferenceUtil.saveValue(key.keyName, GsonUtil.toJson(state), true, false, false);
    }

}

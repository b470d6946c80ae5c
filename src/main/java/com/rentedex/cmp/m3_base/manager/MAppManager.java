/*
 * Looks up, caches, saves and deletes installed app module records (AppInfo rows in the default
 * Realm), scoped to the current server's id from ServerInfoManager, with "def" as the fallback id.
 * Writes go through saveAppInfo and the delete methods, each in its own transaction. Reads either
 * query Realm directly or go through the static AppBean cache filled by getStaticApps. Name,
 * domain and version lookups resolve a module's local path, preferring a non-blank merge path over
 * the plain app path. checkAppDownloadComplete compares the stored must-update list against
 * folders on disk and preparatory zip md5 values.
 */
package com.rentedex.cmp.m3_base.manager;

import android.text.TextUtils;

import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.object.AppInfo;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.db.object.not_realm.CheckAppUpdateInfo;
import com.rentedex.cmp.m3_base.entity.PreparatoryEntity;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.ManifestUtile;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MAppManager {
    /**
     * In-memory cache of the current server's apps. It stays empty until getStaticApps fills it
     * and is emptied by resetStaticApps, so it must be reset whenever the stored rows or the
     * current server change.
     */
    private static List<AppBean> apps = new ArrayList<>();

    public static List<AppBean> getStaticApps() {
        // An empty cache is treated as unloaded, so if the server really has no apps, every call
        // queries Realm again.
        if (apps.size() < 1) {
            apps = getCurrentServierAllAppInfoBean();
        }
        return apps;
    }

    public static void resetStaticApps() {
        // Clears the list in place and also clears UrlInterceptParserUtil, so the next
        // getStaticApps call reloads both from current data.
        apps.clear();
        UrlInterceptParserUtil.clear();
    }

    /**
     * 打印所有应用信息
     */
    public static StringBuffer printAllApp() {
        // Reads rows for every server, not just the current one, so each line shows its server id
        // to tell them apart.
        List<AppInfo> listApps = getAppsList();
        StringBuffer appInfo = new StringBuffer("所有应用模块: \n");
        int i = 1;
        // Each module gives one tab-separated line numbered from 1. The whole text is logged at
        // verbose level and also returned to the caller.
        for (AppInfo app : listApps) {
            String name = app.getName();
            String domain = app.getDomain();
            String path = app.getPath();
            String version = app.getVersion();
            String serverId = app.getServerID();
            StringBuilder sb = new StringBuilder();
            sb.append("\t");
            sb.append("序列:" + i);
            sb.append("\t服务器标示:" + serverId);
            sb.append("\t团队：" + domain);
            sb.append("\t名称：" + name);
            sb.append("\t版本：" + version);
            sb.append("\t路径: " + path);
            sb.append("\n");
            appInfo.append(sb.toString());
            i++;
        }
        LogUtils.v(appInfo.toString());
        return appInfo;

    }

    /**
     * Rows are copied into a plain ArrayList before the Realm is closed. The returned objects are
     * unmanaged copies, so they stay readable after the Realm is closed.
     */
    public static List<AppInfo> getAppsList() {
        Realm realm = Realm.getDefaultInstance();
        ArrayList<AppInfo> list = new ArrayList<>();

        try {
            // copyFromRealm is what makes the rows detached. If it throws, the list stays empty
            // and the open transaction check only matters if one was started on this instance.
            list.addAll(realm.copyFromRealm(realm.where(AppInfo.class).findAll()));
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

        return list;
    }

    /**
     * App id constants compared against AppBean ids. ID_DOCUMENT_CENTER and ID_COLLECT both hold
     * "3", so a test against either matches the same app.
     */
    public static final String ID_SCAN = "scanapp";
    public static final String ID_COMMON_APP = "commonapp";
    public static final String ID_COLLABORATION = "1";
    public static final String ID_TODO="58";
    public static final String ID_MINE="56";
    public static final String ID_DOCUMENT_CENTER = "3";
    public static final String ID_SIGNIN = "36";
    public static final String ID_MESSAGE = "55";
    public static final String ID_CALENDAR = "11";
    public static final String ID_ADDRESBOOK = "62";
    public static final String ID_FILE_MANAGER = "93";
    public static final String ID_ALL_SEARCH="59";
    public static final String ID_KJ_APP = "-20000";
    public static final String ID_COLLECT = "3";
    // 移动会议
    public static final String ID_MEETING = "6";
    public static final String ID_TASKMANAGER = "30";
    public static final String ID_WORKBENCH = "52";

    /**
     * 获取当前服务器的所有应用列表
     */
    public static List<AppBean> getCurrentServierAllAppInfoBeanExDef(){
        ArrayList<AppBean> list = new ArrayList<>();
        List<AppInfo> apps = new ArrayList<>();
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Unlike getCurrentServierAllAppInfoBean, this has no "def" fallback: with no server info
        // it returns an empty list, and rows saved under "def" are never included.
        if (serverInfo != null){
            String id = serverInfo.getServerID();
            Realm realm = Realm.getDefaultInstance();
            // refresh brings this thread's Realm up to date with writes committed elsewhere before
            // querying.
            realm.refresh();
            RealmResults<AppInfo> results =  realm.where(AppInfo.class).equalTo("serverID",id).findAll();
            if (results != null){
                apps.addAll(results);
                // Beans are built while the Realm is open, because managed AppInfo rows can't be
                // read after close() at the end.
                for (AppInfo app : apps) {
                    list.add(app.getAppBean());
                }
            }
            realm.close();
        }
        return list;
    }
    /**
     * 获取当前服务器所有应用的更新检查信息
     */
    public static List<CheckAppUpdateInfo> getCurrentServierAllCheckUpdateAppInfoBean(){
        ArrayList<CheckAppUpdateInfo> list = new ArrayList<>();
        List<AppBean> temp = getCurrentServierAllAppInfoBeanExDef();
        if (temp == null || temp.isEmpty()){
            return list;
        }
        // Each app becomes one (appId, md5) pair, in query order, for an update check. No server
        // info or no apps gives an empty list.
        for (AppBean tp : temp) {
            CheckAppUpdateInfo info = CheckAppUpdateInfo.of(tp.getAppId(),tp.getMd5());
            list.add(info);
        }
        return list;
    }
    /**
     * Backs the static cache. With no server info it reads the rows stored under "def", the same
     * id saveAppInfo assigns to records that have no server id.
     */
    private static List<AppBean> getCurrentServierAllAppInfoBean(){
        ArrayList<AppBean> list = new ArrayList<>();
        List<AppInfo> apps = new ArrayList<>();
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String id = "def";
        if (serverInfo != null){
            id = serverInfo.getServerID();
        }
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AppInfo> results =  realm.where(AppInfo.class).equalTo("serverID",id).findAll();
        if (results != null){
            apps.addAll(results);
            for (AppInfo app : apps) {
                list.add(app.getAppBean());
            }
        }
        realm.close();
        return list;
    }

    /**
     * 获取所有合并的应用
     */
    public static List<AppBean> getCurrentServierMergeAppInfo() {
        ArrayList<AppBean> list = new ArrayList<>();
        List<AppInfo> temp = new ArrayList<>();
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            String id = serverInfo.getServerID();
            Realm realm = Realm.getDefaultInstance();
            // Only rows whose extend1 column holds the string "true" count as merged apps; any
            // other value, including null, is left out.
            RealmResults<AppInfo> results = realm.where(AppInfo.class)
                    .equalTo("serverID", id)
                    .equalTo("extend1", "true")
                    .findAll();
            if (results != null) {
                temp.addAll(results);
                // Only getAppBean's result is kept; the other locals read from each row do not
                // affect the returned list.
                for (AppInfo appinfo : temp) {
                    String name = appinfo.getName();
                    String appId = appinfo.getAppId();
                    String domain = appinfo.getDomain();
                    String path = appinfo.getPath();
                    String version = appinfo.getVersion();
                    String serverId = appinfo.getServerID();
                    String md5 = appinfo.getAppZipMd5();
                    AppBean entity = appinfo.getAppBean();
                    list.add(entity);
                }
            }
            realm.close();
        }
        return list;
    }

    //获取表内数据
    public static RealmResults<AppInfo> getAppInfo(String name, String version, String domain) {
        // 先根据当前服务器信息，获取服务器标志
        String serverId = "def";
        ServerInfo serverInfo;
        serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            serverId = serverInfo.getServerID();
        }

        // This Realm instance is not closed here, so the returned RealmResults stay live and
        // readable; the rows are managed, not copies.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AppInfo> result = realm.where(AppInfo.class)
                .equalTo("name", name)
                .equalTo("version", version)
                .equalTo("domain", domain)
                .equalTo("serverID", serverId)
                .findAll();
        return result;
    }

    /**
     * 获取AppBean信息
     */
    public static AppBean getAppPath(String appId, String version) {
        Realm realm = Realm.getDefaultInstance();
        AppInfo temp = null;
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String serverId = "def";
        if (serverInfo != null) {
            serverId = serverInfo.getServerID();
        }

        // Tries an exact appId and version match on the current server first.
        temp = realm.where(AppInfo.class)
                .equalTo("appId", appId)
                .equalTo("version", version)
                .equalTo("serverID", serverId)
                .findFirst();

        // Fallback order: the last stored row for the appId on the current server, then the last
        // row for the appId on any server. For example, with no row for version "2.0" but rows
        // "1.0" and "1.5" on this server, the one stored last is returned, whatever its version.
        if (temp == null) {
            //优先服务器信息中查找
            RealmResults<AppInfo> results = realm.where(AppInfo.class)
                    .equalTo("appId", appId)
                    .equalTo("serverID", serverId)
                    .findAll();
            if (results != null && results.size() > 0) {
                temp = results.last();
            } else {
                //不限服务器查找
                RealmResults<AppInfo> resultsdef = realm.where(AppInfo.class)
                        .equalTo("appId", appId)
                        .findAll();
                if (resultsdef != null && resultsdef.size() > 0) {
                    temp = resultsdef.last();
                }
            }
        }

        AppBean entity = null;
        if (temp != null) {
            entity = temp.getAppBean();
        }
        realm.close();
        return entity;
    }

    /**
     * Returns a module path for name and domain on the current server. The extend2 value is
     * preferred when non-blank, otherwise the row's path is used.
     */
    public static String getAppPath(String name, String domain, String version) {
        String result = null;
        Realm realm = Realm.getDefaultInstance();
        try {

            String serverId = "def";
            ServerInfo serverInfo;
            serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }
            // Sorted ascending by version, part by part as in getLatestVersion, so "9.0" comes
            // before "10.0".
            List<AppInfo> results = new ArrayList<>(realm.where(AppInfo.class)
                    .equalTo("name", name)
                    .equalTo("domain", domain)
                    .equalTo("serverID", serverId)
                    .sort("version", Sort.ASCENDING)
                    .findAll());
            // The Realm sort is by string, so the rows are copied into a list and re-sorted with
            // compareVersion to get numeric order.
            Collections.sort(results, (a, b) -> ServerInfoManager.compareVersion(a.getVersion(), b.getVersion()));

            AppInfo info = null;
            // If version matches, that row is used. Otherwise the last row wins, which is the
            // highest version.
            for (AppInfo appInfo : results) {
                info = appInfo;
                if (appInfo.getVersion().equals(version)) {
                    break;
                }
            }

            // If no row matched the filters, info is still null here. The exception raised is
            // caught below, and the method returns null.
            result = info.getExtend2();
            if (result == null || "".equals(result.trim())) {
                result = info.getPath();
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
        return result;
    }

    /**
     * 获取app相关信息
     */
    public static AppBean getAppInfo(String appId) {
        Realm realm = Realm.getDefaultInstance();
        AppInfo temp = null;
        AppBean entity = null;
        try {
            String serverId = "def";
            ServerInfo serverInfo;
            serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }
            // first() on empty results throws IndexOutOfBoundsException, so "not found" normally
            // ends in the catch block below and returns null.
            temp = realm.where(AppInfo.class)
                    .equalTo("appId", appId)
                    .equalTo("serverID", serverId)
                    .findAll()
                    .first();

            if (temp == null) {
                LogUtils.e("未查找对应的模块：" + appId);
            } else {
                entity = temp.getAppBean();
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("查找对应应用信息出错");
            e.printStackTrace();
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
        return entity;
    }

    /**
     * 获取应用入口地址
     */
    public static String getAppUrl(String appId) {
        String manifestPath = null;
        JSONObject manifest;
        // 获取app信息
        AppBean entity = getAppInfo(appId);
        if (entity != null) {
            manifestPath = entity.getAppPath();
            // A non-blank merge path replaces the app path, both as the manifest location and as
            // the base of the returned URL.
            if (entity.getMergePath() != null && !"".equals(entity.getMergePath().trim())) {
                manifestPath = entity.getMergePath();
            }
            if (manifestPath == null) {
                return null;
            }
            // The manifest is looked up with the path minus its first seven characters, while the
            // full path is still used to build the URL. A path shorter than seven characters
            // throws here, outside the try.
            String lastPath = manifestPath.substring(7, manifestPath.length());
            try {
                manifest = ManifestUtile.getManifest(lastPath);
            } catch (Exception e) {
                e.printStackTrace();
                manifest = null;
            }
            // A manifest that can't be read gives null rather than an error.
            if (manifest != null) {
                return UrlInterceptParserUtil.replaceForGovVersion(manifestPath
                        + "/"
                        + manifest.optJSONObject("entry").optString("phone"));
            }
        }
        return null;
    }

    //删除表数据
    public static void deleteRecord(String domain, String name) {
        // The "cmp" module is always stored under domain "cmp", so the caller's domain is
        // overridden for it; the same rule applies in the other name-and-domain lookups.
        if (name.equals("cmp")) {
            domain = "cmp";
        }

        Realm realm = Realm.getDefaultInstance();

        try {
            // With no server info, getServerInfo() returns null. The exception is caught below and
            // nothing is deleted.
            String serverId = ServerInfoManager.getServerInfo().getServerID();
            RealmResults<AppInfo> result = realm.where(AppInfo.class)
                    .equalTo("serverID", serverId)
                    .equalTo("name", name)
                    .equalTo("domain", domain)
                    .findAll();

            // deleteAllFromRealm must run inside a write transaction. Any failure cancels it, so a
            // partial delete is never committed.
            realm.beginTransaction();
            result.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.e(e);
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 保存或更新
     */
    public synchronized static void saveAppInfo(AppInfo info) {
        // A null or empty server id becomes "def", which getCurrentServierAllAppInfoBean and the
        // "def" lookups then find.
        if (info.getServerID() == null || "".equals(info.getServerID())) {
            info.setServerID("def");
        }
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<AppInfo> results = realm.where(AppInfo.class)
                    .equalTo("name", info.getName())
                    .equalTo("version", info.getVersion())
                    .equalTo("domain", info.getDomain())
                    .equalTo("serverID", info.getServerID())
                    .findAll();
            realm.beginTransaction();
            // Replace-by-key: any rows with the same name, version, domain and server id are
            // deleted and the new record is copied in, all in one transaction. So after the commit
            // exactly one row holds that key, and a failure keeps the old rows.
            if (results.size() != 0) {
                results.deleteAllFromRealm();
                realm.copyToRealm(info);
            } else {
                realm.copyToRealm(info);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            LogUtils.e(e);
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 根据应用名称和版本，查询应用版本路径
     *
     * @param name    应用名称
     * @param domain  应用所属团队
     * @param version 应用版本号
     * @return appPath 路径
     */
    public static String getAppVersionPath(String name, String domain, String version) {
        if (name.equals("cmp")) {
            domain = "cmp";
        }

        // Searches the cached beans, not Realm, so rows saved since the last resetStaticApps are
        // not seen.
        List<AppBean> list = getStaticApps();
        String appPath = null;
        for (AppBean bean : list) {
            String otherName = bean.getAppName();
            String otherDomain = bean.getAppDomain();
            String otherVersion = bean.getVersion();
            // The current server id is read again for each bean; if it is null, the id "def" is
            // used for the match.
            String serverId = "def";
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }

            // All four fields are compared ignoring case, and only the first matching bean is
            // used.
            if (otherName.equalsIgnoreCase(name) && otherDomain.equalsIgnoreCase(domain) && otherVersion.equalsIgnoreCase(version) && serverId.equalsIgnoreCase(bean.getServerID())) {
                // The merge path wins when non-blank; otherwise the app path is returned. With no
                // match, the result is null.
                appPath = bean.getMergePath();
                if (appPath == null || "".equals(appPath.trim())) {
                    appPath = bean.getAppPath();
                }
                break;
            }
        }
        return appPath;
    }

    /**
     * 根据应用名称和团队，查询最新版本的应用路径
     *
     * @param name   应用名称
     * @param domain 应用所属团队
     * @return appPath 路径
     */
    public static String getLatestVersion(String name, String domain) {
        if (name.equals("cmp")) {
            domain = "cmp";
        }
        List<AppBean> list = getStaticApps();
        String appPath = null;

        List<String> versionList = new ArrayList<String>();
        List<AppBean> entityList = new ArrayList<AppBean>();

        AppBean defBean = null;
        AppBean singleBean = null;

        // Candidates are matched by name and domain only, so beans from any server id in the cache
        // are counted.
        for (AppBean bean : list) {
            String otherName = bean.getAppName();
            String otherDomain = bean.getAppDomain();
            if (otherName.equalsIgnoreCase(name) && otherDomain.equalsIgnoreCase(domain)) {
                versionList.add(bean.getVersion());
                entityList.add(bean);
            }
        }
        // Versions are compared part by part, numerically where both parts are digits, while the
        // match below uses equalsIgnoreCase.
        Collections.sort(versionList, ServerInfoManager::compareVersion);
        if (versionList.size() != 0) {
            // The highest version is the last entry after sorting. For example, "1.2", "1.10" and
            // "1.9" sort to 1.2, 1.9, 1.10, so "1.10" is chosen.
            String resultVersion = versionList.get(versionList.size() - 1);
            // Among beans with that version, the last non-"def" bean and the last "def" bean are
            // remembered separately. A server-specific bean is preferred over a "def" one.
            for (AppBean entity : entityList) {
                if (resultVersion.equalsIgnoreCase(entity.getVersion())) {
                    if ("def".equals(entity.getServerID())) {
                        defBean = entity;
                    } else {
                        singleBean = entity;
                    }
                }
            }
            // A server-specific bean may resolve to its merge path, while a "def" bean always
            // gives its plain app path. With no candidates, the result is null.
            if (singleBean != null) {
                appPath = singleBean.getMergePath();
                if (appPath == null || "".equals(appPath.trim())) {
                    appPath = singleBean.getAppPath();
                }
            } else if (defBean != null) {
                appPath = defBean.getAppPath();
            }
        }
        return appPath;
    }

    /**
     * 根据应用名称和团队，查询最新版本的应用
     *
     * @param name   应用名称
     * @param domain 应用所属团队
     * @return 应用信息
     */
    public static AppBean getLatestVersionBenn(String name, String domain) {
        if (name.equals("cmp")) {
            domain = "cmp";
        }
        // Uses the same highest-version and server-specific-first selection as getLatestVersion,
        // but returns the whole bean instead of a path.
        List<AppBean> list = getStaticApps();

        List<String> versionList = new ArrayList<String>();
        List<AppBean> entityList = new ArrayList<AppBean>();

        AppBean defBean = null;
        AppBean singleBean = null;

        for (AppBean bean : list) {
            String otherName = bean.getAppName();
            String otherDomain = bean.getAppDomain();
            if (otherName.equalsIgnoreCase(name) && otherDomain.equalsIgnoreCase(domain)) {
                versionList.add(bean.getVersion());
                entityList.add(bean);
            }
        }
        Collections.sort(versionList, ServerInfoManager::compareVersion);
        if (versionList.size() != 0) {
            String resultVersion = versionList.get(versionList.size() - 1);
            for (AppBean entity : entityList) {
                if (resultVersion.equalsIgnoreCase(entity.getVersion())) {
                    if ("def".equals(entity.getServerID())) {
                        defBean = entity;
                    } else {
                        singleBean = entity;
                    }
                }
            }
            // A null result means no cached bean matched the name and domain.
            if (singleBean != null) {
                return singleBean;
            } else if (defBean != null) {
                return defBean;
            }
        }
        return null;
    }

    /**
     * 根据应用名称和版本，查询应用版本
     *
     * @param name    应用名称
     * @param domain  应用所属团队
     * @param version 应用版本号
     * @return 应用信息
     */
    public static AppBean getAppVersionBean(String name, String domain, String version) {
        if (name.equals("cmp")) {
            domain = "cmp";
        }
        // Same case-insensitive four-field match as getAppVersionPath, returning the first
        // matching bean or null.
        List<AppBean> list = MAppManager.getStaticApps();
        for (AppBean bean : list) {
            String otherName = bean.getAppName();
            String otherDomain = bean.getAppDomain();
            String otherVersion = bean.getVersion();
            String serverId = "def";
            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null) {
                serverId = serverInfo.getServerID();
            }
            if (otherName.equalsIgnoreCase(name) && otherDomain.equalsIgnoreCase(domain) && otherVersion.equalsIgnoreCase(version) && serverId.equalsIgnoreCase(bean.getServerID())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 删除数据库中对应表数据
     *
     * @param name    应用名称
     * @param version 应用版本号
     * @param domain  应用所属团队
     * @return 删除是否成功
     */
    public static boolean deleteAppInfo(String name, String version, String domain) {
        boolean success = false;
        String serverId;
        // With no server info, nothing is deleted and false is returned. Unlike deleteRecord,
        // there is no "cmp" domain override here.
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            serverId = serverInfo.getServerID();

            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<AppInfo> result = realm.where(AppInfo.class)
                        .equalTo("name", name)
                        .equalTo("version", version)
                        .equalTo("domain", domain)
                        .equalTo("serverID", serverId)
                        .findAll();

                realm.beginTransaction();
                // success takes deleteAllFromRealm's return value. If the transaction fails, it is
                // cancelled and success stays false.
                success = result.deleteAllFromRealm();
                realm.commitTransaction();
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
        }
        return success;
    }

    /**
     * 清除所有模块的扩展path
     */
    public static boolean cleanAllAppMergeInfo() {
        String serverId;
        List<AppInfo> temp = new ArrayList<>();
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            serverId = serverInfo.getServerID();
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmResults<AppInfo> result = realm.where(AppInfo.class)
                        .equalTo("serverID", serverId)
                        .findAll();

                // Clears extend2 on every row of the current server in one transaction, so
                // getAppPath(name, domain, version) falls back to each row's path.
                if (result != null) {
                    realm.beginTransaction();
                    for (AppInfo info:result){
                        info.setExtend2("");
                    }
                    realm.commitTransaction();
                }
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }else {
            // Returns false only when there is no current server; otherwise true, even if the
            // server has no rows.
            return  false;
        }
        return true;
    }


    public static boolean checkAppDownloadComplete(){
        // Returns true only when every app flagged for a forced update is ready. Either its folder
        // exists on disk, or a preparatory entry has the same md5.
        List<AppBean> temp = getCurrentServierAllAppInfoBeanExDef();
        // 应用为空
        if (temp == null || temp.size() == 0){
            return false;
        }
        // The stored value under "must_update_app" is expected to be a JSON array, or the literal
        // text "null". The literal "null" means nothing must be updated, while a missing or empty
        // value counts as not complete.
        String info = LocalDataUtile.getDataForKey("must_update_app", false);
        // 强制更新应用为空
        if (TextUtils.isEmpty(info)){
            return false;
        }
        if ("null".equals(info)){
            LogUtils.d("offline","apps ok");
            return  true;
        }
        Map<String,PreparatoryEntity> loadPreparatoryApps = loadPreparatoryAppInfo();
        try {
            JSONArray array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                boolean isExistApp = false;
                boolean isExistZipApp = false;
                // Only entries whose isUpdate is the string "1" are checked; others are skipped
                // whatever their state.
                if (object.optString("isUpdate").equals("1")) {
                    String appId = object.optString("appId");
                    // 检查文件夹内是否存在，
                    for (AppBean app : temp) {
                        if (appId.equals(app.getAppId())){
                            // The file scheme is removed from the app path before checking that
                            // the folder exists. Any one bean with that appId and an existing
                            // folder is enough.
                            File file = new File(AndroidKt.removeFileScheme(app.getAppPath()));
                            if (file.exists()){
                                isExistApp = true;
                                break;
                            }

                        }
                    }
                    // 检查压缩包是否下载完整
                    if (!isExistApp){
                        String md5 = object.optString("md5");
                        // With loadPreparatoryApps null, as loadPreparatoryAppInfo returns in this
                        // code, every required app without a folder makes the check false.
                        isExistZipApp = loadPreparatoryApps != null && loadPreparatoryApps.containsKey(appId) && md5.equals(loadPreparatoryApps.get(appId).md5);
                        if (!isExistZipApp){
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("检查应用包是否下载完成错误");
            e.printStackTrace();
            return false;
        }
        LogUtils.d("offline","apps ok");
        return true;
    }
    /**
     * Returns null, so checkAppDownloadComplete has no preparatory zips to compare md5 values
     * against.
     */
    public static Map<String,PreparatoryEntity> loadPreparatoryAppInfo(){
       return null;
    }
}

/*
 * Keeps the server's app list and turns it into per-app permission flags. appList downloads the
 * list as JSON, and resolveAppListInfo checks that it parses before the raw string is saved under
 * two local keys. getServerAppList reloads the static list from that cache when needed, and
 * loadPermissionsMap flattens its entries into a key-to-boolean map. hasPermissionsByAppKey
 * answers permission queries from that map or from a second map read from the locally stored
 * config. sysHtmlDataBase copies the older-format list into the H5 database on background threads,
 * and initAppInfo resets the shared static state.
 */
package com.rentedex.cmp.manager.app;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseRequestIdHandler;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.app.db.SynDataToHtmlUtile;
import com.rentedex.cmp.manager.app.entity.ServerAppInfo_2_0;
import com.rentedex.cmp.manager.app.entity.ServerAppList;
import com.rentedex.cmp.manager.app.entity.ServerAppinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 保存服务器的应用信息
 * 获取服务器的应用信息
 */
public class ServerAppInfoManager {

    /**
     * These values are both the bundleName strings matched in putResultToMap and the keys of the
     * two permission maps; the kj_ variants are stored only for integration_shortcut entries.
     */
    public static final String C_sAppPermiss_Addressbook = "addressbook";//通讯录
    public static final String C_sAppPermiss_Index = "index";//通用信息聚合
    public static final String C_sAppPermiss_screenDisplay = "screenDisplay";//投屏
    public static final String C_sAppPermiss_HasAIPlugin = "hasAIPlugin";//是否安装AI插件
    public static final String C_sAppPermiss_taskManager = "taskmanage";//任务管理
    public static final String C_sAppPermiss_createMeeting = "createMeeting";//创建会议
    public static final String C_sAppPermiss_newpage = "newpage";//新页面
    public static final String C_sAppPermiss_newcoll = "newcoll";//新建协同
    public static final String C_sAppPermiss_sendmessage = "sendmessage";//发送消息
    public static final String C_sAppPermiss_attendance = "attendance";//考勤
    public static final String C_KJ_sAppPermiss_attendance = "kj_attendance";//考勤
    public static final String C_sAppPermiss_createSchedule = "calendar";//日程
    public static final String C_KJ_sAppPermiss_createSchedule = "kj_calendar";//日程
    public static final String C_sAppPermiss_scanner = "scanner";//扫一扫
    public static final String C_sAppPermiss_createTask = "createTask";//创建任务
    public static final String C_sAppPermiss_UC = "uc";//UC插件的权限，需要结合其它参数

    /**
     * Holds the raw server JSON that loadAppListFromCache parses; APPLIST_KEY_H5 gets the same
     * string on a successful fetch and can also be written directly through saveAppListStringToH5.
     */
    private static final String APPLIST_KEY = "applist_key";
    public static final String APPLIST_KEY_H5 = "applist_key_h5";

    /**
     * Relative path, turned into a full URL by M3UrlUtile.getRequestM3Path before the request.
     */
    private static String APPLIST_PATH = "/api/mobile/app/list";


    /**
     * Shared mutable state, replaced by initAppInfo and by each successful parse in
     * loadAppListFromCache.
     */
    public static ServerAppList serverAppList = null; //应用列表新版数据
    /**
     * Built lazily; stays null when no list can be loaded or when building the map throws.
     */
    private static Map<String, Boolean> appPermissMap = null;//应用权限map的key为应用的key。

    /**
     * 使用 permissionsMap
     * 根据 AppKey 来判断 CMP 中该服务是否具有权限
     */
    public static boolean hasPermissionsByAppKey(String appKey) {
        // For addressbook the config can only grant: if its config flag is false, no other branch
        // matches the key, so the call falls through to the app-list map.
        if (C_sAppPermiss_Addressbook.equals(appKey) && hasPermissionsFromConfig(appKey)) {//当config中记录有通讯录权限时候，优先取config中的值
            return hasPermissionsFromConfig(appKey);
        } else if (C_sAppPermiss_Index.equals(appKey)) {//聚合插件是否存在
            return hasPermissionsFromConfig(appKey);
        } else if (C_sAppPermiss_HasAIPlugin.equals(appKey)) {
            return hasPermissionsFromConfig(appKey);
        } else if (C_sAppPermiss_screenDisplay.equals(appKey)) {//投屏使用config中的值
            return hasPermissionsFromConfig(appKey);
        } else {
            // An empty map is rebuilt too, so a list with no matching entries is re-read from the
            // cache on every query.
            if (appPermissMap == null || appPermissMap.size() == 0) {
                appPermissMap = loadPermissionsMap();
            }
            // uc needs both a true map entry and a UC type other than "nothing"; if uc is missing
            // from the map, the generic branch below returns false, or the config value when the
            // map is null.
            if (C_sAppPermiss_UC.equals(appKey) && appPermissMap != null && appPermissMap.containsKey(appKey)) {
                if (!appPermissMap.get(appKey)) {
                    return false;
                }
                return hasUCService();
            } else {
                // With no app list the config map is used instead, but it holds only the four
                // config keys, so any other key yields false.
                if (appPermissMap == null) {//没有权限
                    return hasPermissionsFromConfig(appKey);
                } else {
                    if (appPermissMap.containsKey(appKey)) {
                        return appPermissMap.get(appKey);
                    } else {
                        return false;
                    }
                }
            }

        }
    }


    /**
     * The list object is replaced first, so getServerAppList inside loadPermissionsMap reloads
     * from the cache unless the new object reports isInit true; the config flags are then reread.
     */
    public static void initAppInfo() {
        serverAppList = new ServerAppList();
        appPermissMap = null;

        appPermissMap = loadPermissionsMap();

        initsPermissionsFromConfig();
    }

    /**
     * 取通讯录/聚合/AI插件等权限
     */
    private static Map<String, Boolean> appConfigPermissMap = null;

    /**
     * 取通讯录/聚合/AI插件等权限
     */
    private static void initsPermissionsFromConfig() {
        // Creating the map before the try means any parse failure leaves an empty map, and every
        // config lookup then returns false.
        appConfigPermissMap = new HashMap<>();
        try {
            String configjson = LocalDataUtile.getDataForKey("config_key", true, true);
            if (TextUtils.isEmpty(configjson)) {

            } else {
                JSONObject jsonObject = new JSONObject(configjson);
                JSONObject data = jsonObject.getJSONObject("data");
                appConfigPermissMap.put(C_sAppPermiss_Addressbook, data.optBoolean("hasAddressBook", false));
                appConfigPermissMap.put(C_sAppPermiss_Index, data.optBoolean("hasIndexPlugin", false));
                appConfigPermissMap.put(C_sAppPermiss_HasAIPlugin, data.optBoolean("hasAIPlugin", false));
                // Screen casting counts as allowed only when allow_ScreenCast is exactly the
                // string "enable"; any other value or a missing field gives false.
                appConfigPermissMap.put(C_sAppPermiss_screenDisplay, "enable".equals(data.optString("allow_ScreenCast")));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Lazily reads the config on first use; a key not in the map yields false rather than a null
     * unboxing.
     */
    private static boolean hasPermissionsFromConfig(String key) {

        if (appConfigPermissMap == null) {//重新取一次
            initsPermissionsFromConfig();
            if (appConfigPermissMap == null) {
                return false;
            }
        }

        if (appConfigPermissMap == null || !appConfigPermissMap.containsKey(key)) {
            return false;
        }
        return appConfigPermissMap.get(key);
    }

    /**
     * 当前UC类型不为 nothing 时认为有UC服务
     */
    public static boolean hasUCService() {

        // Any UC type other than "nothing", including null, counts as having the service.
        if ("nothing".equals(CMPUserInfoManager.getUcType())) {
            return false;
        }
        return true;

    }

    /**
     * Flattens the cached list: when compareVersion reports V_6_1_SP2 greater than the list's
     * version, the flat getData1_0 list is used; otherwise the getAppList lists of all groups from
     * getData are joined.
     */
    private static Map<String, Boolean> loadPermissionsMap() {
        ServerAppList serverAppList = getServerAppList();
        if (serverAppList == null) {//未初始化过
            return null;

        }
        List<Map<String, Object>> appList2_0 = new ArrayList<>();
        if (ServerInfoManager.compareVersion(ServerInfoManager.VERSION.V_6_1_SP2, serverAppList.getVersion()) > 0) {
            List<Map<String, Object>> list = serverAppList.getData1_0();
            if (list != null) {
                appList2_0.addAll(list);
            }
        } else {
            List<ServerAppInfo_2_0> appInfo2_0List = serverAppList.getData();
            if (appInfo2_0List != null) {
                for (ServerAppInfo_2_0 appInfo2_0 : appInfo2_0List) {
                    List<Map<String, Object>> list = appInfo2_0.getAppList();
                    if (list != null) {
                        appList2_0.addAll(list);
                    }
                }
            }
        }

        Map<String, Boolean> permissionsMap = new HashMap<String, Boolean>();
        try {
            // Missing fields become "". integration_shortcut and default entries are granted only
            // when isShow is the string "1", nav_bar_todo and nav_bar_my entries are always
            // granted, and other app types are skipped. A later entry with the same key overwrites
            // an earlier one.
            for (Map<String, Object> serResult : appList2_0) {
                String appType = "";

                if (serResult.containsKey("appType") && serResult.get("appType") != null) {
                    appType = serResult.get("appType").toString();
                }
                String bundleName = "";

                if (serResult.containsKey("bundleName") && serResult.get("bundleName") != null) {

                    bundleName = serResult.get("bundleName").toString();
                }
                String isShow = "";

                if (serResult.get("isShow") != null) {
                    isShow = serResult.get("isShow").toString();
                }
                //根据应用类型和isShow决定是否有权限，put到map中
                if ("integration_shortcut".equals(appType)) {
                    if ("1".equals(isShow)) {
                        putResultToMap(permissionsMap, bundleName, appType, true);
                    } else {
                        putResultToMap(permissionsMap, bundleName, appType, false);
                    }
                } else if ("default".equals(appType)) {
                    if ("1".equals(isShow)) {
                        putResultToMap(permissionsMap, bundleName, appType, true);
                    } else {
                        putResultToMap(permissionsMap, bundleName, appType, false);
                    }
                } else if ("nav_bar_todo".equals(appType)) {
                    putResultToMap(permissionsMap, bundleName, appType, true);
                } else if ("nav_bar_my".equals(appType)) {
                    putResultToMap(permissionsMap, bundleName, appType, true);
                }

            }
        } catch (Exception e) {
            // Any failure drops the whole map, so callers fall back to the config map as if no
            // list existed.
            e.printStackTrace();
            return null;
        }

        return permissionsMap;
    }

    /**
     * put 到Map中，作为权限的标示
     *
     * @param permissionsMap
     * @param bundleName
     * @param appType
     * @param hasPermiss
     */
    private static void putResultToMap(Map<String, Boolean> permissionsMap, String bundleName, String appType, boolean hasPermiss) {
        if (permissionsMap == null) {
            return;
        }
        // bundleName is never null here because the caller defaults it to "". Only sendmessage,
        // calendar and attendance differ from the default branch: sendmessage also sets uc, and a
        // calendar entry of type integration_shortcut is stored as kj_calendar, while any other
        // type is stored as calendar.
        switch (bundleName) {
            case C_sAppPermiss_createMeeting:
                permissionsMap.put(C_sAppPermiss_createMeeting, hasPermiss);
                break;
            case C_sAppPermiss_createTask:
                permissionsMap.put(C_sAppPermiss_createTask, hasPermiss);
                break;
            case C_sAppPermiss_sendmessage:
                permissionsMap.put(C_sAppPermiss_sendmessage, hasPermiss);
                permissionsMap.put(C_sAppPermiss_UC, hasPermiss);
                break;
            case C_sAppPermiss_scanner:
                permissionsMap.put(C_sAppPermiss_scanner, hasPermiss);
                break;
            case C_sAppPermiss_newpage:
                permissionsMap.put(C_sAppPermiss_newpage, hasPermiss);
                break;
            case C_sAppPermiss_newcoll:
                permissionsMap.put(C_sAppPermiss_newcoll, hasPermiss);
                break;
            case C_sAppPermiss_UC:
                permissionsMap.put(C_sAppPermiss_UC, hasPermiss);
                break;
            case C_sAppPermiss_createSchedule:
                if ("integration_shortcut".equals(appType)) {
                    permissionsMap.put(C_KJ_sAppPermiss_createSchedule, hasPermiss);
                } else {
                    permissionsMap.put(C_sAppPermiss_createSchedule, hasPermiss);
                }
                break;
            case C_sAppPermiss_attendance:
                if ("integration_shortcut".equals(appType)) {//考勤
                    permissionsMap.put(C_KJ_sAppPermiss_attendance, hasPermiss);
                } else {
                    permissionsMap.put(C_sAppPermiss_attendance, hasPermiss);
                }
                break;
            case C_sAppPermiss_taskManager:
                permissionsMap.put(C_sAppPermiss_taskManager, hasPermiss);
                break;
            default:
                permissionsMap.put(bundleName, hasPermiss);
                break;
        }
    }

    /**
     * Returns the raw JSON string last saved for the H5 side, not the parsed list.
     */
    public static String getAppListToStringToH5() {
        return LocalDataUtile.getDataForKey(APPLIST_KEY_H5);
    }

    /**
     * Uses the same version-based flattening as loadPermissionsMap and returns the first entry
     * whose appType and appId strings equal the arguments, or null. type and appId must be
     * non-null because equals is called on them.
     */
    public static Map<String, Object> getAppInfoByIdAndType(String appId, String type) {
        ServerAppList serverAppList = getServerAppList();
        if (serverAppList == null) {//未初始化过
            return null;

        }
        List<Map<String, Object>> appList2_0 = new ArrayList<>();
        if (ServerInfoManager.compareVersion(ServerInfoManager.VERSION.V_6_1_SP2, serverAppList.getVersion()) > 0) {
            List<Map<String, Object>> list = serverAppList.getData1_0();
            if (list != null) {
                appList2_0.addAll(list);
            }
        } else {
            List<ServerAppInfo_2_0> appInfo2_0List = serverAppList.getData();
            if (appInfo2_0List != null) {
                for (ServerAppInfo_2_0 appInfo2_0 : appInfo2_0List) {
                    List<Map<String, Object>> list = appInfo2_0.getAppList();
                    if (list != null) {
                        appList2_0.addAll(list);
                    }
                }
            }
        }

        for (Map<String, Object> serResult : appList2_0) {
            String appType = "";

            if (serResult.get("appType") != null) {
                appType = serResult.get("appType").toString();
            }
            String id = "";

            if (serResult.get("appId") != null) {
                id = serResult.get("appId").toString();
            }
            String isShow = "";

            if (serResult.get("isShow") != null) {
                isShow = serResult.get("isShow").toString();
            }
            if (type.equals(appType) && appId.equals(id)) {
                return serResult;
            }
        }
        return null;
    }

    /**
     * Overwrites the H5 copy only; the cache that getServerAppList reads stays unchanged.
     */
    public static void saveAppListStringToH5(String result) {
        LocalDataUtile.saveDataForKey(APPLIST_KEY_H5, result, true, true);
    }


    /**
     * Reloads from the cache when the list is null or not marked initialized; a failed reload
     * leaves the previous value, which may be null, in place.
     */
    public static ServerAppList getServerAppList() {
        if (serverAppList == null || !serverAppList.isInit()) {
            loadAppListFromCache();
        }
        return serverAppList;
    }


    /**
     * 从服务器端获取所有的应用信息，
     * 获取成功后以json 的String类型存储到本地。
     */
    public static void appList(final CMPResultCallback cmpResultCallback) {
        // If the resolved path is not a valid URL, no request is made and the callback is never
        // invoked.
        String path = M3UrlUtile.getRequestM3Path(APPLIST_PATH);
        if (URLUtil.isValidUrl(path)) {

            // The current time in milliseconds serves as the request id, and the timeout is 30000
            // ms.
            OkHttpRequestUtil.getAsync(System.currentTimeMillis() + "", path, 30000L, HeaderUtile.getDefHander(), new CMPStringHttpResponseRequestIdHandler(true, true) {

                @Override
                public void onSuccess(String result, String requestId) {
                    ServerAppList appList = null;
                    try {
                        // Parsing only validates the response; the result is not assigned to the
                        // static list, so in-memory state changes only on a later reload from the
                        // cache.
                        appList = resolveAppListInfo(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        cmpResultCallback.onError(new CMPErrorCode(1000, "从服务器端获取所有的应用信息失败", "从服务器端获取所有的应用信息失败"));
                        return;
                    }
                    if (appList != null) {
                        // The raw string, not the parsed object, is stored under both keys so that
                        // later cache loads and H5 reads see the same data.
                        LocalDataUtile.saveDataForKey(APPLIST_KEY_H5, result, true, true);
                        LocalDataUtile.saveDataForKey(APPLIST_KEY, result, true, true);

                    } else {
                        cmpResultCallback.onError(new CMPErrorCode(1000, "从服务器端获取所有的应用信息失败", "从服务器端获取所有的应用信息失败"));
                    }
                    cmpResultCallback.onSuccess(result);
                }

                @Override
                public void onError(JSONObject e) {
                    //请求失败
                    cmpResultCallback.onError(CMPToJsErrorEntityUtile.getCMPError(e));
                }
            });
        }
    }

    /**
     * Turns the flat data1_0 entries into ServerAppinfo objects by a Gson round trip and writes
     * them through SynDataToHtmlUtile. doInBackground returns null on success or a CMPErrorCode,
     * and onPostExecute passes that result to the callback.
     */
    private static class SynDataToHtmlAsyncTask extends AsyncTask<String, Void, Object> {

        private ServerAppList serverAppList;
        private CMPResultCallback<String> cmpResultCallback;
        private String requestID;

        public SynDataToHtmlAsyncTask(ServerAppList serverAppList, CMPResultCallback<String> cmpResultCallback, String requestID) {
            this.serverAppList = serverAppList;
            this.cmpResultCallback = cmpResultCallback;
            this.requestID = requestID;
        }


        @Override
        protected Object doInBackground(String... params) {
            try {
                if (serverAppList == null) {
                    // A null list becomes an error result instead of an exception, so
                    // onPostExecute still reports it through the callback.
                    return new CMPErrorCode(1000, "同步应用信息到H5使用的数据库失败", "同步应用信息到H5使用的数据库失败");
                }
                List<ServerAppinfo> serverAppinfoData = GsonUtil.fromJson(GsonUtil.toJson(serverAppList.getData1_0()), new TypeToken<List<ServerAppinfo>>() {
                }.getType());

                SynDataToHtmlUtile.synAppListToHtml_160(serverAppinfoData);

            } catch (Exception e) {
                e.printStackTrace();
                return new CMPErrorCode(1000, "同步应用信息到H5使用的数据库失败", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object resultObj) {
            super.onPostExecute(resultObj);
            if (cmpResultCallback != null) {
                if (resultObj instanceof CMPErrorCode) {
                    cmpResultCallback.onError((CMPErrorCode) resultObj);
                } else {
                    // Success reports the caller's request id, not any data.
                    cmpResultCallback.onSuccess(requestID);
                }
            }
        }
    }

    /**
     * 同步数据到H5
     * 异步线程中处理
     *
     * @param cmpResultCallback
     * @param requestId
     */
    public static void sysHtmlDataBase(final CMPResultCallback<String> cmpResultCallback, final String requestId) {
        // Each call creates its own single-thread executor. The database is initialized before the
        // list is loaded.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //初始化 数据库
                SynDataToHtmlUtile.initHtmlDataBase();
                ServerAppList appList = getServerAppList();
                if (appList == null) {
                    cmpResultCallback.onError(new CMPErrorCode(1000, "加载应用信息失败", "加载应用信息失败"));
                    return;
                }
                String version = appList.getVersion();


                // Only lists for which compareVersion reports V_6_1_SP2 greater than their version
                // are synced to H5. For the rest, success is reported at once on the executor
                // thread, as are load errors.
                if (ServerInfoManager.compareVersion(ServerInfoManager.VERSION.V_6_1_SP2, version) > 0) {
                    new SynDataToHtmlAsyncTask(appList, cmpResultCallback, requestId).execute();
                } else {
                    //跳过数据同步到H5
                    cmpResultCallback.onSuccess(requestId);
                }
            }
        });
    }

    /**
     * 从本地缓存加载应用列表到 serverAppList 中。
     *
     * @return 是否加载成功
     */
    private static boolean loadAppListFromCache() {
        // getServerAppList ignores the returned boolean. On a parse failure serverAppList keeps
        // its previous value.
        String info = LocalDataUtile.getDataForKey(APPLIST_KEY);
        if (!TextUtils.isEmpty(info)) {
            try {
                serverAppList = resolveAppListInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析应用列表数据，按版本区分旧格式与新格式
     */
    private static ServerAppList resolveAppListInfo(String info) throws Exception {
        JSONObject jsonObject = new JSONObject(info);
        // A missing or JSON-null version defaults to "1.0.0", which selects the flat data1_0
        // format whenever compareVersion rates V_6_1_SP2 higher.
        String version = "1.0.0";
        if (!jsonObject.isNull("version")) {
            version = jsonObject.getString("version");
        }
        ServerAppList mServerAppList = null;
        //解析列表数据配置信息
        if (ServerInfoManager.compareVersion(ServerInfoManager.VERSION.V_6_1_SP2, version) > 0) {
            // The flat format needs a non-empty data array. A data value that is not an array
            // makes optJSONArray return null, and the toString call then throws, which callers
            // treat like any other parse failure.
            if (jsonObject.isNull("data")) {
                throw new Exception("获取应用信息错误");
            }

            mServerAppList = new ServerAppList();
            List<Map<String, Object>> data = GsonUtil.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            mServerAppList.setVersion(version);
            mServerAppList.setData1_0(data);
            if (mServerAppList.getData1_0() == null || mServerAppList.getData1_0().size() == 0) {
                throw new Exception("获取应用信息错误");
            }
        } else {
            // The newer format is parsed whole into ServerAppList and is the only branch that
            // marks the list initialized. A null or empty data list throws.
            mServerAppList = GsonUtil.fromJson(info, ServerAppList.class);
            mServerAppList.setInit(true);
            if (mServerAppList == null || mServerAppList.getData() == null || mServerAppList.getData().size() == 0) {
                throw new Exception("获取应用信息错误");
            }
        }
        return mServerAppList;
    }
}

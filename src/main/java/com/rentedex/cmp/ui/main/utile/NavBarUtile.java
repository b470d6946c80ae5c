/*
 * Builds the main screen's bottom tab bar settings and hands them to a callback. getTabBarSetting
 * starts LoadNavBarAsyncTask, which picks raw nav-bar JSON from the previous login's portal list,
 * the current portal or stored data, or, on some server versions, from a synchronous network
 * fetch. It parses that JSON with loadNewSetting, and on older servers it falls back to
 * loadOldSetting, which reads a config file from a local app bundle. The result is stored in the
 * shared static staticTabSetting on the main thread before the callback runs, and updateDefApp
 * later reads its portal ID. The other static methods read and write the portal list, the cached
 * nav-bar data and the default index in local storage.
 */
package com.rentedex.cmp.ui.main.utile;

import android.os.AsyncTask;
import android.text.TextUtils;

import channel.other.tool.ChannelUtil;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.entity.TabSetting;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.manager.AppConfingManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Has only static members; the nested task is the one place that publishes a parsed result.
 */
public class NavBarUtile {

    /**
     * Last parsed tab setting, shared by all callers. It is cleared when a load starts and set in
     * onPostExecute, so it is null while a load runs and after a failed load.
     */
    public static TabSetting staticTabSetting;


    /**
     * 获取主页tabbar的设置
     * hiddenId可以为NULL，最好传null的话，或者""
     */
    public static void getTabBarSetting(String hiddenId, CMPResultCallback<TabSetting> cmpResultCallback) {
        // Passes both flags as false, so the task skips the previous-login lookup and starts from
        // the current portal or stored nav-bar data.
        getTabBarSetting(hiddenId, false, false, cmpResultCallback);
    }

    /**
     * The flags reach the task as "1"/"0" strings in the fixed order hiddenId, justQueryLocal,
     * getLastLocal, and doInBackground reads them by position. getLastLocal only matters when
     * justQueryLocal is false. The method returns at once and the result arrives through the
     * callback on the main thread.
     */
    public static void getTabBarSetting(String hiddenId, boolean justQueryLocal, boolean getLastLocal, CMPResultCallback<TabSetting> cmpResultCallback) {
        // Because this is cleared first, updateDefApp sends no portal ID until the load completes.
        staticTabSetting = null;
        LoadNavBarAsyncTask asyncTask = new LoadNavBarAsyncTask(cmpResultCallback);
        asyncTask.execute(hiddenId, (justQueryLocal?"1":"0"), (getLastLocal?"1":"0"));
    }

    /**
     * Parses server-format nav-bar JSON into a TabSetting: styles come from data.navBarAttribute,
     * and each visible entry of data.navBarList becomes a BarInfo, sorted by sortNum. Any
     * exception, including null or malformed data or a missing "data" key, is logged and returns
     * null.
     */
    private static TabSetting loadNewSetting(String hiddenId, String navBarData) {
        TabSetting tabSetting = new TabSetting();

        // hiddenId is pipe-separated, so "52|62" gives ["52", "62"], and any item whose appId is
        // in that list is skipped below. Null or "" hides nothing.
        List<String> hiddenList = new ArrayList<>();
        if (hiddenId != null && !hiddenId.equals("")) {
            String[] hids = hiddenId.split("\\|");
            for (int i = 0; i < hids.length; i++) {
                hiddenList.add(hids[i]);
            }
        }

        try {
            JSONObject root = new JSONObject(navBarData);
            JSONObject dataObj = root.getJSONObject("data");

            // Portal fields come from the first entry of the stored portal list, not from
            // navBarData. A parse error here is printed and the nav bar is still parsed.
            String curPortal = getCurPortal();
            if (curPortal != null) {
                try {
                    JSONObject portal = new JSONObject(curPortal);
                    if (!portal.isNull("indexAppKey")) {
                        tabSetting.setServerDef(portal.optString("indexAppKey"));
                    }
                    if (!portal.isNull("portalID")) {
                        tabSetting.setPortalID(portal.optString("portalID"));
                    }
                    if (!portal.isNull("isShowCommonApp")) {
                        int is = portal.optInt("isShowCommonApp");
                        // Only the value 1 turns the flag on; any other number sets it to false.
                        tabSetting.setShowApps(is == 1 ? true : false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean hasMyTab = false;

            JSONArray itemJsonArray;

            // Without navBarAttribute no styles are set and no tabs are added, because the
            // navBarList parsing also sits inside this branch.
            if (!dataObj.isNull("navBarAttribute")) {

                // An array holds one style object per theme. Only entries whose theme string
                // equals the current display theme apply, and a later match overrides an earlier
                // one. A single object applies whatever the theme.
                if (dataObj.get("navBarAttribute") instanceof JSONArray) {
                    JSONArray array = dataObj.getJSONArray("navBarAttribute");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject navBarAttributeObj = (JSONObject) array.get(j);
                        String theme = DisplayUtil.getCurrentTheme(BaseApplication.getInstance());
                        if (theme.equals(navBarAttributeObj.optString("theme"))) {
                            if (!navBarAttributeObj.isNull("titleColor")) {
                                // Colors arrive without the hash, so "333333" is stored as
                                // "#333333".
                                tabSetting.setTitleColor("#" + navBarAttributeObj.optString("titleColor"));
                            }
                            if (!navBarAttributeObj.isNull("titleSelectedColor")) {
                                tabSetting.setTitleSelectedColor("#" + navBarAttributeObj.optString("titleSelectedColor"));
                            }
                            if (!navBarAttributeObj.isNull("titleFontSize")) {
                                tabSetting.setTitleFontSize(navBarAttributeObj.optString("titleFontSize"));
                            }
                            if (!navBarAttributeObj.isNull("bgImg")) {
                                tabSetting.setBgImg(navBarAttributeObj.optString("bgImg"));
                            }
                            if (!navBarAttributeObj.isNull("bgColor")) {
                                tabSetting.setBgColor("#" + navBarAttributeObj.optString("bgColor"));
                            }
                        }
                    }
                } else {
                    JSONObject navBarAttributeObj = dataObj.getJSONObject("navBarAttribute");
                    if (!navBarAttributeObj.isNull("titleColor")) {
                        tabSetting.setTitleColor("#" + navBarAttributeObj.optString("titleColor"));
                    }
                    if (!navBarAttributeObj.isNull("titleSelectedColor")) {
                        tabSetting.setTitleSelectedColor("#" + navBarAttributeObj.optString("titleSelectedColor"));
                    }
                    if (!navBarAttributeObj.isNull("titleFontSize")) {
                        tabSetting.setTitleFontSize(navBarAttributeObj.optString("titleFontSize"));
                    }
                    if (!navBarAttributeObj.isNull("bgImg")) {
                        tabSetting.setBgImg(navBarAttributeObj.optString("bgImg"));
                    }
                    if (!navBarAttributeObj.isNull("bgColor")) {
                        tabSetting.setBgColor("#" + navBarAttributeObj.optString("bgColor"));
                    }
                }


                // getJSONArray throws when navBarList is missing, which ends in the outer catch
                // and returns null for the whole setting.
                itemJsonArray = dataObj.getJSONArray("navBarList");
                for (int j = 0; j < itemJsonArray.length(); j++) {
                    JSONObject itemObj = itemJsonArray.getJSONObject(j);
                    if ((hiddenList.contains(itemObj.optString("appId")))) {
                        continue;
                    }

                    // An entry with isShow 0 is dropped only when the channel filter accepts the
                    // item; an item without the isShow key is kept.
                    if (ChannelUtil.getBaseInterface().isThisFilter(itemObj) && itemObj.has("isShow") && itemObj.optInt("isShow") == 0) {
                        continue;
                    }

                    String resId = itemObj.optString("appId");
                    // An appId of "56" sets hasMyTab, which decides the show_hander value saved
                    // after sorting.
                    if ("56".equals(resId)) {
                        hasMyTab = true;
                    }


                    BarInfo barInfo = new BarInfo();
                    barInfo.setAppId(resId);
                    barInfo.setAppKey(itemObj.optString("appKey"));
                    barInfo.setName(itemObj.optString("name"));
                    barInfo.setChTitle(itemObj.optString("chTitle"));
                    barInfo.setEnTitle(itemObj.optString("enTitle"));
                    barInfo.setSortNum(itemObj.optString("sortNum"));
                    barInfo.setVersion(itemObj.optString("version"));
                    // With no inline "app" object the tab is marked not to load a mid page. With
                    // one, its JSON text is kept on the BarInfo and a mid page is loaded.
                    if (itemObj.isNull("app")) {
                        MAppManager.getAppUrl(barInfo.getAppId());
                        barInfo.setLoadMidPage(false);
                    } else {
                        barInfo.setApp(itemObj.getJSONObject("app").toString());
                        barInfo.setLoadMidPage(true);
                    }
                    if (!itemObj.isNull("normalImage")) {
                        // Server image paths are turned into request URLs and backslashes become
                        // forward slashes; an empty path yields "".
                        String iconUrl = getAppIconUrl(itemObj.optString("normalImage"), barInfo.getAppId(), false).replaceAll("\\\\", "/");
                        barInfo.setNormalImageUrl(iconUrl);
                    }
                    // Placeholder drawables are set whether or not image URLs exist, so every tab
                    // has a fallback icon.
                    barInfo.setDefaultImagePath(getPlaceholderIcon(resId, false));
                    if (!itemObj.isNull("selectedImage")) {
                        String iconUrl = getAppIconUrl(itemObj.optString("selectedImage"), barInfo.getAppId(), false).replaceAll("\\\\", "/");
                        barInfo.setSelectedImageUrl(iconUrl);
                    }
                    barInfo.setDefaultSelectImagePath(getPlaceholderIcon(resId, true));
                    tabSetting.getBarButtons().add(barInfo);
                }
            }

            // Sorts as numbers, so sortNum "3" comes before "10". When either value fails to
            // parse, the comparison returns -1.
            Collections.sort(tabSetting.getBarButtons(), (o1, o2) -> {
                try {
                    Integer sort1 = Integer.valueOf(o1.getSortNum());
                    Integer sort2 = Integer.parseInt(o2.getSortNum());
                    return sort1.compareTo(sort2);

                } catch (Exception e) {
                    return -1;
                }
            });
            // show_hander is saved as "false" when a tab with appId "56" is present, and as "true"
            // otherwise.
            if (hasMyTab == true) {
                LocalDataUtile.saveDataForKey("show_hander", "false", true, true);

            } else {
                LocalDataUtile.saveDataForKey("show_hander", "true", true, true);
            }
            // The raw data is cached under lastNavBarList only when versionCompare(V_7_1) is
            // false.
            if(!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
                setLocalNavBar(navBarData);
            }
            //7.1以上的版本给个新的默认的配置
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
                // When no tab survived, or the only tab has appId "-20000", the list is replaced
                // by a single "commonapp" tab with normalImageUrl "1".
                if (tabSetting.getBarButtons().size() == 0 || (tabSetting.getBarButtons().size() == 1 && "-20000".equals(tabSetting.getBarButtons().get(0).getAppId()))) {
                    BarInfo barInfo = new BarInfo();
                    barInfo.setAppId("commonapp");
                    barInfo.setNormalImageUrl("1");
                    tabSetting.getBarButtons().clear();
                    tabSetting.getBarButtons().add(barInfo);
                }
            }
            return tabSetting;
        } catch (Exception e) {
            LogUtils.e("服务器配置的导航条配置文件出错!" + navBarData+"\n"+e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps an appId to a built-in drawable for the normal or selected state. Any unlisted id falls
     * through to the generic pair; for example "99" with selected true gives def_def_sel.
     */
    private static int getPlaceholderIcon(String appkey, boolean selected) {
        int def = 0;
        if ("55".equals(appkey)) {
            //推送消息
            if (selected) {
                def = R.drawable.def_mes_sel;
            } else {
                def = R.drawable.def_mes_def;
            }
        } else if ("58".equals(appkey)) {
            //待办
            if (selected) {
                def = R.drawable.def_todo_sel;
            } else {
                def = R.drawable.def_todo_def;
            }
        } else if ("52".equals(appkey)) {
            //协同
            if (selected) {
                def = R.drawable.def_work_sel;
            } else {
                def = R.drawable.def_work_def;
            }
        } else if ("62".equals(appkey)) {
            //通讯录
            if (selected) {
                def = R.drawable.def_con_sel;
            } else {
                def = R.drawable.def_con_def;
            }
        } else if ("56".equals(appkey)) {
            //我的
            if (selected) {
                def = R.drawable.def_my_sel;
            } else {
                def = R.drawable.def_my_def;
            }
        }
        if (def != 0) {
            return def;
        }
        return selected ? R.drawable.def_def_sel : R.drawable.def_def_def;
    }

    /**
     * Returns a local file URL only when the interceptor says the URL should be replaced and the
     * replaced URL, minus its first seven characters, names an existing file. Every other case,
     * including an exception such as a URL shorter than seven characters, returns null.
     */
    private static String getFileUrl(String normalImageUrl) {
        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(normalImageUrl)) {
            try {
                String url = UrlInterceptParserUtil.ReplaceLoadUrl(normalImageUrl);
                File file = new File(url.substring(7));
                if (file.exists()) {
                    return url;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only url is used: null or empty gives "", and anything else is resolved through
     * M3UrlUtile.getRequestM3Path.
     */
    private static String getAppIconUrl(String url, String resourceCode, boolean isSelectImg) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return M3UrlUtile.getRequestM3Path(url);
    }

    /**
     * Builds a TabSetting from a JSON file inside the local bundle of app "52"; it is used when
     * server data gives no tabs. Returns null when that app is absent or when a JSON or hex parse
     * error occurs.
     */
    private static TabSetting loadOldSetting(String hiddenId) {
        try {
            TabSetting tabSetting = new TabSetting();

            List<String> hiddenList = new ArrayList<>();
            if (hiddenId != null && !hiddenId.equals("")) {
                String[] hids = hiddenId.split("\\|");
                for (int i = 0; i < hids.length; i++) {
                    hiddenList.add(hids[i]);
                }
            }

            boolean hasMyTab = false;
            AppBean appBean = MAppManager.getAppInfo("52");
            if(appBean != null){
                String resPath = appBean.getAppPath();
                // Drops the first seven characters of the stored app path to get the filesystem
                // path of the config and font files.
                resPath = resPath.substring(7, resPath.length());

                String ttfPath = resPath + "/tabConfig/m3TabFont.ttf";
                String jsonPath = resPath + "/tabConfig/m3TabConfig.json";
                StringBuilder jsonString = FileUtils.readFile(jsonPath, "utf-8");

                JSONTokener jsonTokener = new JSONTokener(jsonString.toString());
                JSONObject root = (JSONObject) jsonTokener.nextValue();

                JSONObject tabBarAttributeObj = root.getJSONObject("tabBarAttribute");

                // optString returns "" for a missing key, so an absent color is stored as just
                // "#".
                tabSetting.setIconNormalColor("#" + tabBarAttributeObj.optString("iconNormalColor"));
                tabSetting.setIconSelectedColor("#" + tabBarAttributeObj.optString("iconSelectedColor"));
                tabSetting.setTitleColor("#" + tabBarAttributeObj.optString("titleColor"));
                tabSetting.setTitleSelectedColor("#" + tabBarAttributeObj.optString("titleSelectedColor"));
                tabSetting.setTitleFontName(tabBarAttributeObj.optString("titleFontName"));
                tabSetting.setTitleFontSize(tabBarAttributeObj.optString("titleFontSize"));
                tabSetting.setClassType(tabBarAttributeObj.optString("classType"));
                tabSetting.setTtfPath(ttfPath);

                JSONArray itemJsonArray = root.getJSONArray("itemAttributes");


                for (int j = 0; j < itemJsonArray.length(); j++) {
                    // Items here use the key "appID" rather than the server format's "appId", and
                    // hidden ids are matched against it.
                    if (hiddenList.contains(itemJsonArray.getJSONObject(j).optString("appID"))) {
                        continue;
                    }

                    String resId = itemJsonArray.getJSONObject(j).optString("appID");
                    if ("56".equals(resId)) {
                        hasMyTab = true;
                    }


                    BarInfo barInfo = new BarInfo();
                    barInfo.setAppId(resId);
                    barInfo.setChHansTitle(itemJsonArray.getJSONObject(j).optString("chHansTitle"));
                    barInfo.setChTitle(itemJsonArray.getJSONObject(j).optString("chTitle"));
                    barInfo.setEnTitle(itemJsonArray.getJSONObject(j).optString("enTitle"));
                    barInfo.setVersion(itemJsonArray.getJSONObject(j).optString("version"));
                    barInfo.setClassType(itemJsonArray.getJSONObject(j).optString("classType"));
                    String resStrNormalValue = itemJsonArray.getJSONObject(j).optString("normalImage");
                    // Icon fields are hex code points into the tab font, e.g. "e601" becomes the
                    // single character U+E601 rendered with the font at ttfPath. Text that is not
                    // hex throws NumberFormatException, which is caught below and yields null.
                    barInfo.setNormalImage(new String(Character.toChars(Integer.parseInt(resStrNormalValue, 16))));
                    String resStrSelectedValue = itemJsonArray.getJSONObject(j).optString("selectedImage");
                    barInfo.setSelectedImage(new String(Character.toChars(Integer.parseInt(resStrSelectedValue, 16))));
                    if (!itemJsonArray.getJSONObject(j).isNull("normalImageUrl")) {
                        barInfo.setNormalImageUrl(itemJsonArray.getJSONObject(j).optString("normalImageUrl"));
                    }
                    if (!itemJsonArray.getJSONObject(j).isNull("selectedImageUrl")) {
                        barInfo.setSelectedImageUrl(itemJsonArray.getJSONObject(j).optString("selectedImageUrl"));
                    }
                    barInfo.setDefaultImagePath(getPlaceholderIcon(barInfo.getAppId(), false));
                    barInfo.setDefaultSelectImagePath(getPlaceholderIcon(barInfo.getAppId(), true));
                    // A configured image URL is kept only if getFileUrl resolves it to an existing
                    // local file; otherwise it is set to null.
                    if (!TextUtils.isEmpty(barInfo.getNormalImageUrl())) {
                        String imagUrl = getFileUrl(barInfo.getNormalImageUrl());
                        if (TextUtils.isEmpty(imagUrl))
                            imagUrl = null;
                        barInfo.setNormalImageUrl(imagUrl);
                    }
                    if (!TextUtils.isEmpty(barInfo.getSelectedImageUrl())) {
                        String imagUrl = getFileUrl(barInfo.getSelectedImageUrl());
                        if (TextUtils.isEmpty(imagUrl))
                            imagUrl = null;
                        barInfo.setSelectedImageUrl(imagUrl);
                    }
                    tabSetting.getBarButtons().add(barInfo);
                }
                // Same show_hander rule as in the server format: "false" when appId "56" is
                // present.
                if (hasMyTab == true) {
                    LocalDataUtile.saveDataForKey("show_hander", "false", true, true);

                } else {
                    LocalDataUtile.saveDataForKey("show_hander", "true", true, true);
                }
                return tabSetting;
            }
        } catch (JSONException | NumberFormatException e) {
            LogUtils.e("本地配置的导航条配置文件出错!");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 7.1及以上版本只执行一次：清除旧的默认首页设置
     */
    private static void updateUnder260DefaultFirst() {
        // The marker key "260DefaultFirstUpdated" makes this run once. Stored defaultIndex_n
        // values are deleted through both delete overloads, then the marker is saved as "true".
        // This only happens when versionCompare(V_7_1) holds.
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
            if (!"true".equals(LocalDataUtile.getDataForKey("260DefaultFirstUpdated", true, true))) {
                LocalDataUtile.deleteLoaclDataByKey(true, true, new String[]{"defaultIndex_n"});
                LocalDataUtile.deleteLoaclDataByKey(true, new String[]{"defaultIndex_n"});
                LocalDataUtile.saveDataForKey("260DefaultFirstUpdated", "true", true, true, true);
            }
        }
    }


    /**
     * Posts the chosen default index app key, together with the current portal ID, to the server.
     * When versionCompare(V_7_1) is false it reports success at once and sends no request.
     */
    public static void updateDefApp(final String appkey, final CMPResultCallback<String> cmpResultCallback) {
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
            cmpResultCallback.onSuccess("");
            return;

        }
        JSONObject jsonObject = new JSONObject();
        try {
            // This relies on a prior successful getTabBarSetting having set staticTabSetting.
            // While it is null, no portalID is sent.
            jsonObject.put("portalID", staticTabSetting != null ? staticTabSetting.getPortalID() : null);
            jsonObject.put("indexAppKey", appkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpRequestUtil.postAsync(M3UrlUtile.getRequestM3Path("/seeyon/rest/m3/navbar/customNavBarIndex"), jsonObject.toString(), new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String data) {
                cmpResultCallback.onSuccess("");
            }

            @Override
            public void onError(JSONObject errObject) {
                // Server errors are reported as code 100 with the server's message text.
                cmpResultCallback.onError(new CMPErrorCode(100, errObject.optString("message"), ""));
            }
        });

    }

    /**
     * 获取底部导航数据
     */
    public static String getLocalNavBar() {
        // Prefers the current portal's navBar, converted with AppConfingManager.getReturnData. If
        // that is missing, empty or fails, it falls back to lastNavBarList, trying the (true,
        // true) store first and the (true) store only when the first returns null.
        String sigleResult = null;
        try {
            String curPortal = getCurPortal();
            if (curPortal != null) {
                JSONObject retObj = new JSONObject(curPortal);
                JSONObject navBar = retObj.optJSONObject("navBar");
                if (navBar != null) {
                    sigleResult = AppConfingManager.getReturnData(navBar).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sigleResult == null || sigleResult.isEmpty()) {
            sigleResult = LocalDataUtile.getDataForKey("lastNavBarList", true, true);
            if (sigleResult == null) {
                sigleResult = LocalDataUtile.getDataForKey("lastNavBarList", true);
            }
        }
        return sigleResult;

    }

    /**
     * 保存底部导航数据
     */
    @Deprecated
    public static void setLocalNavBar(String navBarData) {
        LocalDataUtile.saveDataForKey("lastNavBarList", navBarData, true, true, true);
    }

    /**
     * Writes only when no current portal exists; with a portal, getLocalDefaultIndex takes
     * indexAppKey from it instead. A null index is saved through both overloads.
     */
    public static void setLocalDefaultIndex(String indexData) {
        if (getCurPortal() == null) {
            LocalDataUtile.saveDataForKey("defaultIndex_n", indexData, true, true, true);
            if (indexData == null) {
                LocalDataUtile.saveDataForKey("defaultIndex_n", null, true, true);
            }
        }
    }

    public static String getLocalDefaultIndex() {
        String result = null;
        String curPortal = getCurPortal();
        if (curPortal != null) try {
            JSONObject retObj = new JSONObject(curPortal);
            // optString yields "" for a missing key, and the empty check below then falls back to
            // the stored defaultIndex_n.
            result = retObj.optString("indexAppKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(result)) {
            result = LocalDataUtile.getDataForKey("defaultIndex_n", true, true);
            if (result == null) {
                result = LocalDataUtile.getDataForKey("defaultIndex_n", true);
            }
        }

        return result;
    }

    /**
     * 保存即时数据，存储到SharedPreference
     */
    public static void setPortal(String value) {
        // getCurPortal parses this value as a JSON array and uses its first element.
        CMPSharedPreferenceUtil.saveValue("portalList", value);
    }

    /**
     * 获取即时数据,从SharedPreference中存储的值来获得
     */
    public static String getPortal() {
        return CMPSharedPreferenceUtil.getStringValue("portalList");
    }

    /**
     * 取门户列表中的第一个门户，没有或解析失败时返回null
     */
    public static String getCurPortal() {
        String curPortal = null;
        String json = getPortal();
        try {
            // Any failure, whether the stored value is absent, is not an array, or has a first
            // element that is not an object, is swallowed and yields null.
            JSONArray infoArray = new JSONArray(json);
            if (infoArray.length() > 0) {
                curPortal = ((JSONObject) infoArray.get(0)).toString();
            }
        } catch (Exception e) {

        }
        return curPortal;
    }


    /**
     * Picks the data source and parses it off the main thread, then delivers the result on the
     * main thread.
     */
    private static class LoadNavBarAsyncTask extends AsyncTask<String, Void, TabSetting> {

        private CMPResultCallback cmpResultCallback;

        public LoadNavBarAsyncTask(CMPResultCallback<TabSetting> cmpResultCallback) {
            this.cmpResultCallback = cmpResultCallback;
        }

        @Override
        protected TabSetting doInBackground(String... objects) {
            String navBarData = null;
            // The one-time default-index cleanup runs at the start of every load, before any data
            // is read.
            updateUnder260DefaultFirst();
            if (objects.length > 0) {
                // Reads the flags by position, so callers must pass all three parameters, as
                // getTabBarSetting does.
                boolean justQueryLocal = "1".equals(objects[1]);
                if (!justQueryLocal) {
                    boolean getLastLocal = "1".equals(objects[2]);
                    //上一条登录的信息
                    if (getLastLocal) {
                        try {
                            // lastPortalList holds the portal list from the previous login, and
                            // the navBar of its first portal becomes the data source.
                            String lastLocal = CMPSharedPreferenceUtil.getStringValue("lastPortalList");
                            if (!StringUtils.isEmpty(lastLocal)) {
                                JSONArray infoArray = new JSONArray(lastLocal);
                                if (infoArray.length() > 0) {
                                    String curPortal = infoArray.get(0).toString();
                                    JSONObject resultData = new JSONObject(curPortal);
                                    JSONObject navBar = resultData.optJSONObject("navBar");
                                    navBarData = AppConfingManager.getReturnData(navBar).toString();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared to "" whether or not parsing succeeded, so the previous-login
                        // data serves at most one load.
                        CMPSharedPreferenceUtil.saveValue("lastPortalList", "");
                    }
                }
            }
            // Null or empty data from the previous step falls back to the current portal or to the
            // cached nav-bar data.
            if (StringUtils.isEmpty(navBarData)) {
                navBarData = getLocalNavBar();
            }

            TabSetting resultSettings = null;
            // Server-format parsing only happens when versionCompare(V_6_1_SP2) holds. Otherwise
            // resultSettings stays null and only the old local config can supply tabs.
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
                // The network fetch happens only when no local data was found and
                // versionCompare(V_7_1) is false. A failure is logged, and the null data then
                // makes loadNewSetting return null.
                if (TextUtils.isEmpty(navBarData) && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
                    try {
                        navBarData = OkHttpRequestUtil.getSyncString(M3UrlUtile.getRequestV5Path("/rest/m3/navbar/getNavBarList"), 10000L);
                    } catch (Exception e) {
                        LogUtils.e("通过网络接口获取底部导航数据错误");
                        e.printStackTrace();
                    }
                }
                resultSettings = loadNewSetting(objects[0], navBarData);
            }
            // The local-bundle fallback runs only when versionCompare(V_7_1) is false, so when it
            // holds an empty or null result is returned unchanged.
            if ((resultSettings == null || resultSettings.getBarButtons() == null || resultSettings.getBarButtons().size() == 0)
                    && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
                resultSettings = loadOldSetting(objects[0]);
            }
            return resultSettings;
        }


        @Override
        protected void onPostExecute(TabSetting tabSetting) {
            super.onPostExecute(tabSetting);
            // Without a callback the result is discarded and staticTabSetting stays null.
            if (cmpResultCallback != null) {
                staticTabSetting = tabSetting;

                if (staticTabSetting == null) {
                    // A null setting is still delivered through onSuccess, not reported as an
                    // error.
                    cmpResultCallback.onSuccess(tabSetting);
                    return;
                }
                List<BarInfo> barButtons = staticTabSetting.getBarButtons();
                // Walks backwards so that removing an entry does not shift the indices still to be
                // visited. Tabs with appId "62" are removed when the "addressbook" permission is
                // missing, which also changes the list held by staticTabSetting.
                for (int i = barButtons.size() - 1; i >= 0; i--) {
                    if ("62".equals(barButtons.get(i).getAppId())) {
                        if (!ServerAppInfoManager.hasPermissionsByAppKey("addressbook")) {
                            barButtons.remove(i);
                        }

                    }
                }
                cmpResultCallback.onSuccess(tabSetting);
            }
        }
    }

}

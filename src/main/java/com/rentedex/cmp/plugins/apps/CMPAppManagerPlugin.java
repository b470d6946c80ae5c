package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import channel.other.tool.ChannelUtil;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.UrlUtils;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.AppInfo;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.entity.StackPageInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.M3OrientationControl;
import com.rentedex.cmp.m3_base.utils.ManagerAppUtile;
import com.rentedex.cmp.m3_base.utils.ManifestUtile;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.manager.updateapp.DownloadZipUtile;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.conversation.FragmentMsg;
import com.rentedex.cmp.ui.main.conversation.MessageActivity;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactActivity;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; handlers use the cordova and webView fields inherited from
 * CordovaPlugin plus static managers, so any call can be served independently of earlier ones.
 */
public class CMPAppManagerPlugin extends CordovaPlugin {

    /**
     * Action names that execute compares with equals, so matching is exact and case-sensitive.
     */
    private static final String GETLocalResourceUrl = "getLocalResourceUrl";
    private static final String LOADAPP_ACTION = "loadApp";
    private static final String GETAPPSMD5_ACTION = "getPresetAppsMd5";
    private static final String GETJSAPI_ACTION = "getJSAPIUrl";
    private static final String GETENTRYURL_ACTION = "getAppEntryUrl";
    private static final String ACTION_GETAPPINFO = "getAppInfo";
    private static final String ACTION_OPEN = "openThirdNative";
    private static final String ACTION_CANCEL = "cancelDownloadApp";
    private static final String GETAPPLIST_ACTION = "getDownloadAppList";
    private static final String DOWNLOAD_ACTION = "downloadApp";
    private static final String DELETE_ACTION = "deleteApp";
    /**
     * Key of the caller-supplied object that download echoes back in progress events and reads an
     * md5 from.
     */
    private static final String EXT_DATA_KEY = "extData";
    /**
     * Key under which download reports completion as a fraction from 0 to 1, with 1 sent only by
     * onSuccess.
     */
    private static final String FILE_DOWNLOAD_SIZE = "pos";
    private static final String URL_KEY = "url";
    private static final String TITLE_KEY = "title";
    private static final String GET_APPLIST = "getAppList";
    private static final String ACTION_LOAD_MESSAGE_APP = "loadMessageApp";
    private static final String SET_APPLIST = "setAppList";
    //-------------应用种类----------------------
    private static final String C_sCMPAppManagerPlugin_AppType_Def = "default";
    private static final String C_sCMPAppManagerPlugin_AppType_H5 = "integration_local_h5";
    private static final String C_sCMPAppManagerPlugin_AppType_Native = "integration_native";
    private static final String C_sCMPAppManagerPlugin_AppType_Url = "integration_remote_url";


    /**
     * Action that hands a URL to whatever external activity handles ACTION_VIEW for it.
     */
    private static final String C_sCMPAppManagerPlugin_Load_in_explorer = "loadInExplorer";

    private static final String ACTION_getAppInfoByIdAndType = "getAppInfoByIdAndType";
    private static final String ACTION_GET_APP_MD5 = "getMD5ByIDs";
    private static final String ACTION_GET_APP_ICON_BY_ID = "getAppIconUrlByAppId";
    private static final String ACTION_GET_MESSAGE_COUNT = "getMessageAppCount";


    /**
     * Returns true when the action was recognised and has been or will be answered, and false at
     * the end for an unknown name so Cordova can report it; JSONException from getJSONObject or
     * getString on missing arguments propagates to Cordova.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        // Any failure here, such as a missing first argument or no activity for the URI, is caught
        // and reported with the app_not_find string.
        if (action.equals(C_sCMPAppManagerPlugin_Load_in_explorer)) {
            try {
                JSONObject jsonObj = args.optJSONObject(0);
                String urlString = jsonObj.optString(URL_KEY);
                Uri uri = Uri.parse(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                cordova.startActivity(this, intent);
                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(cordova.getActivity().getString((R.string.app_not_find)));
            }

        } else if (action.equals(DOWNLOAD_ACTION)) {
            JSONObject jsonObj = args.optJSONObject(0);
            download(jsonObj, callbackContext);
            return true;
        } else if (action.equals(GETAPPLIST_ACTION)) {
            JSONObject jsonObj = args.optJSONObject(0);
            getDownloadAppList(jsonObj, callbackContext);
            return true;
        } else if (action.equals(LOADAPP_ACTION)) {
            JSONObject jsonObj = args.optJSONObject(0);
            loadApp(jsonObj, callbackContext);
            return true;
        } else if (action.equals(DELETE_ACTION)) {
            JSONObject jsonObj = args.optJSONObject(0);
            deleteApp(jsonObj, callbackContext);
            return true;
        } else if (action.equals(GETJSAPI_ACTION)) {
            JSONObject jsonObj = args.optJSONObject(0);
            getJSAPIUrl(jsonObj, callbackContext);
            return true;
        } else if (action.equals(GETAPPSMD5_ACTION)) {
            // No reply is produced for this action.
            getPresetAppsMd5();
            return true;
        } else if (action.equals(GETENTRYURL_ACTION)) {
            JSONObject jsonObj = args.optJSONObject(0);
            getAppEntryUrl(jsonObj, callbackContext);
            return true;
        } else if (action.equals(ACTION_GETAPPINFO)) {
            JSONObject jsonObj = args.optJSONObject(0);
            getAppInfo(jsonObj, callbackContext);
            return true;
        } else if (action.equals(ACTION_CANCEL)) {
            cancelDownloadApp();
            return true;
        } else if (action.equals(GETLocalResourceUrl)) {
            JSONObject jsonObj = args.optJSONObject(0);
            getLocalResourceUrl(jsonObj, callbackContext);
            return true;
        } else if (action.equals(ACTION_OPEN)) {
            JSONObject jsonObj = args.optJSONObject(0);
            openThirdNative(jsonObj, callbackContext);
            return true;
        } else if (GET_APPLIST.equals(action)) {
            // The stored app list is returned as an already serialised string, not parsed JSON.
            String appList = ServerAppInfoManager.getAppListToStringToH5();
            callbackContext.success(appList);
            return true;
        } else if (SET_APPLIST.equals(action)) {
            // Same guard as the next two branches: no argument, or appList absent or JSON null,
            // both give error 5000 with param_error.
            if (args == null
                    || args.length() == 0) {
                String errorStr = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, errorStr, errorStr));
                return true;
            }
            JSONObject jsonObj = args.getJSONObject(0);
            if (jsonObj.isNull("appList")) {
                String errorStr = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, errorStr, errorStr));
                return true;
            }
            // getString turns a non-string value such as an array into its JSON text, so both
            // forms are stored as a string.
            String appListStr = jsonObj.getString("appList");
            ServerAppInfoManager.saveAppListStringToH5(appListStr);
            callbackContext.success();
            return true;
        } else if ("getAppInfoById".equals(action)) {
            if (args == null
                    || args.length() == 0) {
                String errorStr = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, errorStr, errorStr));
                return true;
            }
            JSONObject jsonObj = args.getJSONObject(0);
            if (jsonObj.isNull("id")) {
                String errorStr = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, errorStr, errorStr));
                return true;
            }
            // The id is matched against each bar button's app key, not against the downloaded
            // apps.
            String id = jsonObj.getString("id");

            // The lambda returns false only while the nav bar settings are not yet available, and
            // returns true after it has sent either success or error, so the reply is sent once
            // from inside it.
            AndroidUtil.intervalUntilSuccessOnMain(300L, true, () -> {
                if (NavBarUtile.staticTabSetting == null) {
                    return false;
                }
                if (NavBarUtile.staticTabSetting.getBarButtons() != null) {
                    for (BarInfo barInfo : NavBarUtile.staticTabSetting.getBarButtons()) {
                        if (id.equals(barInfo.getAppKey())) {
                            callbackContext.success(barInfo.getApp());
                            return true;
                        }
                    }
                }
                // Reached when the settings exist but have no buttons or none has this app key.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "找不到应用", "找不到应用"));

                return true;
            });

            return true;
        } else if ("showAddressBook".equals(action)) {
            // Opens the contacts screen; the callback is not used.
            Intent intent = new Intent();
            intent.setClass(cordova.getActivity(), ContactActivity.class);
            cordova.startActivity(this, intent);
            return true;
        } else if ("getNavBarInfo".equals(action)) {
            // Parses the stored nav bar JSON and returns data.navBarList; a missing key or bad
            // JSON lands in the catch and yields error 5000.
            String navbarStr = NavBarUtile.getLocalNavBar();
            if (TextUtils.isEmpty(navbarStr)) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "底部导航信息为空", "底部导航信息为空"));
                return true;
            }
            try {
                JSONObject json = new JSONObject(navbarStr);
                callbackContext.success(json.getJSONObject("data").getJSONArray("navBarList").toString());
            } catch (Exception e) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "获取底部导航信息错误", "获取底部导航信息错误"));
            }
            return true;
        } else if (ACTION_getAppInfoByIdAndType.equals(action)) {
            if (args == null
                    || args.length() == 0) {
                String errorStr = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, errorStr, errorStr));
                return true;
            }
            JSONObject jsonObj = args.getJSONObject(0);
            if (jsonObj.isNull("appId")) {
                String errorStr = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, errorStr, errorStr));
                return true;
            }
            String id = jsonObj.getString("appId");
            // An absent or null appType falls back to "default".
            String type = "default";
            if (!jsonObj.isNull("appType")) {
                type = jsonObj.getString("appType");
            }


            try {
                // A null map means no match and gives error 5000; any exception, including one
                // from Gson serialisation, also gives 5000 with the exception text.
                Map<String, Object> appBeen = ServerAppInfoManager.getAppInfoByIdAndType(id, type);
                if (appBeen == null) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "找不到对应应用", "找不到对应应用"));
                } else {
                    callbackContext.success(GsonUtil.toJson(appBeen));
                }
            } catch (Exception e) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "转化为json串错误", "转化为json串错误" + e.toString()));
            }
            return true;
        } else if (ACTION_GET_APP_MD5.equals(action)) {
            // Builds one result per requested id, in the same order, so the output array is as
            // long as appIDs; each element must be a string, as the cast throws ClassCastException
            // otherwise.
            JSONObject arg = args.getJSONObject(0);
            JSONArray resultArr = new JSONArray();
            JSONArray appIDs = arg.getJSONArray("appIDs");
            for (int index = 0; index < appIDs.length(); index++) {
                String appId = (String) appIDs.get(index);
                // Looks up with an empty version string; an unknown id gives empty md5 and path
                // instead of an error.
                AppBean appBean = MAppManager.getAppPath(appId, "");
                JSONObject ret = new JSONObject();
                if (appBean == null) {
                    ret.put("appID", appId);
                    ret.put("md5", "");
                    ret.put("path", "");
                } else {
                    ret.put("appID", appId);
                    ret.put("md5", appBean.getMd5());
                    ret.put("path", appBean.getUrlSchemes());
                }
                resultArr.put(ret);
            }
            callbackContext.success(resultArr.toString());
            return true;
        } else if (ACTION_GET_APP_ICON_BY_ID.equals(action)) {
            // optJSONObject yields null when no argument was passed, and getAppIconById then
            // reports error 5000 from its catch.
            getAppIconById(args.optJSONObject(0), callbackContext);
            return true;
        } else if (ACTION_LOAD_MESSAGE_APP.equals(action)) {
            // On the tablet main activity the message fragment is pushed onto its page stack on
            // the UI thread; otherwise a separate MessageActivity is started.
            if (cordova.getActivity() instanceof PadMainActivity) {
                cordova.getActivity().runOnUiThread(() -> {
                    ((PadMainActivity)cordova.getActivity()).loadStackPage(FragmentMsg.newInstance(false), true, true);
                });
            } else {
                cordova.startActivity(this, new Intent(cordova.getActivity(), MessageActivity.class));
            }

            // Success is sent at once, without waiting for the screen to appear.
            callbackContext.success();
            return true;
        } else if (ACTION_GET_MESSAGE_COUNT.equals(action)) {
            // Returns the unread count from ConversationInfoDao as the success value.
            callbackContext.success(ConversationInfoDao.getInstance().getUnCount());
            return true;
        }

        // Unknown action names reach this line.
        return false;
    }

    /**
     * Finds the conversation whose cId equals the app id in the conversation Realm and returns the
     * server URL joined to its icon URL; no match, an empty icon URL or any exception gives error
     * 5000.
     */
    private void getAppIconById(JSONObject arg, CallbackContext callbackContext) {
        try {
            String appId = arg.optString("appId");
            Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
            ConversationInfo conversationInfo = realm.where(ConversationInfo.class)
                    .equalTo("cId", appId)
                    .findFirst();
            if (conversationInfo != null) {
                String iconUrl = conversationInfo.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    callbackContext.success(ServerInfoManager.getServerInfo().getServerurl() + iconUrl);
                    return;
                }
            }
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "传递参数错误", "传递参数错误"));
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "传递参数错误", "传递参数错误" + e.toString()));
        }
    }


    /**
     * Tries in order: launch an installed package named in params.packageName, else view
     * androidAppEntry as a URI, else error 5000; both launch paths fall back to androidDownloadUrl
     * in a store or browser.
     */
    private void openThirdNative(JSONObject jsonObj, CallbackContext callbackContext) {
        String packageName;
        JSONObject params;
        String downloadUrl;
        String androidAppEntry;

        try {
            //---appEntry-------------------------------------------------------------------------
            androidAppEntry = jsonObj.optString("androidAppEntry");
            params = jsonObj.optJSONObject("params");
            downloadUrl = jsonObj.optString("androidDownloadUrl");
            // optString never returns null, so emptiness is what decides which branch runs.
            packageName = params != null ? params.optString("packageName") : "";

            if (!TextUtils.isEmpty(packageName)) {
                //启动应用
                Activity activity = cordova.getActivity();
                PackageManager packageManager = activity.getPackageManager();
                if (isAppInstalled(activity, packageName)) {
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    //参数传递
                    intent.putExtra("params", params.toString());
                    cordova.startActivity(this, intent);
                    callbackContext.success();
                } else {
                    // An app that is not installed goes straight to the download link, without the
                    // confirmation dialog loadApp shows.
                    goToMarket(activity, downloadUrl, callbackContext);
                }
            } else if (!TextUtils.isEmpty(androidAppEntry)) {
                Uri uri;
                try {
                    uri = Uri.parse(androidAppEntry);
                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "传递参数错误", "传递参数错误" + e.toString()));
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    cordova.startActivity(this, intent);
                    callbackContext.success();
                } catch (ActivityNotFoundException e) {
                    goToMarket(cordova.getActivity(), downloadUrl, callbackContext);
                }
            } else {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "传递参数错误", "传递参数错误"));
            }

        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "传递参数错误", "传递参数错误" + e.toString()));
        }
    }

    //应用是否安装
    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    //进入应用市场
    public void goToMarket(Context context, String downloadUrl, CallbackContext callbackContext) {
        Uri uri = Uri.parse(downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
            callbackContext.success();
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            JSONObject errorInfo = new JSONObject();
            try {
                errorInfo.put("code", 1002);
                errorInfo.put("message", "download error !");
            } catch (JSONException e) {
            }
            callbackContext.error(errorInfo);
        }
    }

    //去应用市场下载的提示
    public void showGoToMarketDialog(final Activity activity, final String downloadUrl, CallbackContext callbackContext) {
        activity.runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.open_download_link)
                    .setPositiveButton(R.string.common_ok, (dialog1, which) -> {
                        goToMarket(activity, downloadUrl, callbackContext);
                    })
                    .setNegativeButton(R.string.common_cancel, (dialog12, which) -> {
                        dialog12.cancel();
                    })
                    .create();
            // Back and outside touches cannot dismiss the dialog, so one of its two buttons must
            // be pressed.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();
        });
    }

    /**
     * Chooses a route by appType: native entries open an external target, remote URLs and local
     * packages open either a new web page or the current web view depending on isOpenWebview, and
     * other types are handed to ChannelUtil.
     */
    public void loadApp(JSONObject jsonObj, CallbackContext callbackContext) {

        // Defaults to true, meaning a new web view page is pushed instead of reloading the current
        // one.
        boolean isOpenWebview = jsonObj.optBoolean("isOpenWebview", true);

        String url = null;
        String appType = jsonObj.optString("appType");
        // Stays null when parameters is missing; later calls pass an empty string in that case.
        String onresultIdentifier = null;
        try {
            onresultIdentifier = jsonObj.getString("parameters");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Default: true unless the host is the tablet main activity and this plugin's fragment
        // sits in its list area, e.g. a fragment in the detail area of PadMainActivity gives true.
        boolean pushInDetailPad = jsonObj.optBoolean("pushInDetailPad", !(cordova.getActivity() instanceof PadMainActivity) || !((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment()));
        boolean clearDetailPad = jsonObj.optBoolean("clearDetailPad", true);

        String from = jsonObj.optString("from");

        // Everything that is not a local package (default or H5) is handled in this branch and
        // returns without reaching the local-package code.
        if (!C_sCMPAppManagerPlugin_AppType_Def.equals(appType) && !C_sCMPAppManagerPlugin_AppType_H5.equals(appType)) {
            if (C_sCMPAppManagerPlugin_AppType_Native.equals(appType)) {
                Object entryJson = null;
                String commandType = null;
                String command = null;
                entryJson = null;
                try {
                    // A missing entry key is the only case that reports the exception text, with
                    // code 120017.
                    entryJson = jsonObj.get("entry");
                } catch (JSONException e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(120017, cordova.getActivity().getString(R.string.param_error), e.toString()));
                    e.printStackTrace();
                    return;
                }
                // A string entry is opened as a URI; an object entry must carry both commandType
                // and command.
                if (entryJson instanceof String) {
                    openAppByUrl(entryJson.toString(), callbackContext);
                } else {
                    if (entryJson instanceof JSONObject) {
                        commandType = ((JSONObject) entryJson).optString("commandType");
                        command = ((JSONObject) entryJson).optString("command");
                        if ((!TextUtils.isEmpty(commandType)) && (!TextUtils.isEmpty(command))) {

                            // url opens command as a URI with an optional download fallback, H5
                            // opens it as a URI without one, and pack treats command as an Android
                            // package name.
                            if ("url".equals(commandType)) {
                                String downloadUrl = "";
                                if (((JSONObject) entryJson).has("download")) {
                                    downloadUrl = ((JSONObject) entryJson).optString("download");
                                }
                                openAppByUrl(command, downloadUrl, callbackContext);
                            } else if ("H5".equals(commandType)) {
                                openAppByUrl(command, callbackContext);
                            } else if ("pack".equals(commandType)) {
                                // For an absent package the reply is left to the confirmation
                                // dialog; for an installed one the app is launched for result.
                                if (!isAppInstalled(cordova.getActivity(), command)) {
                                    String downloadUrl = ((JSONObject) entryJson).optString("download");
                                    showGoToMarketDialog(cordova.getActivity(), downloadUrl, callbackContext);
                                } else {
                                    openAppByPackageName(command, callbackContext);
                                }
                            } else {
                                callbackContext.error(CMPToJsErrorEntityUtile.creatError(120017, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                            }
                        } else {
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(120017, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                        }
                    } else {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(120017, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                    }
                }
                return;
            }
            if (C_sCMPAppManagerPlugin_AppType_Url.equals(appType)) {
                url = jsonObj.optString("entry");
                if (TextUtils.isEmpty(url)) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(12005, cordova.getActivity().getString(R.string.url_empty_error), "打开url地址为空!"));
                    return;
                }

                if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(120017, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                    return;
                }

                // Adds the caller's from value as the m3from query parameter before either opening
                // route.
                url = UrlUtils.splicingUrl(url, "m3from", from);

                if (isOpenWebview) {
                    // Returns without any reply when the current fragment is a FragmentWeb that is
                    // not visible; a null or non-web fragment carries on.
                    if (!(cordova.getFragment() == null || !(cordova.getFragment() instanceof FragmentWeb)
                            || ((FragmentWeb) cordova.getFragment()).visible)) {
                        LogUtils.e("xxxx", "the fragment is not visible when pushPage");
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    //指定使用原生的banner
                    intent.putExtra("useNativebanner", true);
                    // Forces detail-pad placement when the caller asked for false but the page is
                    // being opened from outside the tablet list area; otherwise keeps the caller's
                    // value, e.g. false from a list-area fragment stays false.
                    intent.putExtra("pushInDetailPad", !pushInDetailPad && (cordova.getActivity() instanceof PadMainActivity)
                            && !((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment()) ? true : pushInDetailPad);
                    intent.putExtra("clearDetailPad", clearDetailPad);
                    // Marks the page as third-party and asks for the native banner instead of the
                    // page's own header.
                    intent.putExtra("thirdParty", true);

                    // Request code 1000 is the same one used by openAppByUrl and
                    // openAppByPackageName.
                    CMPIntentUtil.startWebViewActivityForResult(cordova.getActivity(), cordova.getFragment(), intent, 1000);
                } else {
                    try {
                        // Any failure while rewriting the URL is swallowed and the URL as it stood
                        // is loaded.
                        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
                            url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
                        }
                        url = UrlUtils.splicingUrl(url, "useNativebanner", "1", false);
                    } catch (Exception e) {
                    }
                    // Mode 1 shows the native title and its back button, mode 0 hides the title,
                    // and any other value leaves the title bar as it is.
                    int mode = M3OrientationControl.handlerNativebanner(url);
                    switch (mode) {
                        case 1:
                            cordova.onMessage("showTitle", true);
                            //显示返回按钮
                            cordova.onMessage("showNavigate", true);
                            break;
                        case 0:
                            //隐藏原生titlebar
                            cordova.onMessage("showTitle", false);
                            break;
                    }
                    webView.loadUrl(url);
                }
                // Sent for both the new-page and current-view routes; the non-visible case above
                // returned before this.
                callbackContext.success();
            } else {
                // Other app types are passed to the channel implementation together with the
                // callback, which then owns the reply.
                ChannelUtil.getBaseInterface().initNoType(cordova.getActivity(), jsonObj.optString("appId"), appType, callbackContext);
            }
            return;

        } else {
            //获取应该加载模块
            String team = jsonObj.optString("team");
            String bundleName = jsonObj.optString("bundle_name");
            String version = jsonObj.optString("version");
            String path = MAppManager.getAppPath(bundleName, team, version);
            if (path != null) {
                String filePath = path.substring(7, path.length());
                JSONObject manifestJson = null;
                try {
                    manifestJson = ManifestUtile.getManifest(filePath);
                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(12001, cordova.getActivity().getString(R.string.read_json_error), e.toString()));
                    return;
                }
                if (manifestJson != null) {
                    // The manifest's entry.phone is a path relative to the module folder.
                    JSONObject entryJson = manifestJson.optJSONObject("entry");
                    String entryPhone = entryJson.optString("phone");

                    //相对路径转为绝对路径
                    url = path + "/" + entryPhone;

                    url = UrlUtils.splicingUrl(url, "m3from", from);

                    if (isOpenWebview) {
                        if (!(cordova.getFragment() == null || !(cordova.getFragment() instanceof FragmentWeb)
                                || ((FragmentWeb) cordova.getFragment()).visible)) {
                            LogUtils.e("xxxx", "the fragment is not visible when pushPage");
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra("url", url);
                        intent.putExtra("pushInDetailPad", !pushInDetailPad && (cordova.getActivity() instanceof PadMainActivity)
                                && !((PadMainActivity) cordova.getActivity()).isFragmentInListArea(cordova.getFragment()) ? true : pushInDetailPad);
                        intent.putExtra("clearDetailPad", clearDetailPad);
                        // Stores the full request JSON as the page's parameters and whether the
                        // native banner is used (mode 1) so the new page can restore them.
                        StackPageInfo stackPageInfo = new StackPageInfo(url, jsonObj.toString(), "", true, true, M3OrientationControl.handlerNativebanner(url) == 1);
                        intent.putExtra("pageInfo", stackPageInfo);

                        // The caller's parameters string is passed as the result identifier, or an
                        // empty string when it was absent.
                        CMPIntentUtil.startWebViewActivityForResult(cordova.getActivity(), cordova.getFragment(), intent, onresultIdentifier == null ? "" : onresultIdentifier, 1000);
                    } else {
                        try {
                            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(url)) {
                                url = UrlInterceptParserUtil.ReplaceLoadUrl(url);
                            }
                        } catch (Exception e) {
                        }
                        // In this local branch mode 1 only shows the title; the back button is not
                        // requested as in the remote branch.
                        int mode = M3OrientationControl.handlerNativebanner(url);
                        switch (mode) {
                            case 1:
                                //如果使用原生的banner
                                cordova.onMessage("showTitle", true);
                                break;
                            case 0:
                                cordova.onMessage("showTitle", false);
                                break;
                        }

                        // A FragmentWeb keeps its own page stack, so the page is pushed there; any
                        // other host reloads the plugin's web view directly.
                        if (cordova.getFragment() instanceof FragmentWeb) {
                            StackPageInfo pageInfo = new StackPageInfo(url, onresultIdentifier == null ? "" : onresultIdentifier, "", false, true, mode == 1);
                            ((FragmentWeb) cordova.getFragment()).loadInside(pageInfo);
                        } else {
                            webView.loadUrl(url);
                        }
                        // Sent after either load so the host recomputes its title.
                        cordova.onMessage("resetTitle", null);
                    }
                }
            } else {
                //原生返回
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(12002, cordova.getActivity().getString(R.string.no_apps), "没有加载到对应模块"));

            }
        }
    }

    /**
     * Validates the URL, checks free space, then starts an asynchronous zip download whose
     * callback streams progress and a final result to the same JS callback.
     */
    public void download(JSONObject jsonObj, final CallbackContext callbackContext) {
        String url = jsonObj.optString("url");
        Uri uri = Uri.parse(url);
        String scheme = "";
        if (uri != null && uri.getScheme() != null) {
            scheme = uri.getScheme();
        }

        // The empty check comes after the scheme lookup but before the scheme test, so an empty
        // url gives 12007, not 12008.
        if (url.equals("")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12007, cordova.getActivity().getString(R.string.download_url_null), null));
            return;
        }
        if (!scheme.equals("http") && !scheme.equals("https")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12008, cordova.getActivity().getString(R.string.download_url_error), null));
            return;
        }

        // The free-space value is divided by 1024 twice and must exceed 200, e.g. 314572800
        // becomes 300 and passes, while 209715200 becomes exactly 200 and fails.
        long freeMemory = (FileUtils.FreeMemory() / 1024 / 1024);
        if (freeMemory > 200) {

            // The md5 inside extData is passed to the downloader; without extData an empty string
            // is passed.
            JSONObject extDataJsonObject = jsonObj.optJSONObject(EXT_DATA_KEY);
            String extData = "";
            if (extDataJsonObject != null) {
                extData = extDataJsonObject.optString("md5");
            }
            CMPResultCallback callback = new CMPResultCallback<Boolean>() {

                @Override
                public void progress(long receivedBytes, long totalBytes, boolean done) {
                    super.progress(receivedBytes, totalBytes, done);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("receiveBytes", receivedBytes);
                        result.put("totalBytes", totalBytes);
                        float pos = 0;
                        pos = ((float) receivedBytes / (float) totalBytes);
                        result.put("extData", jsonObj.optJSONObject("extData"));
                        // Skipped when the fraction is exactly 1, so the final 1 is delivered only
                        // by onSuccess, after the app list is reset.
                        if (pos != 1) { //已经下载完成的状态，由onSuccess方法返回
                            result.put(FILE_DOWNLOAD_SIZE, pos);
                            PluginResult pr = new PluginResult(PluginResult.Status.OK, result.toString());
                            // Keeping the callback open lets later progress events and the final
                            // success or error reach the same JS handler.
                            pr.setKeepCallback(true);
                            callbackContext.sendPluginResult(pr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put(FILE_DOWNLOAD_SIZE, 1);
                    } catch (JSONException e) {
                        JSONObject error = CMPToJsErrorEntityUtile.creatError(12014, cordova.getActivity().getString(R.string.update_error), e.toString());
                        callbackContext.error(error);
                        e.printStackTrace();
                        return;
                    }
                    // Resets MAppManager's static app data before success is sent, so lookups made
                    // in response to this success see the new package.
                    MAppManager.resetStaticApps();

                    // This success does not keep the callback, so it ends the download's exchange
                    // with JS.
                    callbackContext.success(result);
                }

                @Override
                public void onError(CMPErrorCode cmpErrorCode) {
                    // Uses the same code 12016 as the low-space error below, with the downloader's
                    // detail as the second text.
                    JSONObject errorObject = CMPToJsErrorEntityUtile.creatError(12016, "下载应用包失败", cmpErrorCode.getDetail());
                    callbackContext.error(errorObject);
                }
            };
            DownloadZipUtile.downloadZipAppAsy(url, extData, callback);
        } else {
            // Rejected before any network work when free space is not above the threshold.
            JSONObject result = CMPToJsErrorEntityUtile.creatError(12016, cordova.getActivity().getString(R.string.space_unavailable_tip), null);
            callbackContext.error(result);

        }
    }

    /**
     * Maps a remote URL to its local equivalent through UrlInterceptParserUtil and returns it as
     * localUrl; a null argument or missing url gives 12017, and any failure in the rewrite gives
     * 12018.
     */
    public void getLocalResourceUrl(JSONObject jsonObj, CallbackContext callbackContext) {


        if (jsonObj == null || !jsonObj.has("url")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12017, cordova.getActivity().getString(R.string.param_error), "参数错误"));
            return;
        }
        try {
            String url = jsonObj.getString("url");
            String loadUrlString = UrlInterceptParserUtil.ReplaceLoadUrl(url);
            JSONObject object = new JSONObject();
            object.put("localUrl", loadUrlString);
            callbackContext.success(object);
        } catch (Exception e) {
            JSONObject error = CMPToJsErrorEntityUtile.creatError(12018, cordova.getActivity().getString(R.string.resource_error), e.toString());
            callbackContext.error(error);
            e.printStackTrace();
        }
    }


    /**
     * Cancels through OkHttpRequestUtil.cancelRequest, which takes no URL argument.
     */
    private void cancelDownloadApp() {
        OkHttpRequestUtil.cancelRequest();
    }

    /**
     * Serialises every locally stored app into an array with the keys the JS side expects, in the
     * order MAppManager returns them.
     */
    public void getDownloadAppList(JSONObject jsonObj, CallbackContext callbackContext) {
        List<AppInfo> list = MAppManager.getAppsList();
        JSONArray pluginResult = new JSONArray();
        JSONObject result;
        for (int i = 0; i < list.size(); i++) {
            result = new JSONObject();
            AppInfo appModule = list.get(i);
            try {
                result.put("bundle_identifier", appModule.getAppId());
                result.put("bundle_name", appModule.getName());
                result.put("team", appModule.getDomain());
                result.put("version", appModule.getVersion());
                result.put("downloadTime", appModule.getDownloadTime());
                result.put("serverID", appModule.getServerID());
                // Writing at index i keeps the output positions aligned with the list.
                pluginResult.put(i, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Sent as a JSON string rather than a JSONArray.
        callbackContext.success(pluginResult.toString());
    }

    private void getPresetAppsMd5() {

    }

    /**
     * Looks up the module by appId and serverVersion and reads entry.jsapi and entry.openAppMethod
     * from its manifest; a missing module gives 12020 and an unreadable manifest 12019.
     */
    private void getJSAPIUrl(JSONObject jsonObj, CallbackContext callbackContext) {
        String ownerId = jsonObj.optString("ownerId");
        String bundleIdentifier = jsonObj.optString("serverIdentifier");
        String version = jsonObj.optString("serverVersion");
        String bundleName = jsonObj.optString("appId");
        AppBean appBean = MAppManager.getAppPath(bundleName, version);
        String path = appBean == null ? null : appBean.getAppPath();

        if (path != null) {
            String filePath = path.substring(7, path.length());
            JSONObject manifestJson = null;
            try {
                manifestJson = ManifestUtile.getManifest(filePath);
            } catch (Exception e) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(12019, cordova.getActivity().getString(R.string.read_manifest_error), e.toString()));
                e.printStackTrace();
                return;
            }
            if (manifestJson != null) {
                JSONObject entryJson = manifestJson.optJSONObject("entry");
                String jsapi = entryJson.optString("jsapi");
                String method = entryJson.optString("openAppMethod");
                String phoneEntry = filePath + "/" + jsapi;
                JSONObject result = new JSONObject();
                try {
                    result.put("openAppMethod", method);
                    result.put("jsapiurl", phoneEntry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.success(result);
            }
        } else {
            //原生返回
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12020, cordova.getActivity().getString(R.string.no_apps), "没有加载到对应模块"));

        }
    }

    /**
     * Deletes each stored app whose name and domain match bundle_name and team: its folder, its
     * Realm rows and its cached zip; no match gives 12021.
     */
    private void deleteApp(JSONObject jsonObj, CallbackContext callbackContext) {
        String team = jsonObj.optString("team");
        final String bundleName = jsonObj.optString("bundle_name");
        String version = jsonObj.optString("version");
        List<AppInfo> list = MAppManager.getAppsList();
        boolean found = false;
        for (final AppInfo appInfo : list) {
            if (bundleName.equals(appInfo.getName()) && team.equals(appInfo.getDomain())) {
                found = true;
                String path = appInfo.getPath();//file:///storge/emulated/0/xxxxx
                String filePath = path.substring(7, path.length());
                FileUtils.deleteFile(filePath);
                Realm realm = Realm.getDefaultInstance();
                // Removes all rows with this name and domain in one transaction.
                realm.executeTransaction(realm1 -> realm1.where(AppInfo.class).equalTo("name", bundleName).equalTo("domain", team).findAll().deleteAllFromRealm());
                //--删除md5-------------------------------------------------------------------------------------------------------
                try {
                    // Rebuilds the cached zip name as the MD5-based name, then team, then bundle
                    // name, joined by underscores, e.g. <hash>_teamA_bundleB; the def argument is
                    // fixed.
                    String zipfileName = ManagerAppUtile.getAppFileNameMD5(bundleName, team, "def") + "_" + team + "_" + bundleName;
                    FileUtils.deleteFile(FilePathUtils.getMoudle(cordova.getActivity(), zipfileName).getPath());
                    callbackContext.success();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // found is set by any match, so the error is sent only when nothing matched.
        if (!found) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12021, cordova.getActivity().getString(R.string.no_app_info), null));
        }
    }

    private void getAppEntryUrl(JSONObject jsonObj, CallbackContext callbackContext) {
        String bundleName = jsonObj.optString("appId");
        String version = jsonObj.optString("version");
        AppBean appBean = MAppManager.getAppPath(bundleName, version);//返回file:///
        String path = appBean == null ? null : appBean.getAppPath();
        if (path != null) {
            String filePath = path.substring(7, path.length());
            JSONObject manifestJson = null;
            try {
                manifestJson = ManifestUtile.getManifest(filePath);
            } catch (Exception e) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(12022, cordova.getActivity().getString(R.string.read_manifest_error), e.toString()));
                e.printStackTrace();
                return;
            }
            if (manifestJson != null) {
                JSONObject entryJson = manifestJson.optJSONObject("entry");
                String entryPhone = entryJson.optString("phone");
                //相对路径转为绝对路径

                String url = path + "/" + entryPhone;
                JSONObject result = new JSONObject();
                try {
                    result.put("url", url);
                    callbackContext.success(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12023, cordova.getActivity().getString((R.string.no_apps)), "没有加载到对应模块"));
        }
    }

    /**
     * Serialises the whole AppBean found for appId and version with Gson; null or any exception
     * gives 12021.
     */
    private void getAppInfo(JSONObject jsonObj, CallbackContext callbackContext) {
        String appId = jsonObj.optString("appId");
        String version = jsonObj.optString("version");
        try {
            AppBean appBean = MAppManager.getAppPath(appId, version);
            if (appBean == null) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(12021, "未找到应用信息", "未找到应用信息"));
            } else {
                callbackContext.success(GsonUtil.toJson(appBean));
            }
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12021, "查找应用信息出错", "查找应用信息出错"+e.toString()));
        }
    }

    /**
     * Returns the AppBean or null; on null it has already sent an error, so a caller must not
     * reply again.
     */
    private AppBean getAppInfo(String appId, CallbackContext callbackContext) {
        try {
            AppBean appBean = MAppManager.getAppInfo(appId);
            if (appBean != null) {
                return appBean;
            } else {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(12021, "未找到应用信息", "未找到应用信息"));
            }
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12021, "查找应用信息出错", "查找应用信息出错"+e.toString()));
        }
        return null;
    }


    /**
     * Launches an installed app by its launcher intent for result with code 1000; an empty name
     * gives 12003 and any exception while starting gives 12004.
     */
    private void openAppByPackageName(String packageName, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(packageName)) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12003, cordova.getActivity().getString(R.string.request_param_error), "三方应用调用参数为空!"));
            return;
        }
        try {
            Intent intent = cordova.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            cordova.startActivityForResult(this, intent, 1000);
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12004, cordova.getActivity().getString(R.string.no_apps_found_error), "该设备未检测到合适的应用打开该数据"));
        }
    }

    /**
     * Same as the three-argument form with no download fallback.
     */
    private void openAppByUrl(String filePath, CallbackContext callbackContext) {
        openAppByUrl(filePath, "", callbackContext);
    }

    /**
     * Opens filePath as a URI in a new task for result; on failure a non-empty download URL leads
     * to the confirmation dialog, otherwise an alert is shown and error 12004 is sent.
     */
    private void openAppByUrl(String filePath, String downloadUrl, CallbackContext
            callbackContext) {
        if (filePath == null || "".equals(filePath)) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(12003, cordova.getActivity().getString(R.string.request_param_error), "三方应用调用参数为空!"));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cordova.startActivityForResult(this, intent, 1000);
            } catch (Exception e) {
                // Only with a download URL does the reply wait for the dialog; the other path
                // replies immediately after showing the alert.
                if (!StringUtils.isEmpty(downloadUrl)) {
                    showGoToMarketDialog(cordova.getActivity(), downloadUrl, callbackContext);
                } else {
                    CMPDialogEntity cmpDialogEntity = new CMPDialogEntity();
                    cmpDialogEntity.setTitle(cordova.getActivity().getString(R.string.error));
                    cmpDialogEntity.setMessage(cordova.getActivity().getString(R.string.no_apps_found_error));
                    CMPDialogUtile.showAlertView(cordova.getActivity(), cmpDialogEntity, null);
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(12004, cordova.getActivity().getString(R.string.no_apps_found_error), "该设备未检测到合适的应用打开该数据"));
                }
            }
        }
    }

}

/*
 * Cordova bridge that lets the web layer store the selected server and the logged-in user on the
 * native side, then starts the native work that depends on them. execute matches the action name
 * and hands the first argument object to a private handler, while three queries answer directly
 * from ServerInfoManager or CMPUserInfoManager. Server info must be stored through saveServerInfo
 * or saveServerSettings before saveLoginResult runs, because the login handler reads the current
 * server's ID and host. Results go back through the CallbackContext, and update progress can
 * arrive as several kept-alive results on one callback.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;
import android.net.Uri;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;
import com.rentedex.cmp.m3_base.utils.SpeechRobotUtil;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.manager.user.SetWebViewCookieUtil;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechRobotSettingManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPServerPlugin extends CordovaPlugin {
    /**
     * Action names the JavaScript side passes to execute; each is compared with equals, so the
     * case must match exactly.
     */
    private static final String SAVE_ACTION = "saveServerInfo";
    private static final String SAVESETTIONS_ACTION = "saveServerSettings";
    private static final String SAVELOGINRESULT_ACTION = "saveLoginResult";
    private static final String ACTION_CLEARLOGINRESULT = "clearLoginResult";
    private static final String ACTION_GET_ORGCODE = "getOrgCode";
    private static final String ACTION_SHOWALERT = "showSessionInvalidAlert";
    private static final String ACTION_IS_ASSOCIATED_SERVER = "isAssociatedServer";
    private static final String ACTION_IS_LOGIN_BY_MOKEY = "isLoginByMokey";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Each handled branch returns true so Cordova treats the action as consumed; an unmatched
        // name reaches the final return false, which Cordova reports to JavaScript as an invalid
        // action.
        if (action.equals(SAVE_ACTION)) {
            JSONObject jsonObject = args.optJSONObject(0);
            saveServerInfo(jsonObject, callbackContext);
            return true;
        } else if (action.equals(SAVESETTIONS_ACTION)) {
            JSONObject jsonObject = args.optJSONObject(0);
            saveServerSettings(jsonObject, callbackContext);
            return true;
        } else if (action.equals(SAVELOGINRESULT_ACTION)) {
            JSONObject jsonObject = args.optJSONObject(0);
            saveLoginResult(jsonObject, callbackContext);
            return true;
        } else if (action.equals(ACTION_CLEARLOGINRESULT)) {
            clearLoginResult(callbackContext);
            return true;
        } else if (action.equals(ACTION_SHOWALERT)) {
            JSONObject jsonObject = args.optJSONObject(0);
            showSessionInvalidAlert(callbackContext, jsonObject);
        } else if (action.equals(ACTION_IS_ASSOCIATED_SERVER)){
            // Answers 1 when stored server info exists and is flagged as coming from an associated
            // account, otherwise 0; the null check covers the case where no server has been saved.
            callbackContext.success(ServerInfoManager.getServerInfo()!= null && ServerInfoManager.getServerInfo().isFromAssAccount()?1:0);
            return true;
        }
        else if (action.equals(ACTION_IS_LOGIN_BY_MOKEY)){
            // Answers 1 only for the TYPE_MOKEY login type and 0 for any other type.
            callbackContext.success(CMPUserInfoManager.getUserInfo().getLoginType() == UserInfo.LoginType.TYPE_MOKEY ? 1 : 0);
            return true;
        }
        else if(action.equals(ACTION_GET_ORGCODE)){
            // Falls back to an empty string when no server info is stored or it has no org code,
            // so JavaScript gets a string in every case.
            callbackContext.success(ServerInfoManager.getServerInfo()!=null&&ServerInfoManager.getServerInfo().getOrgCode()!=null?ServerInfoManager.getServerInfo().getOrgCode():"");
            return true;
        }
        return false;
    }

    /**
     * 保存服务器编号
     */
    private void saveServerInfo(JSONObject jsonObject, final CallbackContext callbackContext) {
        // The whole argument object is stored as the server's JSON, keyed by its serverID field;
        // optString yields an empty string when serverID is missing.
        String jsonString = jsonObject.toString();
        String serverID = jsonObject.optString("serverID");
        ServerInfoRealmObject serverInfo = new ServerInfoRealmObject();
        serverInfo.setServerID(serverID);
        serverInfo.setJsonString(jsonString);
        // Replaces the current server record; saveLoginResult later reads the server ID and host
        // from this record.
        ServerInfoManager.setServerInfoByRealm(serverInfo);
        //删除缓存的老的app信息
        MAppManager.resetStaticApps();
        // The update check runs only when needCheckUpdate is true; otherwise this method sends no
        // result on the callback.
        if (jsonObject.optBoolean("needCheckUpdate")) {
            CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
                @Override
                public void isDownloadFinish(boolean isFinished) {
                    // A finished download sends a plain success with code 57002, which ends the
                    // callback; when isFinished is false nothing is sent.
                    if (isFinished) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", "57002");
                            object.put("message", cordova.getActivity().getString(R.string.app_download_finish_tip));
                            callbackContext.success(object);
                        } catch (JSONException e) {
                            // Falls back to an empty success so the caller is still answered if
                            // building the JSON fails.
                            callbackContext.success();
                        }
                    }
                }

                @Override
                public void isDownloadStart() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", "57001");
                        object.put("message", cordova.getActivity().getString(R.string.app_download_start_tip));
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, object);
                        // Keeping the callback open lets later results, such as 57002 or 57003,
                        // still reach the same JavaScript handler.
                        pluginResult.setKeepCallback(true);
                        callbackContext.sendPluginResult(pluginResult);
                    } catch (JSONException e) {

                    }
                }

                @Override
                public void isDownloadError(int errorCode) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", "57003");
                        object.put("message", cordova.getActivity().getString(R.string.app_download_fail_tip));
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, object);
                        // The failure is sent as an OK status with code 57003 and the callback
                        // kept open, so JavaScript tells it apart by its code rather than by the
                        // error path.
                        pluginResult.setKeepCallback(true);
                        callbackContext.sendPluginResult(pluginResult);
                    } catch (JSONException e) {

                    }
                }
            });
        }
    }

    /**
     * 保存服务器编号
     */
    private void saveServerSettings(JSONObject jsonObject, final CallbackContext callbackContext) {
        // Same storage steps as saveServerInfo, except that the update check below runs on every
        // call, whatever the needCheckUpdate field holds.
        String jsonString = jsonObject.toString();
        String serverID = jsonObject.optString("serverID");
        ServerInfoRealmObject serverInfo = new ServerInfoRealmObject();
        serverInfo.setServerID(serverID);
        serverInfo.setJsonString(jsonString);
        ServerInfoManager.setServerInfoByRealm(serverInfo);
        //删除缓存的老的app信息
        MAppManager.resetStaticApps();
        // Listener results mirror saveServerInfo: 57001 and 57003 keep the callback open, and
        // 57002 closes it.
        CMPCheckUpdate.check(new CMPCheckUpdate.DownloadListener() {
            @Override
            public void isDownloadFinish(boolean isFinished) {
                if (isFinished) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", "57002");
                        object.put("message", cordova.getActivity().getString(R.string.app_download_finish_tip));
                        callbackContext.success(object);
                    } catch (JSONException e) {
                        callbackContext.success();
                    }
                }
            }

            @Override
            public void isDownloadStart() {
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "57001");
                    object.put("message", cordova.getActivity().getString(R.string.app_download_start_tip));
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, object);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                } catch (JSONException e) {

                }
            }

            @Override
            public void isDownloadError(int errorCode) {
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "57003");
                    object.put("message", cordova.getActivity().getString(R.string.app_download_fail_tip));
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, object);
                    pluginResult.setKeepCallback(true);
                    callbackContext.sendPluginResult(pluginResult);
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 保存OA登录信息
     */
    private void saveLoginResult(JSONObject jsonObject, CallbackContext callbackContext) {
        // Success is sent before any field is read, so JavaScript is answered at once and nothing
        // that happens later in this method is reported back.
        callbackContext.success();
        String userID = jsonObject.optString("userID");
        String userName = jsonObject.optString("userName");
        String loginName = jsonObject.optString("loginName");
        String jsessionId = jsonObject.optString("jsessionId");
        String loginUrl = jsonObject.optString("loginUrl");
        String accountID = jsonObject.optString("accountID");
        String departmentID = jsonObject.optString("departmentID");
        String levelID = jsonObject.optString("levelID");
        String postID = jsonObject.optString("postID");
        String password = jsonObject.optString("userPassword");

        // A payload without these flags is treated as a strong, current password with no forced
        // change and no forced device binding.
        boolean passwordStrong = jsonObject.optBoolean("passwordStrong", true);
        boolean passwordOvertime = jsonObject.optBoolean("passwordOvertime", false);
        boolean passwordChangeForce = jsonObject.optBoolean("passwordChangeForce", false);
        boolean devBindingForce = jsonObject.optBoolean("devBindingForce", false);
        UserInfo userInfo;
        //找本地存储的userInfo
        if (CMPUserInfoManager.getUserInfoByID(userID) != null) {
            userInfo = CMPUserInfoManager.getUserInfoByID(userID);
        } else {
            userInfo = new UserInfo();
        }
        // Needs server info to be saved already; the user is tied to whichever server is current
        // at this moment.
        userInfo.setServerID(ServerInfoManager.getServerInfo().getServerID());
        userInfo.setPasswordStrong(passwordStrong);
        userInfo.setPasswordOvertime(passwordOvertime);
        userInfo.setPasswordChangeForce(passwordChangeForce);
        userInfo.setDevBindingForce(devBindingForce);
        userInfo.setUserID(userID);
        userInfo.setUserName(userName);
        userInfo.setLoginName(loginName);
        userInfo.setUserPassword(password);
        userInfo.setJessionId(jsessionId);
        userInfo.setAccountID(accountID);
        userInfo.setDepartmentID(departmentID);
        userInfo.setLevelID(levelID);
        userInfo.setPostID(postID);
        CMPUserInfoManager.setUserInfo(userInfo);
        //通知语音助手重新获取语音助手开关
        SpeechRobotSettingManager.resetSpeechRobotSetting();
        //登录成功之后,将JSESSIONID使用setCookie进行持久化
        SessionInfo sessionInfo = new SessionInfo();
        Uri uri = Uri.parse(loginUrl);
        String baseUrl = "http://" + uri.getAuthority();
        sessionInfo.setBaseUrl(baseUrl);
        sessionInfo.setJsessionId(jsessionId);
        // The same SessionInfo is handed to the native cookie manager and to the WebView's cookie
        // manager, so both are given this JSESSIONID.
        CookieManager.setSession(sessionInfo);
        SetWebViewCookieUtil.setCookieToWebView(webView.getCookieManager(), sessionInfo, HeaderUtile.getCacheMapHander());
        // Starting the offline contact service is wrapped so that any exception from startService
        // is swallowed and the remaining login steps still run.
        try {
            Intent intent = new Intent(cordova.getActivity(), OffContactService.class);
            cordova.getActivity().startService(intent);
        } catch (Exception e) {
        }
        //发送告知原生登录成功的广播
        SpeechRobotUtil.sendLoginInSpeechRobotBroadcast(cordova.getActivity());
        // These background requests are started one after another; none of them is given this
        // plugin's callback, so their outcomes are not reported to JavaScript here.
        CMPBackgroundRequestsManager.requestCustomStartPage(cordova.getActivity());
        //UC登录
        CMPBackgroundRequestsManager.ucLogin(cordova.getActivity());
        //请求语音授权信息
        SpeechAuthManager.getSpeechAuth(cordova.getActivity());
        String host = "";
        // Any exception while reading the host leaves the prefix empty, so the ID becomes just the
        // user name.
        try {

            ServerInfo serverInfo = ServerInfoManager.getServerInfo();
            if (serverInfo != null && serverInfo.getServerurl() != null) {
                host = serverInfo.getHost().replaceAll("\\.", "");
            }
        } catch (Exception e) {
            host = "";
        }
        CrashReport.setUserId(host + userName);

    }


    private void clearLoginResult(CallbackContext callbackContext) {
        // Only tells the speech robot that the user logged out; stored user and session data are
        // not changed by this method.
        SpeechRobotUtil.sendLoginOutSpeechRobotBroadcast(cordova.getActivity());
        callbackContext.success();
    }

    /**
     * session 超时提醒
     */
    private void showSessionInvalidAlert(CallbackContext callbackContext,JSONObject jsonObject) {

        // Missing fields become empty strings, so the dialog is still built with exactly one
        // button even without a buttonTitle.
        String title = jsonObject.optString("title");
        String content = jsonObject.optString("content");
        String ok = jsonObject.optString("buttonTitle");

        CMPDialogEntity dialog = new CMPDialogEntity();
        dialog.setTitle(title);
        dialog.setMessage(content);
        List<String> buttonTitles = new ArrayList<String>();
        buttonTitles.add(ok);
        dialog.setButtonTitles(buttonTitles);

        // The dialog travels as Gson JSON in the data extra, with type showSessionInvalidAlert,
        // for a receiver registered for ShowDialogBroadReciver's action to read.
        String message = GsonUtil.toJson(dialog);

        Intent intent = new Intent(ShowDialogBroadReciver.C_sShowDialogBroadReciver_Action);
        intent.putExtra("data", message);
        intent.putExtra("type", "showSessionInvalidAlert");

        cordova.getActivity().sendBroadcast(intent);
        // Success is reported once the broadcast is sent, not when the user dismisses the dialog.
        callbackContext.success();
    }
}

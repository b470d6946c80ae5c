/*
 * Bridges JavaScript calls to the native account, login, server and configuration data, and opens
 * a few native screens. execute matches the action name and checks the arguments that some actions
 * need. It then either answers through the CallbackContext at once or hands that callback to an
 * asynchronous manager (part-job lookup, app list refresh, app/config refresh), which replies
 * later. setLoginInfo and getLoginInfo share the login-result field of the current UserInfo held
 * by CMPUserInfoManager. Any other action makes execute return false, which Cordova treats as an
 * invalid action.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.manager.AppConfingManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.ui.PrivacyProtectionActivity;
import com.rentedex.cmp.ui.serversite.AssMsgListActivity;
import com.rentedex.cmp.ui.serversite.AssociatedAccountListActivity;
import com.rentedex.cmp.ui.serversite.PartJobManager;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPAccountPlugin extends CordovaPlugin {

    /**
     * Action names are compared with equals, so JavaScript must send them with exactly this
     * spelling and case.
     */
    private static final String ACTION_getLoginInfo = "getLoginInfo";
    private static final String ACTION_setLoginInfo = "setLoginInfo";
    private static final String ACTION_checkPassword = "checkPassword";
    private static final String ACTION_getConfigInfo = "getConfigInfo";
    private static final String ACTION_getServerInfo = "getServerInfo";

    private static final String ACTION_TO_ASSOCIATED_ACCOUNT_MANAGE = "openAssociateAccountList";//跳转关联帐号管理
    private static final String ACTION_TO_ASSOCIATED_ACCOUNT_SWITCH = "openAssociateAccountSwitcher";//跳转关联帐号切换
    private static final String ACTION_ASSOCIATED_ACCOUNT_STATE = "getAssociateAccountState";//获取是否有关联和兼职状态
    private static final String ACTION_REFESH_APPLIST_CONFIG = "refreshAppListAndConfigInfo";//刷新配置信息
    private static final String ACTION_setFontSize = "setMinStandardFont";//设置全局字体大小

    private static final String ACTION_getAppAndConfigRequestStatus = "getAppAndConfigRequestStatus";//获取配置信息是否加载完
    private static final String ACTION_SHOW_PRIVACY_PROTECTION = "showPrivacyProtection";//显示隐私保护协议

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        if (ACTION_getLoginInfo.equals(action)) {
            getLoginInfo(callbackContext);
            return true;
        } else if (ACTION_setLoginInfo.equals(action)) {
            // Only the first element of args is read; a missing or empty array is answered with
            // code 5000 and the localized param_error text in both message fields.
            if (args == null || args.length() == 0) {
                String msg = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, msg, msg));
            } else {
                setLoginInfo(args.getJSONObject(0), callbackContext);
            }

            return true;
        } else if (ACTION_checkPassword.equals(action)) {
            if (args == null || args.length() == 0) {
                String msg = SpeechApp.getInstance().getString(R.string.param_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, msg, msg));
            } else {
                JSONObject jsonObject = args.getJSONObject(0);
                // isNull is true both when the key is absent and when it holds JSON null, so
                // either case gets the same parameter error as an empty args array.
                if (!jsonObject.isNull("password")) {
                    checkPassword(args.getJSONObject(0).getString("password"), callbackContext);
                } else {
                    String msg = SpeechApp.getInstance().getString(R.string.param_error);
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, msg, msg));
                }
            }
            return true;
        } else if (ACTION_getConfigInfo.equals(action)) {
            getConfigInfo(callbackContext);
            return true;
        } else if (ACTION_getServerInfo.equals(action)) {
            getServerInfo(callbackContext);
            return true;
        } else if (ACTION_TO_ASSOCIATED_ACCOUNT_MANAGE.equals(action)) {
            // Success is reported as soon as the activity is started, not when the user leaves
            // that screen; pushInDetailPad is passed as false.
            Intent detailDataIntent = new Intent(cordova.getActivity(), AssociatedAccountListActivity.class);
            detailDataIntent.putExtra("pushInDetailPad", false);
            cordova.startActivity(this, detailDataIntent);
            callbackContext.success();
            return true;
        } else if (ACTION_TO_ASSOCIATED_ACCOUNT_SWITCH.equals(action)) {
            Intent detailDataIntent = new Intent(cordova.getActivity(), AssMsgListActivity.class);
            detailDataIntent.putExtra("pushInDetailPad", false);
            cordova.startActivity(this, detailDataIntent);
            callbackContext.success();
            return true;
        } else if (ACTION_ASSOCIATED_ACCOUNT_STATE.equals(action)) {
            // The reply comes later from onResult, so this branch returns true before any result
            // has been sent.
            PartJobManager.getPartJob(new PartJobManager.PartJobCallBack() {
                @Override
                public void onResult(ArrayList<PartJobManager.PartJob> partJoblist) {
                    try {
                        JSONObject object = new JSONObject();
                        int isassociated = 0;
                        //兼职需要过滤当前单位
                        for (int i = 0; i < partJoblist.size(); i++) {
                            PartJobManager.PartJob job = partJoblist.get(i);
                            String currentId = CMPUserInfoManager.getUserInfo().getAccountID();
                            // getOrgAccountId() + "" turns the id into a String so it can be
                            // compared with the String account id.
                            if (currentId.equals(job.getOrgAccountId() + "")) {
                                partJoblist.remove(i);
                                i--;
                            }
                        }
                        //获取关联帐号
                        if (partJoblist.size() > 0 || AssociatedAccountManager.queryAssociatedAccountOfCur().size() > 0) {
                            isassociated = 1;//有关联或者兼职返回1
                        }
                        object.put("state", isassociated);
                        callbackContext.success(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            return true;
        } else if (ACTION_getAppAndConfigRequestStatus.equals(action)) {
            // Both flags come from static fields of AppConfingManager. They are sent as the string
            // form of the JSON object, so JavaScript gets text, not an object.
            JSONObject object = new JSONObject();
            object.put("applist", AppConfingManager.applistBack);
            object.put("config", AppConfingManager.configBack);
            callbackContext.success(object.toString());
            return true;
        } else if (ACTION_REFESH_APPLIST_CONFIG.equals(action)) {
            // The manager receives both the webView and the callback and is responsible for
            // replying.
            AppConfingManager.refreshAppListAndConfigInfo(webView, callbackContext);
            return true;
        } else if ("refreshAppList".equals(action)) {
            ServerAppInfoManager.appList(new CMPResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // The local app info is rebuilt from the fetched list before success is
                    // reported, so JavaScript sees success only after that rebuild.
                    ServerAppInfoManager.initAppInfo();
                    callbackContext.success();
                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    callbackContext.error(errorCode.getMessage());
                }
            });
            return true;
        } else if (ACTION_setFontSize.equals(action)) {
            // There is no args check here, so an empty array makes getJSONObject throw a
            // JSONException out of execute.
            setAppFontSize(args.getJSONObject(0), callbackContext);
            return true;

        } else if (ACTION_SHOW_PRIVACY_PROTECTION.equals(action)) {
            Intent detailDataIntent = new Intent(cordova.getActivity(), PrivacyProtectionActivity.class);
            cordova.startActivity(this, detailDataIntent);
            callbackContext.success();
            return true;

        }

        return false;
    }

    /**
     * Accepts sizes 10 to 16 inclusive, adds 3, and stores size / 15 as the "fontScale" float. For
     * example, 12 becomes 15, giving 1.0; 10 gives 13/15 ≈ 0.867; 16 gives 19/15 ≈ 1.267.
     */
    private void setAppFontSize(JSONObject sizeJson, CallbackContext callbackContext) {
        try {
            int size = sizeJson.getInt("size");
            // A missing or non-integer "size" throws in getInt and ends in the catch below with
            // the same error as an out-of-range value.
            if (size < 10 || size > 16) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "设置字体失败", "参数错误"));
                return;
            } else {
                size += 3;//添加三号的基础偏移
            }
            SharedPreferencesUtils preferences = new SharedPreferencesUtils(cordova.getActivity());
            preferences.putFloatValue("fontScale", size / 15.0f);
            callbackContext.success();
            // The local broadcast is sent after success is reported, so any receivers apply the
            // new scale independently of the JavaScript reply.
            LocalBroadcastManager.getInstance(cordova.getActivity()).sendBroadcast(new Intent("com.rentedex.cmp.fontSetBroadcast"));
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "设置字体失败", "参数错误"));
        }

    }

    private void setLoginInfo(JSONObject args, CallbackContext callbackContext) {
        // A null object becomes the empty string and is rejected. An empty JSONObject serializes
        // to "{}", which is not empty and is stored.
        String loginResult = args == null ? "" : args.toString();
        if (TextUtils.isEmpty(loginResult)) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "设置的登录的值为空", "设置的登录的值为空"));
            return;
        }
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo == null || args == null) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "取不到当前用户", "取不到当前用户"));
        } else {
            // The login value is stored for the current user and success is reported.
            userInfo.setLoginResult(loginResult);
            // The changed UserInfo is handed back to CMPUserInfoManager so that getLoginInfo later
            // returns the new value.
            CMPUserInfoManager.setUserInfo(userInfo);
            callbackContext.success();
        }
    }

    private void getLoginInfo(CallbackContext callbackContext) {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo == null) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "取不到当前用户", "取不到当前用户"));
        } else {
            // The stored login result is returned exactly as it was saved by setLoginInfo.
            callbackContext.success(userInfo.getLoginResult());
        }
    }

    private void checkPassword(String password, CallbackContext callbackContext) {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo == null) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "取不到当前用户", "取不到当前用户"));
        } else {
            try {
                // The password matches if it equals the stored value as-is or the stored value
                // after AndroidDesUtil.decode. The reply is always a success carrying "1" or "0";
                // only a missing user produces an error.
                if (password.equals(userInfo.getUserPassword()) || password.equals(AndroidDesUtil.decode(userInfo.getUserPassword()))) {
                    callbackContext.success("1");
                } else {
                    callbackContext.success("0");
                }
            } catch (Exception e) {
                // Any exception during the comparison, including from decode, is reported as "0"
                // (no match) rather than as an error.
                callbackContext.success("0");
            }

        }
    }

    private void getConfigInfo(CallbackContext callbackContext) {
        // Only the "data" member of the stored JSON is returned, in string form.
        String configInfo = LocalDataUtile.getDataForKey("config_key", true, true);
        if (TextUtils.isEmpty(configInfo)) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "配置信息为空", "配置信息为空"));
        } else {
            try {
                JSONObject obj = new JSONObject(configInfo);
                if (obj.has("data")) {
                    callbackContext.success(obj.get("data").toString());
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is reached both when the stored text is not valid JSON and when it has no
            // "data" key, because only the success path returns early.
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "获取配置信息失败", "获取配置信息失败"));
        }
    }

    private void getServerInfo(CallbackContext callbackContext) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo == null) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "服务器信息为空", "服务器信息为空"));
        } else {
            JSONObject object = new JSONObject();
            try {
                // The scheme is lowercased and the port is turned into a string. The reply carries
                // the keys model, identifier, ip and port as JSON text.
                String scheme = serverInfo.getScheme().toLowerCase();
                String host = serverInfo.getHost();
                String port = serverInfo.getPort() + "";
                object.put("model", scheme);
                object.put("identifier", serverInfo.getServerID());
                object.put("ip", host);
                object.put("port", port);
                callbackContext.success(object.toString());
            } catch (JSONException e) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, "数据错误", "转化为json格式错误" + e.toString()));
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lets the web layer read the native app version, ask an update server whether a newer client
 * exists, and open a download link. checkVersion takes the update server URL from the stored
 * server info, calls its validateversion endpoint, and returns the server's JSON with the download
 * URL decrypted in place. version answers with a fixed version string plus a build time read from
 * manifest metadata, and openDownloadUrl hands a URL to the system viewer.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.EncryptUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.UpdateServer;
import com.rentedex.cmp.m3_base.utils.M3StaticValue;
import com.rentedex.cmp.utiles.MainifestUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPShellPlugin extends CordovaPlugin {
    private static final int kNoUpdate = 5;
    private static final int kAllowedUpdate = 4;
    private static final int kMustUpdate = 3;
    private static final int kNocorrespondingVersionInformation = 2;
    private static final int kDataIncomplete = 1;
    //弹出提示框的tag
    private static final int kVerionAlertTag_Optional = 24;     //可选更新的对话框
    private static final int kVerionAlertTag_MustUp = 23;       //强制更新的对话框
    //原生APP版本号
    private static final String ACTION_CMPVERSION = "version";
    //原生APP版本检测业务
    private static final String ACTION_CHECKVERSION = "checkVersion";
    //打开下载链接
    private static final String ACTION_OPENURL = "openDownloadUrl";


    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_CHECKVERSION)) {
            JSONObject jsonObject = args.optJSONObject(0);
            checkVersion(callbackContext, jsonObject);
            return true;
        } else if (action.equals(ACTION_CMPVERSION)) {
            JSONObject jsonObject = args.optJSONObject(0);
            version(callbackContext, jsonObject);
            return true;
        } else if (action.equals(ACTION_OPENURL)) {
            openDownloadUrl(callbackContext, args.optJSONObject(0));
            return true;
        }
        return false;
    }

    /**
     * 返回原生APP版本号及构建时间
     */
    private void version(final CallbackContext callbackContext, JSONObject jsonObject) {
        JSONObject json = new JSONObject();
        try {
            // The version value is a fixed literal, so it has to be edited here when the app
            // version changes; build comes from the build_time manifest meta-data. A JSONException
            // is only printed, and whatever was already added is still sent.
            json.put("value", "4.3.1");
            json.put("build", MainifestUtile.getMetaValue(cordova.getActivity(), "build_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callbackContext.success(json);
    }

    /**
     * 原生升级版本检测
     * 下载地址解密后返回给js
     */
    private void checkVersion(final CallbackContext callbackContext, JSONObject dataJson) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Without stored server info there is no update server to ask, so JavaScript gets error
        // -1111 with the update_server_error message.
        if (serverInfo == null) {
            String message = cordova.getActivity().getString(R.string.update_server_error);
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(-1111, message, "更新地址错误"));
            return;
        }
        UpdateServer updateServer = serverInfo.getUpdateServer();
        String orgcode = serverInfo.getServerVersion();
        String updateServerURL = null;
        // When the server has an update server, its URL must be non-empty and pass
        // URLUtil.isValidUrl; otherwise the same -1111 error is sent and no request is made.
        if (updateServer != null) {
            updateServerURL = updateServer.getUrl();
            if (updateServerURL == null || updateServerURL.equals("") || !URLUtil.isValidUrl(updateServerURL)) {
                String message = cordova.getActivity().getString(R.string.update_server_error);
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(-1111, message, "更新地址错误"));
                return;
            }
        }

        OkHttpRequestUtil.getAsync(
                updateServerURL + "/validateversion?clienttype=androidphone&clientversion=" + M3StaticValue.CHECK_UPDATE_VERSION + "&serverversion=" + orgcode, 10000L,
                null,
                new CMPStringHttpResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            // A response body that is not valid JSON throws and is answered with
                            // error 58001 and the check_update_fail message.
                            JSONObject data = new JSONObject(s);
                            String downloadurl = data.optString("downloadurl");
                            try {
                                // downloadurl is decrypted from a hex string with the key from
                                // EncryptUtils.getAeskey; if decryption throws, the exception is
                                // printed and the original string is kept.
                                downloadurl = EncryptUtils.decryptHexStr2Str(downloadurl, EncryptUtils.getAeskey());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The field is replaced rather than added, so JavaScript receives the
                            // server's JSON with only downloadurl changed.
                            data.remove("downloadurl");
                            data.put("downloadurl", downloadurl);
                            String lastVersion = data.optString("lastversion");
                            int code = data.optInt("msgcode");
                            callbackContext.success(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(58001, cordova.getActivity().getString(R.string.check_update_fail), "检测更新失败"));
                        }
                    }

                    @Override
                    public void onError(JSONObject jsonObject) {
                        // Errors from the HTTP handler are forwarded unchanged as the callback's
                        // error payload.
                        callbackContext.error(jsonObject);
                    }
                });
    }

    private void openDownloadUrl(CallbackContext callbackContext, JSONObject jsonObject) {
        // A missing url field becomes an empty string; no result is sent on the callback after the
        // viewer is started.
        String url = jsonObject.optString("url");
        openUrlLink(url);
    }

    /**
     * 打开link链接
     *
     * @param url
     */
    private void openUrlLink(String url) {
        // ACTION_VIEW lets the system choose which installed app opens the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        cordova.startActivity(this, intent);
    }
}

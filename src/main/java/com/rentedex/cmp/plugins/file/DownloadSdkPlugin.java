/*
 * Implements the Cordova "downloadSdk" action: it fetches the JS SDK text from the given host and
 * writes it over the copy under the client web root. It reports success with no value, or passes
 * the HTTP error object to JS unchanged.
 */
package com.rentedex.cmp.plugins.file;

import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSdkPlugin extends CordovaPlugin {

    private static final String DOWNLOAD_SEEYONSDK = "downloadSdk";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(DOWNLOAD_SEEYONSDK)) {
            downloadSdk(args.optJSONObject(0), callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Joined to the host by plain string concatenation, so a host of "h" gives
     * "h/rest/jssdk/stub", and a missing host leaves only this path.
     */
    private static final String absPath = "/rest/jssdk/stub";//获取JSSDK文件

    private void downloadSdk(JSONObject jsonObject, CallbackContext callbackContext) {
        String host = jsonObject.optString("host");
        String url = host + absPath;
        File wwwDir = FilePathUtils.getClientRoot(cordova.getActivity());
        // The target is commons/rentedex-js-sdk/rentedex-js-sdk.js under the directory that
        // FilePathUtils.getClientRoot returns for the activity.
        File sdkJsPath = new File(wwwDir.getPath() + File.separator + "commons" + File.separator + "rentedex-js-sdk" + File.separator + "rentedex-js-sdk.js");
        OkHttpRequestUtil.getAsync(url, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                FileUtils.writeFile(sdkJsPath.getAbsolutePath(), response, false);
                callbackContext.success();
            }

            @Override
            public void onError(JSONObject error) {
                callbackContext.error(error);
            }
        });
    }
}

/*
 * Takes a server URL and a session id from the page and stores them as the HTTP session in
 * CookieManager. It then writes the same session, with the headers cached by HeaderUtile, into the
 * WebView's cookie store. The page's callback is answered before the WebView cookies are written.
 */
package com.rentedex.cmp.plugins.apps;

import android.net.Uri;

import com.rentedex.cmp.lib_http.cookie.CookieManager;
import com.rentedex.cmp.lib_http.entity.SessionInfo;
import com.rentedex.cmp.lib_http.utile.HeaderUtile;
import com.rentedex.cmp.manager.user.SetWebViewCookieUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPCookiePlugin extends CordovaPlugin {

    private static final String ACTION_SETCOOKIE = "setCookie";

    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals(ACTION_SETCOOKIE)) {
            JSONObject params = args.optJSONObject(0);
            setCookie(params);
            return true;
        }
        return false;
    }

    /**
     * set base cookie to CookieManager
     *
     * @param params
     */
    private void setCookie(JSONObject params) {
        String url = params.optString("url");
        String jsessionId = params.optString("jsession");
        SessionInfo sessionInfo = new SessionInfo();
        Uri uri = Uri.parse(url);
        sessionInfo.setBaseUrl("http://" + uri.getAuthority());
        sessionInfo.setJsessionId(jsessionId);
        CookieManager.setSession(sessionInfo);
        callbackContext.success();
        SetWebViewCookieUtil.setCookieToWebView(webView.getCookieManager(), sessionInfo, HeaderUtile.getCacheMapHander());
    }
}

/*
 * Registers the calling webview for an event type: the "type" from the first argument and the
 * webview view's tag, as a string, go to CMPWebviewListenerManager.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.m3_base.manager.CMPWebviewListenerManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * webview监听事件的添加
 */

public class CMPWebviewListenerAddPlugin extends CordovaPlugin {
    private static String ACTION_ADD = "add";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_ADD)) {
            // getJSONObject throws JSONException when the first argument is missing or not an
            // object.
            CMPWebviewListenerManager.addWebview(args.getJSONObject(0).optString("type"), webView.getView().getTag().toString());
            callbackContext.success();
            return true;
        }
        return false;
    }
}

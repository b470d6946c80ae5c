/*
 * Shows or hides the start page by broadcasting the intent action CMP.ShowNavBroadReciever with a
 * type extra that tells the receiver which to do. Success is sent right after each broadcast is
 * sent, without waiting for any receiver to handle it.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;

import com.rentedex.cmp.ui.broadcast.ShowNavBroadReciever;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPStartPagePlugin extends CordovaPlugin {

    private static String ACTION_SHOW = "showStartPage";
    private static String ACTION_HIDE = "hideStartPage";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_HIDE)) {
            hideCustomePage(callbackContext);
            return true;
        } else if (action.equals(ACTION_SHOW)) {
            showCustomePage(callbackContext);
            return true;
        }
        return false;
    }

    /**
     * 关闭启动页
     *
     * @param callbackContext
     */
    private void hideCustomePage(CallbackContext callbackContext) {
        // The close type is written as a literal here while show uses ShowNavBroadReciever's
        // constant, so the type the receiver expects for closing must match this exact string.
        Intent intent = new Intent("CMP.ShowNavBroadReciever");
        intent.putExtra("type", "CMP.ShowNavBroadReciever_closeStart");
        cordova.getActivity().sendBroadcast(intent);
        callbackContext.success();
    }

    /**
     * 显示启动页
     *
     * @param callbackContext
     */
    private void showCustomePage(CallbackContext callbackContext) {
        Intent intent = new Intent("CMP.ShowNavBroadReciever");
        intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_ShowStart);
        cordova.getActivity().sendBroadcast(intent);
        callbackContext.success();
    }
}

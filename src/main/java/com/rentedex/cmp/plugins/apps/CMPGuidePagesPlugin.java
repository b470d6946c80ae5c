/*
 * Opens GuideActivity from the page with a "fromH5" flag and reports status 0 to the page right
 * away, keeping the callback open. The callback is static, so SendResult answers whichever execute
 * call came last, from any instance.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;

import com.rentedex.cmp.ui.GuideActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPGuidePagesPlugin extends CordovaPlugin {

    private static final String ACTION_SHOWPAGE = "showGuidePages";

    private static CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext aCallbackContext) throws JSONException {
        callbackContext = aCallbackContext;
        if (action.equals(ACTION_SHOWPAGE)) {
            showGuidePages();
            return true;
        }
        return false;
    }

    /**
     * 显示引导页
     */
    private void showGuidePages() {
        Intent i = new Intent(cordova.getActivity(), GuideActivity.class);
        i.putExtra("fromH5", true);
        // Request code 1000 is used, but onActivityResult only passes to the base class, so the
        // activity's result never reaches the page.
        cordova.startActivityForResult(this, i, 1000);
        SendResult(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void SendResult(int status) {
        if (callbackContext == null) {
            return;
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, status);
        // keepCallback lets the same JavaScript callback receive later results sent through
        // SendResult.
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }
}

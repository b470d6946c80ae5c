/*
 * Closes the app when the page asks. On Jelly Bean and later it calls finishAffinity on the
 * activity, which finishes it and every activity below it in the task. On older versions it
 * finishes the activity and ends the process with System.exit. No callback is sent.
 */
package com.rentedex.cmp.plugins.apps;

import android.os.Build;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPExitAppPlugin extends CordovaPlugin {

    private static final String EXITAPP_ACTION = "exitApp";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(EXITAPP_ACTION)) {
            exitApp();
            return true;
        }
        return false;
    }

    private void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cordova.getActivity().finishAffinity();
        } else {
            cordova.getActivity().finish();
            System.exit(0);
        }
    }
}

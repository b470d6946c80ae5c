/*
 * Cordova action that sets the screen orientation. For screenOrientation it reads the second
 * argument (an empty string if absent), applies it on the UI thread and reports success right
 * away. Any other action fails with an error and returns false.
 */
package com.rentedex.cmp.plugins.device;

import com.rentedex.cmp.m3_base.utils.M3OrientationControl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class CDVOrientation extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {

        if (action.equals("screenOrientation")) {

            cordova.getActivity().runOnUiThread(() -> M3OrientationControl.routeScreenOrientation(cordova.getActivity(), args.optString(1)));

            callbackContext.success();
            return true;
        } else {
            callbackContext.error("action not recognised");
            return false;
        }
    }
}

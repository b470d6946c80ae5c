/*
 * Stand-in for Apache Cordova Android: the built-in plugin that every web view has. A page that listens
 * for the back button tells it with overrideBackbutton; exitApp closes the screen.
 */
package org.apache.cordova;

import android.view.KeyEvent;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreAndroid extends CordovaPlugin {
    public static final String PLUGIN_NAME = "CoreAndroid";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("overrideBackbutton".equals(action)) {
            webView.setButtonPlumbedToJs(KeyEvent.KEYCODE_BACK, args.getBoolean(0));
        } else if ("exitApp".equals(action)) {
            cordova.getActivity().finish();
        } else {
            return false;
        }
        callbackContext.success();
        return true;
    }
}

/*
 * Bridges two JavaScript actions to native screens: openNativeApp resolves a class under the
 * com.rentedex.cmp.ui. prefix, starts it for a result and later passes that activity's "result"
 * extra back to the caller, while openScreenDisplay hands the current activity to
 * ScreenDisplayUtil and succeeds at once. The callback from the latest execute call is kept in a
 * field, so onActivityResult answers whichever request arrived last.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_screendisplay.ScreenDisplayUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPNativeApp extends CordovaPlugin {

    private static final String OPEN_NATIVIE_ACTION_KEY = "openNativeApp";
    private static final String OPEN_SCREEN_DISPLAY = "openScreenDisplay";

    private String packageName = "com.rentedex.cmp.ui.";
    private CallbackContext callbackContext;
    /**
     * Tags launches from openNativeApp so onActivityResult can ignore results that belong to other
     * requests.
     */
    private final static int REQUEST_CODE = 1024;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals(OPEN_NATIVIE_ACTION_KEY)) {
            JSONObject jsonObj = args.optJSONObject(0);
            openNativeApp(jsonObj);
            return true;
        }
        if (action.equals(OPEN_SCREEN_DISPLAY)) {
            openScreenDisplay();
            callbackContext.success();
            return true;
        }
        return false;

    }

    private void openScreenDisplay() {
        ScreenDisplayUtil.startScreenDisplay(cordova.getActivity());
    }

    private void openNativeApp(JSONObject json) {
        String androidClassName = json.optString("androidClassName");
        String JID = json.optString("JID");
        String data = json.optString("data");

        // For example, androidClassName "Chat" resolves to com.rentedex.cmp.ui.Chat; an empty
        // value leaves only the prefix, which fails the lookup and reports the error string.
        String clzz = packageName + androidClassName;
        try {
            Class clazz = Class.forName(clzz);

            Intent intent = new Intent(cordova.getActivity(), clazz);
            intent.putExtra("JID", JID);
            intent.putExtra("data", data);
            cordova.startActivityForResult(this, intent, REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            callbackContext.error(cordova.getActivity().getString(R.string.no_class_found_error));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE)
            return;
        // Any other result code, such as a cancelled screen, leaves the callback unanswered.
        if (resultCode == Activity.RESULT_OK) {

            String resultStr = intent.getStringExtra("result");
            callbackContext.success(resultStr);
        }
    }
}

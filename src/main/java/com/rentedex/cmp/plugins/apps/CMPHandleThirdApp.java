/*
 * Opens a URL scheme passed from JavaScript in whatever installed app handles it, through an
 * ACTION_VIEW intent.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;
import android.net.Uri;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
调起第三方应用
 */
public class CMPHandleThirdApp extends CordovaPlugin {

    private static final String ACTION_NAME = "openThirdApp";
    private static final String URL_KEY = "urlScheme";

    private CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;

        if(action.equals(ACTION_NAME)){
            JSONObject paramObj = args.optJSONObject(0);
            // A missing urlScheme key yields an empty string, not null, and execute returns true
            // whether or not an app is found.
            String url = paramObj.optString(URL_KEY);
            openThirdApp(url);
            return true;
        }

        return false;
    }

    /*
    打开第三方app,并传递链接
     */
    private void openThirdApp(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no activity handles the URI, which is reported as
        // error 14001 instead of calling startActivity; the success path sends no callback.
        if (intent.resolveActivity(cordova.getActivity().getPackageManager()) != null) {
            cordova.startActivity(this, intent);
        } else {
            JSONObject jsonObject = CMPToJsErrorEntityUtile.creatError(14001, cordova.getActivity().getString(R.string.app_url_error),null);
            callbackContext.error(jsonObject);
        }
    }
}

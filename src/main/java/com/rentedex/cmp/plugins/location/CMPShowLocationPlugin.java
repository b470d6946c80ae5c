/*
 * Takes an lbsUrl from JavaScript, fetches it asynchronously, reads longitude and latitude from
 * the JSON response and opens ShowLocationActivity with them. JavaScript gets success right after
 * the activity starts, and fetch errors are passed through as the error object.
 */
package com.rentedex.cmp.plugins.location;

import android.content.Intent;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.ui.ShowLocationActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPShowLocationPlugin extends CordovaPlugin {

    private String ACTION_SHOWLOCATION = "showLocation";
    /**
     * Kept per plugin instance and replaced by each execute, so the HTTP callbacks answer the
     * latest call.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals(ACTION_SHOWLOCATION)) {
            showLocation(args.optJSONObject(0));
            return true;
        }

        return false;
    }

    private void showLocation(JSONObject json) {
        String lbsUrl = json.optString("lbsUrl");
        json.optString("memberIconUrl");
        OkHttpRequestUtil.getAsync(lbsUrl, new CMPStringHttpResponseHandler() {
            @Override
            public void onError(JSONObject paramErrObj) {
                LogUtils.i(CMPShowLocationPlugin.class.getSimpleName(), "Get lbs info fail");
                callbackContext.error(paramErrObj);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json's optDouble returns NaN for a missing key, so the activity can
                    // receive NaN coordinates.
                    double lbsLongitude = jsonObject.optDouble("lbsLongitude");
                    double lbsLatitude = jsonObject.optDouble("lbsLatitude");
                    Intent intent = new Intent(cordova.getActivity(), ShowLocationActivity.class);
                    intent.putExtra("lbsLongitude", lbsLongitude);
                    intent.putExtra("lbsLatitude", lbsLatitude);
                    cordova.startActivity(CMPShowLocationPlugin.this, intent);
                    // Success carries no payload; it only confirms that the map screen was
                    // started.
                    callbackContext.success();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

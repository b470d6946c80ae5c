/*
 * Bridges JavaScript calls to location services: execute reads options from the first argument and
 * dispatches by action to a locate, a key lookup or a POI search around a point. Every locate goes
 * through getLocation, which hands the Cordova callback to the locator inside a one-element
 * holder. One-shot mode answers once and then drops the callback, while continuous mode keeps it
 * open for repeated results. When the locator reports "LocationOff", the request is parked in the
 * retry fields and onResume replays it with the same type, callback and mode.
 */
package com.rentedex.cmp.plugins.location;

import com.amap.api.services.poisearch.PoiResult;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.plugins.location.utile.AMapLocationUtiles;
import com.rentedex.cmp.plugins.location.utile.GoogleMapLocationProvider;
import com.rentedex.cmp.plugins.location.utile.LocationProvider;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationPlugin extends CordovaPlugin {

    private static final String GETLOCATION_ACTION = "getLocation";
    private static final String GETLOCATIONINFO_ACTION = "getLocationInfo";
    private static final String GET_GOOGLE_KEY_ACTION = "getGoogleKey";
    private static final String GAODE_POI_SEARCH = "gaodePoiSearch";
    /**
     * Retry state shared between the "LocationOff" branch, which fills it, and onResume, which
     * replays it; getLocation clears the flag at the start of each attempt.
     */
    private boolean retry = false;
    private int retryType = 0;
    private CallbackContext retryCallback = null;
    private boolean retryOnceLocate = false;

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Defaults used when the first argument is missing or lacks a key: with no object, obj is
        // null, the call below throws, and the catch keeps both values true.
        boolean showDialog = true;
        boolean isOnceLocate = true;
        JSONObject obj = args.optJSONObject(0);
        try {
            showDialog = obj.optBoolean("showSettingDialog", true);
            // Mode "2" selects continuous updates; any other mode value gives a one-shot locate,
            // while a missing mode throws and keeps the default.
            isOnceLocate = !obj.getString("mode").equals("2");
        } catch (Exception e) { }

        if (action.equals(GETLOCATION_ACTION)) {
            // getLocation always uses type 2, whatever showSettingDialog says.
            getLocation(2, callbackContext, isOnceLocate);
            return true;
        } else if (action.equals(GETLOCATIONINFO_ACTION)) {
            // showDialog = true 表示本次操作需要显示弹窗 ，反之，为false 则不显示弹窗
            if (showDialog)
                getLocation(0, callbackContext, isOnceLocate);
            else
                getLocation(1, callbackContext, isOnceLocate);
            return true;
        } else if(action.equals(GET_GOOGLE_KEY_ACTION)){
            callbackContext.success(GoogleMapLocationProvider.getGoogleKey());
            return true;
        } else if(action.equals(GAODE_POI_SEARCH)){
            // Reads the search centre, radius and keyword, then answers with the POI list
            // serialised by Gson or with an error entity built from the error code.
            obj = args.optJSONObject(0);
            double latitude = obj.optDouble("latitude");
            double longitude = obj.optDouble("longitude");
            int distance = obj.optInt("distance");
            String keyWord = obj.optString("keyWord");
            AMapLocationUtiles.poiSearchGaode(cordova.getActivity(), keyWord, latitude, longitude, distance, new CMPResultCallback<PoiResult>() {
                @Override
                public void onSuccess(PoiResult poiResult) {
                    callbackContext.success(GsonUtil.toJson(poiResult.getPois()));
                }

                @Override
                public void onError(CMPErrorCode code) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(code));
                }
            });
            return true;
        }
        // Returning false tells Cordova the action is not handled here.
        return false;
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        // Only set by a "LocationOff" report; getLocation resets it, so each report causes a
        // single replay.
        if (retry) {
            getLocation(retryType, retryCallback, retryOnceLocate);
        }
    }

    private void getLocation(int type, CallbackContext callbackContext, boolean isOnceLocate) {
        // The holder lets the anonymous listener null the callback after a final answer, which a
        // captured local variable would not allow.
        final CallbackContext[] contextHolder = {callbackContext};
        retry = false;

        AMapLocationUtiles.getLocation(cordova.getActivity(), (FragmentWeb) cordova.getFragment(), new LocationProvider.LocationListener(type, isOnceLocate) {

            @Override
            public void success(String jsonString) {
                if (isOnceLocate) {
                    if (contextHolder[0] != null) {
                        contextHolder[0].success(jsonString);
                        contextHolder[0] = null;
                    }
                } else if (contextHolder[0] != null) {
                    // keepCallback leaves the JavaScript callback registered, so later fixes in
                    // continuous mode reach the same callback.
                    PluginResult result = new PluginResult(PluginResult.Status.OK, jsonString);
                    result.setKeepCallback(true);
                    contextHolder[0].sendPluginResult(result);
                }
                LogUtils.i(getClass().getSimpleName(), "locate success");
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (isOnceLocate) {
                    if (contextHolder[0] != null) {
                        contextHolder[0].success(jsonObject);
                        contextHolder[0] = null;
                    }
                } else if (contextHolder[0] != null) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject);
                    result.setKeepCallback(true);
                    contextHolder[0].sendPluginResult(result);
                }
                LogUtils.i(getClass().getSimpleName(), "locate success");
            }

            @Override
            public void error(JSONObject errorObject) {
                // An error ends the request, so the holder is cleared and later results for this
                // request are dropped.
                if (contextHolder[0] != null) {
                    contextHolder[0].error(errorObject);
                    contextHolder[0] = null;
                }
                LogUtils.i(getClass().getSimpleName(), "locate error:" + errorObject.toString());
            }

            @Override
            public void error(String jsonString) {
                // "LocationOff" is not sent to JavaScript; the still-open callback is kept so
                // onResume can answer it after the user returns, for example from location
                // settings.
                if ("LocationOff".equals(jsonString)) {
                    //返回之后直接进行定位
                    retry = true;
                    retryCallback = contextHolder[0];
                    retryType = type;
                    retryOnceLocate = isOnceLocate;
                    return;
                }
                // After a one-shot success or an earlier error the holder is null and nothing is
                // sent.
                if (contextHolder[0] != null) {
                    // Unlike the JSONObject error, this branch leaves the holder set.
                    contextHolder[0].error(jsonString);
                }
                LogUtils.i(getClass().getSimpleName(), "locate error:" + jsonString);
            }

        });
    }

}

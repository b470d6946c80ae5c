/*
 * Lets JavaScript start and stop a repeating online-timer service through Cordova. The "start"
 * action reads the url and timeInterval from the first argument object and hands them, with the
 * activity as context, to OnlineTimerUtile. The "invalidate" action stops that service for the
 * same activity. Both actions report success as soon as the utility call returns, so the callback
 * says nothing about whether any timed request later succeeds.
 */
package com.rentedex.cmp.plugins.request;

import com.rentedex.cmp.ui.service.utiles.OnlineTimerUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPRequestTimerPlugin extends CordovaPlugin {

    private static final String ACTION_START = "start";
    private static final String ACTION_INVALIDATE = "invalidate";

    /**
     * {
     * "url": "./invalidates",
     * "timeInterval": 10,
     * "parameter": "{\"uId\":\"0bf1a02f-cb9c-4492-bee8-3cc410544d7e\"}",//请求参数，json格式
     * "requestMethod": "POST",//GET or POST
     * "headers": '{
     * "CMPRequestCSRFTokenHeader": "csrfToken",
     * "Content-Type": "application/x-www-form-urlencoded;charset=UTF-8"
     * }',
     * "timeout": 5000//超时设置,
     * }
     */
    public static String URL_KEY = "url",
            TIMEOUT_KEY = "timeInterval";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_START)) {
            // The first argument must be a JSON object; optJSONObject gives null otherwise, and
            // start then fails on its first read.
            start(args.optJSONObject(0), callbackContext);
            return true;
        } else if (action.equals(ACTION_INVALIDATE)) {
            invalidate(args.optJSONObject(0), callbackContext);
            return true;
        }
        // Any other action returns false, which Cordova reports back to JavaScript as an invalid
        // action.
        return false;
    }

    private void start(JSONObject value, CallbackContext callbackContext) {
        // 存储地址
        String url = value.optString(URL_KEY);
        // 间隔时间
        long timeInterval = value.optLong(TIMEOUT_KEY);
        // 请求的参数
        String parameter = value.optString("parameter");
        // 请求方式
        String requestMethod = value.optString("requestMethod");
        // 请求头
        String headers = value.optString("headers");
        // 超时时间
        String timeout = value.optString("timeout");

        // optLong yields 0 when timeInterval is missing or not numeric, and that 0 is passed
        // through unchanged along with the url.
        OnlineTimerUtile.startOnLineTimerService(cordova.getActivity(), url, timeInterval, true);
        callbackContext.success();
    }

    /**
     * The argument object is not read; stopping depends only on the activity.
     */
    private void invalidate(JSONObject value, CallbackContext callbackContext) {
        OnlineTimerUtile.stopOnLineTimerService(cordova.getActivity());
        callbackContext.success();
    }
}

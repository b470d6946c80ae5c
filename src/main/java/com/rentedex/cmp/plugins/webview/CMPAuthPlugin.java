/*
 * Handles the "getAuth" call from a page by reading a callback function name and its data from the
 * first argument and packing them into an Intent under the same keys. If the current fragment is a
 * FragmentWeb whose destorySelf() returns true, the Intent is dropped and nothing else happens.
 * Otherwise the Intent becomes the Activity's OK result and the Activity finishes, so the Activity
 * that started it receives the name and the data.
 */
package com.rentedex.cmp.plugins.webview;

import android.app.Activity;
import android.content.Intent;

import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来获取认证页面传递的数据，传回网页
 */

public class CMPAuthPlugin extends CordovaPlugin {

    private static final String ACTION_NAME ="getAuth";
    private static final String FUNCTION_KEY ="jsFunctionName";
    private static final String PARMA_KEY ="jsFunctionData";

    private String jsFunctionName;
    private String jsFunctionData; //回调数据

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only "getAuth" is claimed. Returning false for any other action lets Cordova report that
        // action as unknown to the page.
        if(action.equals(ACTION_NAME)) {
            JSONObject param = args.optJSONObject(0);
            getAuth(callbackContext,param);
            return true;
        }
        return false;
    }
    /**
     * Expects the first argument to be a JSON object. optJSONObject yields null otherwise, and the
     * optString calls here would then throw out of execute.
     */
    private void getAuth(CallbackContext callbackContext,JSONObject param){
        jsFunctionName = param.optString(FUNCTION_KEY);
        jsFunctionData =param.optString(PARMA_KEY);

        Intent intent = new Intent();
        intent.putExtra(FUNCTION_KEY,jsFunctionName);
        intent.putExtra(PARMA_KEY,jsFunctionData);
        // 页面自行销毁成功时不再结束Activity
        if(cordova.getFragment() instanceof FragmentWeb && ((FragmentWeb) cordova.getFragment()).destorySelf()) {

        } else {
            cordova.getActivity().setResult(Activity.RESULT_OK, intent);
            cordova.getActivity().finish();
        }
    }
}

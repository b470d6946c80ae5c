/*
 * Exposes keyed string storage to web code through Cordova. Each of the "write", "read" and
 * "remove" actions takes an options object as its first argument and calls LocalDataUtile. Every
 * failure goes back through callbackContext.error as a CMPToJsErrorEntityUtile error with code 11
 * and a localized message. An unknown action gets no callback at all, yet execute still returns
 * true, so Cordova does not report it as invalid.
 */
package com.rentedex.cmp.plugins.localdata;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin 实现相关
 */
public class CMPLocalDataPlugin extends CordovaPlugin {

    private static final String C_sCMPLocalDataPlugin_Write = "write";
    private static final String C_sCMPLocalDataPlugin_Read = "read";
    private static final String C_sCMPLocalDataPlugin_Remove = "remove";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        switch (action) {
            case C_sCMPLocalDataPlugin_Write:
                // optJSONObject returns null when the first argument is not an object; getString
                // on null then throws, and the catch below reports param_error with the exception
                // text.
                if (args.length() < 1) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), "传递参数为空"));
                    return true;
                }
                try {
                    JSONObject jsonParme = args.optJSONObject(0);
                    String identifier = jsonParme.getString("identifier");
                    String data = jsonParme.getString("data");
                    // The flag is inverted: isServer ends up as the negation of "isGlobal".
                    // {"isGlobal":true} gives isServer false, while an absent or JSON-null flag
                    // leaves it true. A value getBoolean cannot read throws a JSONException, which
                    // is reported as param_error.
                    boolean isGlobal = true;
                    if (jsonParme.has("isGlobal") && !jsonParme.isNull("isGlobal")) {
                        isGlobal = !jsonParme.getBoolean("isGlobal");
                    }
                    boolean isServer = isGlobal;
                    boolean result = LocalDataUtile.saveDataForKey(identifier, data, true, isServer);
                    // A false result from saveDataForKey is reported as save_error_tip rather than
                    // param_error.
                    if (result) {
                        callbackContext.success();
                    } else {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.save_error_tip), "保存错误"));
                    }
                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), e.toString()));
                }
                break;
            case C_sCMPLocalDataPlugin_Read:
                if (args.length() < 1) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), "传递参数为空"));
                    return true;
                }
                try {
                    JSONObject jsonParme = args.optJSONObject(0);
                    String identifier = jsonParme.getString("identifier");
                    boolean isGlobal = true;
                    if (jsonParme.has("isGlobal") && !jsonParme.isNull("isGlobal")) {
                        isGlobal = !jsonParme.getBoolean("isGlobal");
                    }
                    boolean isServer = isGlobal;

                    String result = LocalDataUtile.getDataForKey(identifier, isServer);
                    // Only null counts as "not found"; an empty string is still returned as a
                    // success.
                    if (result == null) {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.find_data_error), "缓存文件中为找到该数据"));
                    } else {
                        callbackContext.success(result);
                    }
                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), e.toString()));
                }
                break;
            case C_sCMPLocalDataPlugin_Remove:
                if (args.length() < 1) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), "传递参数为空"));
                    return true;
                }
                try {
                    JSONObject jsonParme = args.optJSONObject(0);
                    // isNull is true both for a missing key and for an explicit JSON null.
                    if (jsonParme.isNull("identifier")) {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), "传递参数为空"+"identifier is null "));
                        return true;
                    }
                    // "identifier" must be a JSON array, so {"identifier":["a","b"]} deletes keys
                    // "a" and "b". A plain string throws a JSONException and is reported as
                    // param_error.
                    JSONArray arraysKey = jsonParme.getJSONArray("identifier");
                    String keys[] = new String[arraysKey.length()];
                    for (int i = 0; i < arraysKey.length(); i++) {
                        keys[i] = arraysKey.getString(i);
                    }

                    LocalDataUtile.deleteLoaclDataByKey(true, keys);
                    // Success is reported whenever the delete call returns without throwing.
                    callbackContext.success();
                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(11, cordova.getActivity().getString(R.string.param_error), e.toString()));
                }
                break;
        }
        // true is returned for every action, including unrecognized ones.
        return true;
    }


}

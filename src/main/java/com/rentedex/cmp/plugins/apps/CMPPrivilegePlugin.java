/*
 * Handles two JavaScript actions about privileges: writePrivilege stores the passed object in the
 * static CMPPrivilegeManager.jsonObject field, and getAuthorityByKey asks ServerAppInfoManager
 * whether the app with the given key has permissions. Both answer with an error entity of code 200
 * when no argument is passed.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.manager.CMPPrivilegeManager;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPPrivilegePlugin extends CordovaPlugin {
    private static String C_sCMPPrivilegePlugin_WritePrivilege = "writePrivilege";
    private static String C_sCMPPrivilegePlugin_GetAuthorityByKey = "getAuthorityByKey";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        if (C_sCMPPrivilegePlugin_WritePrivilege.equals(action)) {
            if (args.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(200,cordova.getActivity().getString(R.string.param_error), "方法体中没有传递参数"));

                return true;
            }
            JSONObject jsonObject = args.optJSONObject(0);
            // Replaces any earlier stored object, and the value is shared with other code through
            // the static field.
            CMPPrivilegeManager.jsonObject = jsonObject;
            callbackContext.success();
            return true;
        } else if (C_sCMPPrivilegePlugin_GetAuthorityByKey.equals(action)) {
            if (args.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(200,cordova.getActivity().getString(R.string.param_error), "方法体中没有传递参数"));

                return true;
            }
            JSONObject jsonObject = args.optJSONObject(0);

            // A missing or null key returns without calling the callback, so the JavaScript side
            // gets no reply.
            if (jsonObject.isNull("key"))
                return true;
            String packageName = jsonObject.getString("key");
            boolean flag = ServerAppInfoManager.hasPermissionsByAppKey(packageName);
            // The boolean is sent as the string "true" or "false".
            callbackContext.success(flag + "");
        }
        return super.execute(action, args, callbackContext);
    }
}

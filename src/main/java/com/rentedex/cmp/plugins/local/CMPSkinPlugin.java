/*
 * Lets web code read and change the UI theme. "setTheme" stores the given string under the
 * preference key "theme", copies it into DisplayUtil.currentTheme and recreates the main activity.
 * "getTheme" returns the stored value as {"theme": ...}, or "" if none was saved.
 * "isSupportThemeSetting" answers {"value":1} unconditionally.
 */
package com.rentedex.cmp.plugins.local;

import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPSkinPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("setTheme")) {
            JSONObject jsonParme = args.getJSONObject(0);
            String theme = jsonParme.optString("theme");
            SharedPreferencesUtils sharedPreferencesUtils=new SharedPreferencesUtils(webView.getContext().getApplicationContext());
            sharedPreferencesUtils.putStringValue("theme",theme);
            // The in-memory copy is updated before the main activity is recreated on the next
            // line.
            DisplayUtil.currentTheme=theme;
            CMPIntentUtil.reCreateMainActivity(cordova.getActivity());
            // The reply is sent only after the recreation request has been made.
            callbackContext.success();
            return true;
        }else if(action.equals("getTheme")){
            SharedPreferencesUtils sharedPreferencesUtils=new SharedPreferencesUtils(webView.getContext().getApplicationContext());
            String theme = sharedPreferencesUtils.getStringValue("theme", "");
            JSONObject jsobj=new JSONObject();
            jsobj.put("theme",theme);
            callbackContext.success(jsobj);
            return true;
        }else if(action.equals("isSupportThemeSetting")){
            JSONObject jsobj=new JSONObject();
            jsobj.put("value",1);
            callbackContext.success(jsobj);
            return true;
        }
        return super.execute(action,args,callbackContext);
    }


}

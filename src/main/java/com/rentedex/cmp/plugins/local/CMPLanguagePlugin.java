/*
 * Connects web code to the app language through Cordova. The "set" action stores the tag from the
 * first argument's "value" field, reapplies it to the activity and has LanguagesRefreshUtil switch
 * the server language from the hosting fragment. The "getList" action refreshes the server
 * languages and answers with the local/server intersection as JSON. Any other action falls through
 * to CordovaPlugin's default handling.
 */
package com.rentedex.cmp.plugins.local;

import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.utiles.LanguagesRefreshUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPLanguagePlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if(action.equals("set")){
            JSONObject jsonParme = args.getJSONObject(0);
            String l = jsonParme.optString("value");
            // optString gives "" for a missing key, so an absent or empty "value" skips all work;
            // true is still returned and no callback is sent.
            if(!l.isEmpty()){
                LanguageUtil.saveLanguageTag(l);
                // The tag is saved first, so the context update and the server switch below run
                // after the new language is stored.
                LanguageUtil.attachBaseContext(cordova.getActivity());
                // The cast requires the plugin's fragment to be a FragmentWeb; any other fragment
                // type throws ClassCastException here.
                FragmentWeb fragmentWeb=(FragmentWeb) cordova.getFragment();
                LanguagesRefreshUtil.changeServerLanguageAndReturnToMain(fragmentWeb,false);
            }
           return true;
        }
        else if(action.equals("getList")){
            LanguagesRefreshUtil.refreshServerLanguages(new CMPResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // Success and error both answer with the intersection list, so a failed
                    // refresh still returns whatever languages LanguageUtil currently holds.
                    callbackContext.success(GsonUtil.toJson(LanguageUtil.getLocalServerIntersectionLanguages()));
                }
                @Override
                public void onError(CMPErrorCode error) {
                    callbackContext.success(GsonUtil.toJson(LanguageUtil.getLocalServerIntersectionLanguages()));
                }
            });
            return true;
        }
        return super.execute(action,args,callbackContext);
    }
}

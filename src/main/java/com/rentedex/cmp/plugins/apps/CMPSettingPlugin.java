/*
 * Opens Android system settings screens for the web layer: either the main settings screen, or one
 * of three specific pages chosen by the name field of the first argument.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供系统设置功能
 */
public class CMPSettingPlugin extends CordovaPlugin {

    //打开系统设置页面
    private static final String ACTION_ENTERSETTING = "enterSetting";
    //打开系统内部设置功能页面
    private static final String ACTION_ENTERSETTING_DETAIL = "enterSettingDetail";
    /**
     * 本应用详情设置页面
     */
    public static final String PAGE_LOCATION_PERMISSION = "page_location_permission";
    /**
     * 开启定位页面
     */
    public static final String PAGE_LOCATION_SWITCH = "page_location_switch";
    /**
     * 打开wifi页面
     */
    public static final String PAGE_WIFI_LIST = "page_wifi_list";


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // enterSetting sends nothing on the callback, so the JavaScript side gets neither success
        // nor error for this action.
        if (action.equals(ACTION_ENTERSETTING)) {
            enterSetting();
            return true;
        } else if (action.equals(ACTION_ENTERSETTING_DETAIL)) {
            enterSettingDetail(args, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * 打开系统设置页面
     */
    private void enterSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        cordova.startActivity(this, intent);
    }

    /**
     * 打开系统设置项目
     */
    private void enterSettingDetail(JSONArray args, CallbackContext callbackContext) {

        try {
            // A missing first argument, or one that is not a JSON object, throws here and is
            // answered with error 50002.
            JSONObject data = (JSONObject) args.get(0);
            String pageName = data.optString("name");
            Intent intent = new Intent();
            // Each known page name sets its own settings action; the location permission page
            // opens this app's detail screen by passing its package name as a package: URI. Any
            // other name leaves the intent without an action.
            if (PAGE_LOCATION_PERMISSION.equals(pageName)) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", cordova.getActivity().getPackageName(), null);
                intent.setData(uri);
            } else if (PAGE_LOCATION_SWITCH.equals(pageName)) {
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            } else if (PAGE_WIFI_LIST.equals(pageName)) {
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
            }
            // No success is sent when the page opens; only the failure path answers the callback.
            cordova.startActivity(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(50002, "参数错误", "参数异常"));
        }
    }
}

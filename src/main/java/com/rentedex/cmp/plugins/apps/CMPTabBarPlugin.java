/*
 * Bridges tab-bar and navigation-bar requests from the web layer to native UI. Most actions become
 * a broadcast Intent with the action "CMP.ShowNavBroadReciever". A "type" extra tells them apart,
 * and fields are copied from the first argument object. Other actions read or write portal and
 * default-index settings through NavBarUtile directly, or inspect the hosting fragment. Every
 * handled action returns true and answers through the callback; unknown actions return false.
 */
package com.rentedex.cmp.plugins.apps;

import android.content.Intent;
import android.graphics.Color;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.broadcast.ShowNavBroadReciever;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPTabBarPlugin  extends CordovaPlugin {

    /**
     * "show" and the older "tabBarShow" go through the same branch.
     */
    private static String ACTION_TABBARSHOW = "show";
    private static String ACTION_TABBARSHOW_OLD  = "tabBarShow";
    private static String ACTION_Defaul  = "setDefaultIndex";
    private static String ACTION_Badge = "setBadge";
    private static String ACTION_AddMask = "addMask";
    private static String ACTION_RemoveMask = "removeMask";
    private static String ACTION_getDefaul  = "getDefaultIndex";

    //判断当前页面是否在导航条上
    private static String ACTION_IS_ON_NAVBAR = "isOnNavbar";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_TABBARSHOW)|| action.equals(ACTION_TABBARSHOW_OLD)) {
            Intent intent = new Intent("CMP.ShowNavBroadReciever");
            intent.putExtra("type", "CMP.ShowNavBroadReciever_show");
            // These branches dereference args.optJSONObject(0) directly, so a missing or
            // non-object first argument throws a NullPointerException out of execute.
            intent.putExtra("hideIds", args.optJSONObject(0).optString("appIDs"));
            cordova.getActivity().sendBroadcast(intent);
            callbackContext.success();
            return true;
        } else if (action.equals(ACTION_Defaul)) {
            Intent intent = new Intent("CMP.ShowNavBroadReciever");
            intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_DefaulIndex);
            // appKey wins when present; otherwise appID is used, and with neither key the extra is
            // an empty string.
            if(args.optJSONObject(0).has("appKey")) {
                intent.putExtra("appID", args.optJSONObject(0).optString("appKey"));
            } else {
                intent.putExtra("appID", args.optJSONObject(0).optString("appID"));
            }
            cordova.getActivity().sendBroadcast(intent);
            callbackContext.success();
            return true;
        } else if (action.equals(ACTION_Badge)) {
            String appID = args.optJSONObject(0).optString("appID");
            // App ID 55, and app ID 58 when the version check passes, are acknowledged with
            // success but no broadcast is sent.
            if("55".equals(appID)) { //不处理榜单应用
                callbackContext.success();
                return true;
            }
            if("58".equals(appID)
                    && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)){ //8.0及以后的版本不处理门户角标
                callbackContext.success();
                return true;
            }
            Intent intent = new Intent("CMP.ShowNavBroadReciever");
            intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_Badge);
            intent.putExtra("appID", args.optJSONObject(0).optString("appID"));
            // optBoolean yields false when "show" is absent, so the receiver gets false for a
            // missing flag.
            intent.putExtra("show", args.optJSONObject(0).optBoolean("show"));
            cordova.getActivity().sendBroadcast(intent);
            callbackContext.success();
            return true;
        } else if(ACTION_AddMask.equals(action)) {
            Intent intent = new Intent("CMP.ShowNavBroadReciever");
            intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_AddMask);
            // The colour string is forwarded unparsed; interpreting it is left to the receiver.
            intent.putExtra("color", args.optJSONObject(0).optString("color"));
            cordova.getActivity().sendBroadcast(intent);
            callbackContext.success();
            return true;
        } else if(ACTION_RemoveMask.equals(action)) {
            Intent intent = new Intent("CMP.ShowNavBroadReciever");
            intent.putExtra("type", ShowNavBroadReciever.C_sShowNavBroadReciever_Type_RemoveMask);
            cordova.getActivity().sendBroadcast(intent);
            callbackContext.success();
            return true;
        } else if(ACTION_getDefaul.equals(action)){
            getDefaultIndex(callbackContext);
            return true;
        }else if ("getPortalConfig".equals(action)) {
            callbackContext.success(NavBarUtile.getPortal());
            return true;
        }else if ("updatePortalConfig".equals(action)) {
            // The new config is saved and success is sent before the main screen restarts. Pad or
            // phone layout decides the activity class. NEW_TASK with CLEAR_TASK clears the current
            // task so the chosen activity starts fresh.
            NavBarUtile.setPortal(args.optString(0));
            callbackContext.success();
            Intent intent = new Intent();
            if (FeatureSupportControl.isPadLayout(cordova.getActivity())) {
                intent.setClass(cordova.getActivity(), PadMainActivity.class);
            } else {
                intent.setClass(cordova.getActivity(), MainActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            cordova.startActivity(this,intent);
            return true;
        }else if("isShowCommonAPP".equals(action)){
            //底部工具栏需要根据 NavBarUtile.staticTabSetting 显示/隐藏
            String isS = NavBarUtile.staticTabSetting != null && NavBarUtile.staticTabSetting.isShowApps() ? "1" : "0";
            // Answers "0" both when no tab setting is loaded (null) and when it disables apps.
            callbackContext.success(isS);
            return true;
        }else if("setCommonAPPColor".equals(action)) {
            // The cast throws ClassCastException for a non-object argument, and get throws
            // JSONException when it is missing; both escape execute.
            JSONObject jsonObject = (JSONObject) args.get(0);
            String color =  jsonObject.optString("color");
            try {
                // Color.parseColor accepts forms such as "#FF0000" or "red" and throws
                // IllegalArgumentException otherwise. That exception is caught below and returned
                // as the error message.
                cordova.onMessage("setCommonAPPColor", Color.parseColor(color));
                callbackContext.success();
            } catch (Exception e) {
                callbackContext.error(e.getMessage());
            }
            return true;
        }else if(ACTION_IS_ON_NAVBAR.equals(action)) {
            //获取当前页面是否存在于导航条中
            boolean isContain = cordova.getFragment() != null && ((FragmentWeb)cordova.getFragment()).isCurRootPage()  ;
            callbackContext.success(isContain?"1":"0");
            return true;
        }
        return false;
    }

    /**
     * Wraps the locally stored default index as {"appKey": value} and returns it as a string.
     * JSONObject.put with a null value removes the key, so a null index yields "{}". Any exception
     * is reported as error 50002.
     */
    private void getDefaultIndex(CallbackContext callbackContext) {
        String localDefaultIndex = NavBarUtile.getLocalDefaultIndex();
        try {
            JSONObject json = new JSONObject();
            json.put("appKey", localDefaultIndex);
            callbackContext.success(json.toString());
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(50002,"转化数据错误","转化数据错误"));
        }
    }
}

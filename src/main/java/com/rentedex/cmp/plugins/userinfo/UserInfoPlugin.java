/*
 * Cordova plugin that manages the logged-in user's data for the JS side. setCurrentUser stores the
 * first argument's JSON through OperateUserInfo, and clearCurrentUser wipes it. userInfoUpdate
 * drops the user's cached avatar image and refreshes the RongIM cache for that user. Each action
 * is matched by exact string equality against the fields below.
 */
package com.rentedex.cmp.plugins.userinfo;

import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.lib_http.glide.CMPAppGlideModule;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.plugins.userinfo.utiles.OperateUserInfo;
import com.rentedex.rongyun.utile.RongUtile;

import io.rong.imkit.RongIM;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPlugin extends CordovaPlugin {

    /**
     * Action names compared with the action string sent from JS.
     */
    private static String C_sUserInfoPlugin_SetCurrentUser = "setCurrentUser";
    private static String C_sUserInfoPlugin_ClearCurrentUser = "clearCurrentUser";
    private static String ACTION_USER_INFO_UPDATE = "userInfoUpdate";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (C_sUserInfoPlugin_SetCurrentUser.equals(action)) {
            try{
                //拿到登录成功过后的当前用户信息
                JSONObject object = args.optJSONObject(0);
                // If args has no object at index 0, optJSONObject gives null and toString throws,
                // which the catch below reports as error 45001.
                OperateUserInfo.saveSaveKey(this.cordova.getActivity(), object.toString());
                callbackContext.success();
            }catch (Exception e){
                // Both message fields carry the same text, which is the exception's toString
                // output.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(45001,"设置失败：" + e.toString(),"设置失败：" + e.toString()));
            }

        } else if (C_sUserInfoPlugin_ClearCurrentUser.equals(action)) {
            //退出时，清掉当前用户信息
            OperateUserInfo.cleanCurrUser(this.cordova.getActivity());
            callbackContext.success();
        } else if (ACTION_USER_INFO_UPDATE.equals(action)) {
            userInfoUpdate(args, callbackContext);
            return true;
        }
        return false;
    }


    /**
     * Expects an object with a "userId" string at index 0. getJSONObject and getString throw
     * JSONException when either is missing, and the catch below handles it.
     */
    private void userInfoUpdate(JSONArray data, CallbackContext callbackContext){
        try {
            JSONObject jsonObject = data.getJSONObject(0);
            String userId = jsonObject.getString("userId");
            //清空头像缓存
            CMPAppGlideModule.removeCache(M3UrlUtile.getUserAvatarUrlNoTimeStamp(userId));
            //更新与该用户有关的缓存信息
            RongIM.getInstance().refreshUserInfoCache(RongUtile.getUserInfo(userId));
            callbackContext.success();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

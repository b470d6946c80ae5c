/*
 * Cordova bridge for the card bag screens. execute dispatches on the action string to open the
 * card bag home, create a card bag, acknowledge an update, or broadcast a one-click reimbursement
 * request. Create either opens the package screen with the payload parsed by Gson, or forwards the
 * raw JSON by broadcast, depending on CardbagCommonUtil.isHomeCreateCardbag(). Failures in the
 * first three actions reach JavaScript as an error object with code 1 and a localized
 * parameter-error message.
 */
package com.rentedex.cmp.plugins.cardbag;

import android.content.Intent;

import com.google.gson.Gson;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.ui.CardbagHomeActivity;
import com.rentedex.cmp.ui.CardbagPackageActivity;
import com.rentedex.cmp.utiles.CardbagCommonUtil;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.util.CardBroadcastUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPOcrCardPlugin extends CordovaPlugin {

    //打开卡包
    private static final String OPEN_CARDBAG_HOME = "openCardHomePage";

    //创建卡包
    private static final String CREATE_CARDBAG_CALL = "createBagCall";

    //更新卡包
    private static final String UPDATE_CARDBAG_CALL = "updateBagCall";

    //一键报销
    private static final String ONECLICKJ_ReimbursementCall = "oneClickReimbursementCall";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // Switching on a null action throws NullPointerException. An unknown action matches no
        // case and still makes execute return true.
        switch (action) {
            case OPEN_CARDBAG_HOME:
                //打开卡包
                try {
                    Intent enterIntent = new Intent(cordova.getActivity(), CardbagHomeActivity.class);
                    cordova.getActivity().startActivity(enterIntent);
                    callbackContext.success();
                }catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(1,cordova.getActivity().getString(R.string.card_param_error), e.toString()));
                }
                break;
            case CREATE_CARDBAG_CALL:
                //创建卡包
                try {
                    // optJSONObject returns null when the first argument is missing or is not an
                    // object. The broadcast branch sends an empty string in that case, and the
                    // Gson branch's failure is absorbed by the inner catch, so success is still
                    // reported.
                    JSONObject jsonObj = args.optJSONObject(0);

                    //从首页创建时直接打开卡包页面;否则,通过广播通知卡包创建
                    if (CardbagCommonUtil.isHomeCreateCardbag()) {
                        try {
                            CardbagData cardbagData = new Gson().fromJson(jsonObj.toString(), CardbagData.class);
                            CardbagPackageActivity.openActivity(cordova.getActivity(), cardbagData, true);
                        }catch (Exception e) {

                        }
                    }else {
                        CardBroadcastUtil.createCardbagBroadcaet(cordova.getActivity(), jsonObj != null ? jsonObj.toString() : "");
                    }
                    callbackContext.success();
                }catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(1, cordova.getActivity().getString(R.string.card_param_error), e.toString()));
                }
                break;
            case UPDATE_CARDBAG_CALL:
                //更新卡包
                try {
                    callbackContext.success();
                }catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(1,cordova.getActivity().getString(R.string.card_param_error), e.toString()));
                }
                break;

            case ONECLICKJ_ReimbursementCall:
                //一键报销
                JSONObject jsonObj = args.optJSONObject(0);
                // Sends a broadcast tagged actionOneClick that carries the payload, or an empty
                // string when there is none. This branch makes no call to callbackContext.
                CardBroadcastUtil.commonBroadcast(cordova.getActivity() , "actionOneClick", jsonObj != null ? jsonObj.toString() : "");
                break;
        }

        return true;
    }


}

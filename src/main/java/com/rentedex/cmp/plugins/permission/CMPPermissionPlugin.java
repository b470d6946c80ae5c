/*
 * Checks whether the app can use location for the "wifi" or "location" module and reports the
 * outcome to JavaScript. execute reads the module name from the first argument and passes it to
 * hasPermission. hasPermission asks AndPermission for ACCESS_COARSE_LOCATION and, once that is
 * granted, also checks that a GPS or network location provider is switched on. Every result goes
 * back through callbackContext.success as an object from createPermissionError, so the script
 * tells outcomes apart by its "code" field rather than by success versus error.
 */
package com.rentedex.cmp.plugins.permission;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * name：CMPPermissionPlugin
 * description: 用于验证权限 Wi-Fi 定位
 */

public class CMPPermissionPlugin extends CordovaPlugin {
    private String ACTION_HAS_PERMISSION = "hasPermission";
    private final String MODULE_WIFI = "wifi";
    private final String MODULE_LOCATION = "location";

    @Override
    public boolean execute(String action, JSONArray array, CallbackContext callbackContext) throws JSONException {
        if (ACTION_HAS_PERMISSION.equals(action)) {
            try {
                // array.get(0) throws when the argument is missing, and the cast throws when it is
                // not a JSONObject; both are caught below.
                JSONObject jsonObject = (JSONObject) array.get(0);
                String module = jsonObject.optString("module");
                hasPermission(module, callbackContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return super.execute(action, array, callbackContext);
        }
        return true;
    }

    /**
     * 权限验证
     *
     * @param module
     * @param callbackContext
     */
    private void hasPermission(String module, CallbackContext callbackContext) {
        if (MODULE_WIFI.equals(module) || MODULE_LOCATION.equals(module)) {
            // Both modules request the same coarse location permission. Request code 116 is
            // checked again in onSucceed.
            AndPermission.with(cordova.getActivity())
                    .requestCode(116)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            // Grants that arrive with any other request code are ignored.
                            if (requestCode == 116) {
                                //用户给授权了
                                LocationManager locationManager = (LocationManager) cordova.getActivity().getSystemService(Context.LOCATION_SERVICE);
                                // Either provider being enabled is enough, so GPS off with network
                                // location on still yields code 200.
                                if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                                    callbackContext.success(createPermissionError(200, "", "", ""));
                                } else {
                                    // When the permission is granted but both providers are off,
                                    // the reply is code 50003 with the location module name and
                                    // the page_location_switch target.
                                    callbackContext.success(createPermissionError(50003, MODULE_LOCATION, "page_location_switch",
                                            cordova.getActivity().getResources().getString(R.string.location_swicth_fail)));
                                }
                            }
                        }
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // A denial puts the permission string itself in the permission field,
                            // while the provider case above puts the module name there.
                            callbackContext.success(createPermissionError(50003, Manifest.permission.ACCESS_COARSE_LOCATION, "page_location_permission",
                                    cordova.getActivity().getResources().getString(R.string.location_permission_fail)));
                        }
                    })
                    .start();
        }
    }

    /**
     * 不同错误的集合
     * @param reason 错误码 200成功  50003 异常
     * @param permission permission 异常权限
     * @param name
     * @param hint
     * @return
     */
    private JSONObject createPermissionError(int reason, String permission, String name, String hint) {
        // Builds {"code": reason, "message": {"permission", "name", "hint"}}. The success path
        // passes empty strings, giving
        // {"code":200,"message":{"permission":"","name":"","hint":""}}. A failing put is caught,
        // so the object comes back holding whatever entries were added before the failure.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code",  reason);
            JSONObject message = new JSONObject();
            message.put("permission", permission);
            message.put("name", name);
            message.put("hint", hint);
            obj.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}

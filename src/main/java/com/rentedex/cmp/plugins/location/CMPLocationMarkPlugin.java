/*
 * Lets JavaScript open a screen where the user marks a place, then returns that place. execute
 * stores the callback and Cordova interface in static fields, and markLocation stores the
 * static-map options. It then asks for fine location permission and, once granted, starts
 * MarkLocationActivity for a result. setActivityResult is static and reads MarkLocationActivity's
 * static fields, builds the shared result object, and either answers at once or first downloads a
 * static map image. All state is static, so a new call replaces the callback and options of any
 * earlier one.
 */
package com.rentedex.cmp.plugins.location;

import android.Manifest;
import android.content.Intent;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.ui.MarkLocationActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPLocationMarkPlugin extends CordovaPlugin {

    private static final String ACTION_MARKLOCATION = "markLocation";

    /**
     * Static so that the static setActivityResult and generatePic can answer the request that
     * started the mark screen.
     */
    private static CallbackContext callbackContext;

    private static CordovaInterface cordovaInterface;

    //默认16
    private static String zoom = "";
    //默认1
    private static String scale = "";
    //默认408*240
    private static String size = "";

    // 0:不展示我的足迹地图图片   1：展示我的足迹地图图片
    private static String showMapCode = "";

    public static final int REQUEST_CODE_MARK = 10;

    /**
     * Reused across calls; put replaces a key's value, so a key written by an earlier call stays
     * until it is written again.
     */
    private static JSONObject result = new JSONObject();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        CMPLocationMarkPlugin.callbackContext = callbackContext;
        cordovaInterface = cordova;
        if (action.equals(ACTION_MARKLOCATION)) {
            markLocation(args.optJSONObject(0));
        }
        // Returns true for every action, but only markLocation does any work.
        return true;
    }

    private void markLocation(JSONObject json) {
        // Without an argument object, nothing is launched and the callback gets no answer.
        if (json == null) {
            return;
        }
        // "1" makes setActivityResult download a map image; any other value answers without one.
        showMapCode = json.optString("showMap");
        if (showMapCode == null) {
            showMapCode = "0";
        }
        JSONObject extData = json.optJSONObject("extData");
        // When extData is missing, the image uses zoom 16, scale 1 and size 408*240.
        if (extData == null) {
            zoom = "16";
            scale = "1";
            size = "408*240";
        } else {
            zoom = extData.optString("zoom");
            if (zoom == null) {
                zoom = "16";
            }
            scale = extData.optString("scale");
            if (scale == null) {
                scale = "1";
            }
            size = extData.optString("size");
            if (size == null) {
                size = "408*240";
            }
        }

        // The permission flow shows dialogs, so it is posted to the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 申请权限
                AndPermission.with(cordova.getActivity())
                        .requestCode(106)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                            }
                        })
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                // 106 matches the request code set above, so only this permission
                                // request launches the mark screen.
                                if (requestCode == 106) {
                                    Intent intent = new Intent(cordova.getActivity(), MarkLocationActivity.class);
                                    // The plugin is registered as the receiver for
                                    // REQUEST_CODE_MARK; the chosen place is later read by
                                    // setActivityResult from the activity's static fields.
                                    cordova.startActivityForResult(CMPLocationMarkPlugin.this, intent, REQUEST_CODE_MARK);
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                // On denial, a dialog pointing to the app settings is shown, and
                                // JavaScript gets the localized permission label as the error.
                                AndPermission.defaultSettingDialog(cordova.getActivity())
                                        .setContent(cordova.getActivity().getString(R.string.location_permission) + " " + cordova.getActivity().getString(R.string.permission_message_permission_failed_location))
                                        .show();
                                callbackContext.error(cordova.getActivity().getString(R.string.location_permission));
                            }
                        })
                        .start();
            }
        });

    }

    public static void setActivityResult() {
        try {
            result.put("lbsAddr", MarkLocationActivity.lbsAddr);
            result.put("category", MarkLocationActivity.category);
            result.put("lbsProvince", MarkLocationActivity.lbsProvince);
            result.put("lbsTown", MarkLocationActivity.lbsTown);
            // With org.json, putting null removes the key, so createDate, lbsComment and
            // lbsContinent are absent from the result.
            result.put("createDate", null);
            result.put("lbsComment", null);
            result.put("lbsStreet", MarkLocationActivity.lbsStreet);
            result.put("lbsLatitude", MarkLocationActivity.lbsLatitude);
            result.put("lbsCountry", MarkLocationActivity.lbsCountry);
            result.put("lbsContinent", null);
            result.put("lbsLongitude", MarkLocationActivity.lbsLongitude);
            result.put("lbsCity", MarkLocationActivity.lbsCity);
            if (showMapCode.equals("1")) {
                // The location and the marker both use the longitude,latitude order; with the
                // defaults the request asks for zoom 16, scale 1 and a 408*240 image.
                String url = "http://restapi.amap.com/v3/staticmap?location=" + MarkLocationActivity.lbsLongitude + "," + MarkLocationActivity.lbsLatitude + "&zoom=" + zoom + "&scale=" + scale + "&size=" + size + "&markers=mid,,A:"
                        + MarkLocationActivity.lbsLongitude + "," + MarkLocationActivity.lbsLatitude + "&key=YOUR_AMAP_KEY";
                generatePic(url);
            } else {
                callbackContext.success(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The download runs asynchronously, and JavaScript gets a success either way: on failure, the
     * result carries no image path.
     */
    private static void generatePic(String url) {
        OkHttpClient ok_http_client = OkHttpUtil.getClient(cordovaInterface.getActivity(), true);
        Request.Builder requestBuilder = new Request.Builder();
        try {
            requestBuilder.url(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call call = ok_http_client.newCall(requestBuilder.build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callbackContext.success(result);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // A fixed file name, so each download replaces the previous image.
                File f = new File(FilePathUtils.getDownload(cordovaInterface.getActivity()), "mapImage.jpg");
                BufferedSink sink = null;
                try {
                    sink = Okio.buffer(Okio.sink(f));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response body is streamed straight into the file before the path is added to
                // the result.
                sink.writeAll(response.body().source());
                sink.close();
                try {
                    result.put("mapImagePath", f.getAbsolutePath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.success(result);
            }
        });
    }
}

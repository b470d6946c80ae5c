/*
 * Reports the device's current location to the server when the locally stored config allows it.
 * update reads the cached config JSON and checks data.canLocation. It then requests a location
 * through AMapLocationUtiles and, on success, asynchronously posts province, city and a
 * single-point rectangle to the updateOnlineLngLat endpoint. Location errors and server replies
 * are ignored.
 */
package com.rentedex.cmp.ui.main.utile;

import android.app.Activity;

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.plugins.location.utile.AMapLocationUtiles;
import com.rentedex.cmp.plugins.location.utile.LocationProvider;
import com.rentedex.uc.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocationUtil {
    public static void update(final Activity activity) {
        String configStr = LocalDataUtile.getDataForKey("config_key", true, true);
        try {
            JSONObject jo = new JSONObject(configStr);
            // canLocation must be the exact string "true". A missing data object makes
            // optJSONObject return null, and the resulting NullPointerException is caught by the
            // outer catch, so no location is requested.
            if(jo.optJSONObject("data").optString("canLocation").equals("true")){
                AMapLocationUtiles.getLocation(activity, new LocationProvider.LocationListener(1, true){
                    @Override
                    public void error(String errorMessage) {

                    }

                    @Override
                    public void error(JSONObject jsonObject) {

                    }

                    @Override
                    public void success(String jsonStr) {

                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        // getString throws if any of the four keys is absent, which skips the post
                        // entirely.
                        try {
                            String lbsCity = jsonObject.getString("lbsCity");
                            String lbsProvince = jsonObject.getString("lbsProvince");
                            String lbsLatitude = jsonObject.getString("lbsLatitude");
                            String lbsLongitude = jsonObject.getString("lbsLongitude");
                            String url = ServerInfoManager.getServerInfo().getServerurlForRentedex()+"/rest/m3/individual/updateOnlineLngLat";
                            JSONObject json = new JSONObject();
                            // Province and city are sent only when non-empty, while the
                            // coordinates are always sent.
                            if (!StringUtils.isEmpty(lbsProvince)) json.put("province", lbsProvince);
                            if (!StringUtils.isEmpty(lbsCity)) json.put("city", lbsCity);
                            // The rectangle repeats one point as both corners, longitude first:
                            // longitude 116.4 and latitude 39.9 give "116.4,39.9;116.4,39.9".
                            String rectangle = lbsLongitude + "," + lbsLatitude + ";" + lbsLongitude + "," + lbsLatitude;
                            json.put("rectangle", rectangle);
                            // Both callbacks are empty, so a failed upload leaves no trace and
                            // nothing is retried.
                            OkHttpRequestUtil.postAsync(url, json.toString(), new CMPStringHttpResponseHandler() {
                                @Override
                                public void onError(JSONObject error) {

                                }

                                @Override
                                public void onSuccess(String result) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

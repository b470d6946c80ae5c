/*
 * Fetches the server's share-permission settings, caches them under "sharePermissionList", and
 * then answers from that cache which permission keys are enabled for an app. getSharePermission
 * must have succeeded before getPermissionedKeyByAppId can return anything but an empty set.
 */
package com.rentedex.cmp.utiles;

import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class ShareUtil {

    private static final String GET_SHARE_PERMISSION_URL = "/rest/shareRecord/settings";

    /**
     * sharePermissionList{"Collaboration":{"col.other.superviseSet":"true"}}
     */
    public static void getSharePermission() {
        // Nothing is requested when the V_8_0 version check fails, so the cache keeps whatever it
        // held before.
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0))
        {
            return;
        }
        if (ServerInfoManager.getServerInfo() != null && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            OkHttpRequestUtil.getAsync(ServerInfoManager.getServerInfo().getServerurlForRentedex() + GET_SHARE_PERMISSION_URL, new CMPStringHttpResponseHandler() {
                @Override
                public void onSuccess(String responseString) {
                    LocalDataUtile.saveDataForKey("sharePermissionList", responseString, true, false, true);
                }

                // Failures are ignored, leaving any earlier cached value in place.
                @Override
                public void onError(org.json.JSONObject error) {

                }
            });
        }
    }

    /**
     * Returns the keys whose value is the string "true". For example, appId "Collaboration" with
     * the sample cache gives {"col.other.superviseSet"}. No cache, a missing appId or unparsable
     * JSON yields an empty set, because the exception is caught and printed.
     */
    public static Set<String> getPermissionedKeyByAppId(String appId) {
        Set<String> result = new HashSet<>();
        String strPermission = LocalDataUtile.getDataForKey("sharePermissionList", false, true);
        if (strPermission == null) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(strPermission);
            JSONObject appObject = jsonObject.getJSONObject(appId);
            Iterator iterator = appObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if ("true".equals(appObject.getString(key))) {
                    result.add(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

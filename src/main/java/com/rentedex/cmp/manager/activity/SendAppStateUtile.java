/*
 * Sends foreground and background notices to the server's statistics endpoints as asynchronous
 * POSTs. The wake-up reply's data object is stored on the newest StateInfo row in Realm, while the
 * hide reply is only logged. Both calls first pass the activity through isSendRequest, which
 * filters out the load, server-site, guide and barcode-scan screens.
 */
package com.rentedex.cmp.manager.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.object.StateInfo;
import com.rentedex.cmp.plugins.barcode.BarcodeScanActivity2;
import com.rentedex.cmp.plugins.barcode.HmsScanActivity;
import com.rentedex.cmp.ui.GuideActivity;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAppStateUtile {
    /**
     * 发送统计信息
     */
    public static void sendWekeUpRequest(Activity activity) {
        //发送请求之前先判断该页面是否需要发送
        if (!isSendRequest(activity)) {
            return;
        }
        LogUtils.i("SendAppStateUtile","wekeUp~~~~~~");
        // getRequestV5Path may yield an empty path, in which case nothing is sent.
        String wekeUp = M3UrlUtile.getRequestV5Path("/rest/m3/statistics/wakeUp");
        if (TextUtils.isEmpty(wekeUp)) {
            return;
        }
        // The body only names the client platform; the reply arrives on the handler's onSuccess or
        // onError callback.
        OkHttpRequestUtil.postAsync(wekeUp, "{\"client\":\"android\"}", new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String responsString) {
                LogUtils.i("SendAppStateUtile","wekeUp~~~result~~"+responsString);

                // A Realm instance is opened for each reply and closed in finally on every path.
                Realm realm = Realm.getDefaultInstance();
                try {
                    // If the reply has no data object, result is null and its toString call below
                    // throws inside the transaction; the catch then cancels it.
                    JSONObject result = new JSONObject(responsString).optJSONObject("data");
                    RealmResults<StateInfo> stateInfos = realm.where(StateInfo.class).findAll();
                    // With no StateInfo rows the reply is dropped; otherwise only the last row of
                    // the results is updated.
                    if (stateInfos.size() > 0) {
                        StateInfo stateInfo = stateInfos.last();
                        realm.beginTransaction();
                        stateInfo.setHideParams(result.toString());
                        realm.commitTransaction();
                    }
                } catch (Exception e) {
                    // Rolls back a write that was started before the failure, so the instance can
                    // still be closed in finally.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    e.printStackTrace();
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }

            @Override
            public void onError(JSONObject jsonobj) {
                LogUtils.i("SendAppStateUtile","wekeUp~~~erroe~~"+(jsonobj!=null?jsonobj.toString():""));

            }
        });
    }

    public static void hide(Activity activity) {
        //发送请求之前先判断该页面是否需要发送
        if (!isSendRequest(activity)) {
            return;
        }
        String hideUrl = M3UrlUtile.getRequestV5Path("/rest/m3/statistics/hide");
        if (TextUtils.isEmpty(hideUrl)) {
            return;
        }
        JSONObject postObject = new JSONObject();
        try {
            // The body is always {"statistic":-1}.
            postObject.put("statistic", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is only logged on either path, and a failed request is not retried.
        OkHttpRequestUtil.postAsync(hideUrl, postObject.toString(), new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String responsString) {
                LogUtils.i("SendAppStateUtile","hide~~~~~~"+responsString);
            }

            @Override
            public void onError(JSONObject jsonobj) {
                LogUtils.i("SendAppStateUtile","hide~~~erroe~~"+(jsonobj!=null?jsonobj.toString():""));

            }
        });
    }

    /**
     * A null activity passes the filter, so requests are sent for it; only instances of the five
     * listed screen classes block sending.
     */
    private static boolean isSendRequest(Activity activity) {
        if (activity != null && (activity instanceof LoadActivity || activity instanceof ServerSiteActivity || activity instanceof GuideActivity || activity instanceof BarcodeScanActivity2 || activity instanceof HmsScanActivity)) {
            return false;
        }
        return true;
    }
}

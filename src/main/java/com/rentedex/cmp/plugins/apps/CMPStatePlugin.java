/*
 * Handles a web-side request about view state. execute recognises the single action name and
 * reports it as handled; for any other action it returns false so Cordova treats it as unknown.
 * sendRequestByActiveState reads optional hide and wakeup blocks, each with url, header and data,
 * into one StateInfo. It then replaces every stored StateInfo row in Realm with that single
 * record.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.m3_base.db.object.StateInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：由前端触发存储用户的视图状态
 */

public class CMPStatePlugin extends CordovaPlugin {
    /**
     * The JavaScript side must pass this exact action name; it matches the private method's name.
     */
    private static String ACTION = "sendRequestByActiveState";

    private static String HIDE_KEY = "hide";
    private static String WAKEUP_KEY = "wakeup";

    private static String URL_KEY = "url";
    private static String HEADER_KEY = "header";
    private static String DATA_KEY = "data";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION)) {
            // 仅接受该动作，不做处理
            return true;
        }
        return false;
    }


    private void sendRequestByActiveState(JSONObject params, CallbackContext callbackContext) {
        JSONObject jsonObject = params.optJSONObject("params");
        // A missing or non-object "params" entry skips storage and still reports success. A
        // present params with neither block still stores an empty StateInfo and removes the old
        // rows.
        if (jsonObject != null) {
            // 若param中存在内容则做参数传入，若不存在则不处理
            StateInfo info = new StateInfo();
            JSONObject hide = jsonObject.optJSONObject(HIDE_KEY);
            JSONObject wakeup = jsonObject.optJSONObject(WAKEUP_KEY);
            if (hide != null) {
                // optString returns an empty string for a missing key, so an absent url, header or
                // data is stored as "" rather than null.
                String hideUrl = hide.optString(URL_KEY);
                String hideHeader = hide.optString(HEADER_KEY);
                String hideData = hide.optString(DATA_KEY);

                info.setHideUrl(hideUrl);
                info.setHideHeaders(hideHeader);
                info.setHideParams(hideData);
            }
            if (wakeup != null) {
                String wakeupUrl = wakeup.optString(URL_KEY);
                String wakeupHeader = wakeup.optString(HEADER_KEY);
                String wakeupData = wakeup.optString(DATA_KEY);

                info.setWakeupUrl(wakeupUrl);
                info.setWakeupHaders(wakeupHeader);
                info.setWakeupParams(wakeupData);
            }
            Realm realm = Realm.getDefaultInstance();
            try {
                // The delete and the insert share one transaction, so they commit together or are
                // cancelled together.
                RealmResults<StateInfo> datas = realm.where(StateInfo.class).findAll();
                realm.beginTransaction();
                if (datas.size() != 0) {
                    datas.deleteAllFromRealm();
                }
                realm.copyToRealm(info);
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the open transaction is cancelled before closing, which leaves the
                // previously stored rows in place.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            } finally {
                if (!realm.isClosed()) {
                    realm.close();
                }
            }
            // Success is reported after the try block whether or not the write committed.
            callbackContext.success();
            return;
        }
        callbackContext.success();
    }
}

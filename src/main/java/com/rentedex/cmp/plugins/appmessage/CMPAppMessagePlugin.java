/*
 * Exposes per-app message conversation settings (pinned "top" state, reminder state and
 * aggregation) to the web layer through Cordova. execute picks a handler by action name, and each
 * handler reads "appID"/"status" from the first argument, accepting only "1" or "0" as a status.
 * Handlers write pins through ConversationInfoDao and reminder or aggregation settings through
 * ConversationInfoConfigProvide, reply on the CallbackContext, and most then call
 * refreshDataFromV5(null) so the list is reloaded. The reminder flag is stored inverted: a stored
 * "1" is reported to the page as "0". setRemindStatus and the two batch pin/remind actions run on
 * the Cordova thread pool, while the rest run on the calling thread.
 */
package com.rentedex.cmp.plugins.appmessage;

import android.text.TextUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.ConversationInfo;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoConfigProvide;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPAppMessagePlugin extends CordovaPlugin {
    /**
     * These action strings are what the page passes as the Cordova action name, so renaming one
     * breaks every caller of that action.
     */
    private static final String C_sCMPAppMessagePlugin_setTopStatus = "setTopStatus";// 设置置顶状态
    private static final String C_sCMPAppMessagePlugin_getTopStatus = "getTopStatus";// 获取是否置顶
    private static final String C_sCMPAppMessagePlugin_setRemindStatus = "setRemindStatus";// 设置是否开启提醒
    private static final String C_sCMPAppMessagePlugin_getRemindStatus = "getRemindStatus";// 获取是否开启提醒
    private static final String C_sCMPAppMessagePlugin_getRemindsStatus = "getRemindsStatus";// 批量获取是否开启提醒
    private static final String C_sCMPAppMessagePlugin_setAggregationInAppMessageStatus = "setAggregationStatus";// 设置本应用消息的聚合状态
    private static final String C_sCMPAppMessagePlugin_getAggregationInAppMessageStatus = "getAggregationStatus";// 获取本应用消息的聚合状态
    private static final String C_sCMPAppMessagePlugin_batchSetAggregationStatus = "batchSetAggregationStatus";// 批量设置本应用消息的聚合状态
    private static final String C_sCMPAppMessagePlugin_batchSetTopStatus = "batchSetTopStatus";// 批量设置应用消息置顶状态
    private static final String C_sCMPAppMessagePlugin_batchSetRemind = "batchSetRemindStatus";// 批量设置提醒状态

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Missing or empty arguments are rejected with code 5000 before the action is looked at,
        // so even an unknown action with no arguments gets this error and returns true.
        if (args == null || args.length() == 0) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return true;
        }
        // 该接口的参数是数组，需在按对象取参数之前处理
        if (C_sCMPAppMessagePlugin_batchSetAggregationStatus.equals(action)) {
            // Here the first argument must itself be a JSON array of setting objects; any other
            // value fails the cast.
            batchSetAggregationStatus((JSONArray) args.get(0), callbackContext);
            return true;
        }
        // Every remaining action takes a single JSON object as its first argument; getJSONObject
        // throws JSONException out of execute if it is not one.
        final JSONObject obj = args.getJSONObject(0);
        if (C_sCMPAppMessagePlugin_setTopStatus.equals(action)) {
            setTopStatus(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_getTopStatus.equals(action)) {
            getTopStatusset(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_setRemindStatus.equals(action)) {
            // Posted to the thread pool so execute returns at once; obj and callbackContext are
            // final so the lambda can use them, and the reply arrives later from the provider
            // callback.
            cordova.getThreadPool().execute(() -> {
                setRemindStatusset(obj, callbackContext);
            });
            return true;
        } else if (C_sCMPAppMessagePlugin_getRemindStatus.equals(action)) {
            getRemindStatusset(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_getRemindsStatus.equals(action)) {
            getRemindsStatusset(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_setAggregationInAppMessageStatus.equals(action)) {
            setAggregationStatus(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_getAggregationInAppMessageStatus.equals(action)) {
            getAggregationStatus(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_batchSetTopStatus.equals(action)) {
            batchSetTopStatus(obj, callbackContext);
            return true;
        } else if (C_sCMPAppMessagePlugin_batchSetRemind.equals(action)) {
            batchSetRemind(obj, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Builds an appID to "1"/"0" map and returns it as one JSON string. A stored remind of "1"
     * maps to "0", any other non-empty value maps to "1", and a missing config or empty value maps
     * to "0". Example: a stored "1", b stored "0", c with no config gives
     * {"a":"0","b":"1","c":"0"}.
     */
    private void getRemindsStatusset(JSONObject obj, CallbackContext callbackContext) {
        // The request must carry an "appIDs" array, and an empty array is rejected with 5000; a
        // repeated ID simply overwrites the same map key.
        JSONArray appIDs = obj.optJSONArray("appIDs");
        if (appIDs.length() == 0) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return;
        }
        Map<String, String> status = new HashMap<>();
        for (int i = 0; i < appIDs.length(); i++) {
            try {
                String appID = (String) appIDs.get(i);
                ConversationInfoConfigProvide.ConversationInfoConfig conversationInfoConfig = ConversationInfoConfigProvide.getConversationConfigItem(appID);
                if (conversationInfoConfig == null) {
                    status.put(appID, "0");
                } else {
                    if (TextUtils.isEmpty(conversationInfoConfig.getRemind())) {
                        status.put(appID, "0");
                    } else {
                        if ("1".equals(conversationInfoConfig.getRemind())) {
                            status.put(appID, "0");
                        } else {
                            status.put(appID, "1");
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callbackContext.success(GsonUtil.toJson(status));
    }

    /**
     * 设置 指定应用是否置顶
     */
    private void setTopStatus(final JSONObject obj, final CallbackContext cbCtx) {
        final String appID = obj.optString("appID");
        final String status = obj.optString("status");
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(status) || (!status.equals("1") && !status.equals("0"))) {
            if (cbCtx != null) {
                String error = SpeechApp.getInstance().getString(R.string.param_error);
                cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            }
            return;
        }
        //判断 app是不是本应用消息，如果是那么顺便置顶处理
        if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
            final Realm realm = Realm.getInstance(ConversationRealmUtile.getConversationRealmConfiguration());
            try {
                final ConversationInfo info = realm.where(ConversationInfo.class).equalTo("cId", appID).findFirst();
                if (info != null) {
                    // For a type 0 conversation the pin is stored as the "top" config item, and
                    // the local flag and list refresh happen only after that save succeeds.
                    if (info.getType() == 0) {
                        // The ID is copied to a plain String because the finally block closes the
                        // Realm before the async callback can run, and a managed Realm object
                        // cannot be read after its Realm is closed.
                        final String cId = info.getcId();
                        //本应用消息 写入置顶
                        ConversationInfoConfigProvide.saveConversationInfoConfigByConversation(info.getcId(), "top", status, new CMPResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                //刷新数据
                                ConversationInfoManager.getInstance().refreshDataFromV5(null);
                                ConversationInfoDao.getInstance().setTop(cId, "1".equals(status));
                                if (cbCtx != null) {
                                    cbCtx.success();
                                }
                            }

                            @Override
                            public void onError(CMPErrorCode code) {
                                if (cbCtx != null) {
                                    cbCtx.error(CMPToJsErrorEntityUtile.creatError(code));
                                }
                            }
                        });
                        // Returning here skips the local-only path below; the finally block still
                        // closes the Realm.
                        return;
                    }
                }
            } catch (Exception e) {
                // A failed lookup is only logged, and control falls through to the local-only pin
                // update.
                e.printStackTrace();
            } finally {
                if (!realm.isClosed()) realm.close();
            }
        }
        // Reached for older servers, for IDs with no conversation row, and for non-zero types;
        // here only the local DAO flag changes and success is sent at once.
        if ("1".equals(status)) {
            ConversationInfoDao.getInstance().setTop(appID, true);
        } else {
            ConversationInfoDao.getInstance().setTop(appID, false);
        }
        if (cbCtx != null) {
            cbCtx.success();
        }
    }

    /**
     * Runs on the thread pool and collects every entry before writing, so a bad appID or status
     * aborts with 5000 before anything is pinned. Example:
     * [{"appID":"a","status":"1"},{"appID":"b","status":"0"}] becomes {a:true,b:false} and is
     * written in one setTop(Map) call.
     */
    private void batchSetTopStatus(final JSONObject obj, final CallbackContext cbCtx) {
        cordova.getThreadPool().execute(() -> {
            JSONArray settings = obj.optJSONArray("settings");
            //本地更新置顶
            Map<String, Boolean> appsTopStatus = new HashMap<String, Boolean>();
            String appID = null;
            for (int i = 0; i < settings.length(); i++) {
                try {
                    JSONObject object = (JSONObject) settings.get(i);
                    appID = object.optString("appID");
                    String status = object.optString("status");
                    if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(status) || (!status.equals("1") && !status.equals("0"))) {
                        if (cbCtx != null) {
                            String error = SpeechApp.getInstance().getString(R.string.param_error);
                            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
                        }
                        return;
                    }
                    appsTopStatus.put(appID, "1".equals(status));
                } catch (JSONException e) {
                    e.printStackTrace();
                    String error = SpeechApp.getInstance().getString(R.string.param_error);
                    cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
                }
            }
            // One DAO call writes the whole map; success is sent before the list refresh is
            // started.
            ConversationInfoDao.getInstance().setTop(appsTopStatus);
            cbCtx.success();
            ConversationInfoManager.getInstance().refreshDataFromV5(null);
        });
    }

    /**
     * Validates every entry first and returns 5000 on the first bad one, then either sends the
     * whole map to the server through the provider or writes it locally.
     */
    private void batchSetRemind(final JSONObject obj, final CallbackContext cbCtx) {
        //批量设置提醒的获取处理逻辑
        cordova.getThreadPool().execute(() -> {
            //批量提醒数据
            JSONArray settings = obj.optJSONArray("settings");
            Map<String, Boolean> appsRemindStatus = new HashMap<String, Boolean>();
            // When "isUpdateToServer" is absent it defaults to true; passing false skips the
            // server and replies as soon as the local write returns.
            boolean isUpdateToServer = obj.optBoolean("isUpdateToServer", true);
            for (int i = 0; i < settings.length(); i++) {
                try {
                    JSONObject object = (JSONObject) settings.get(i);
                    String appID = object.optString("appID");
                    String status = object.optString("status");
                    if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(status) || (!status.equals("1") && !status.equals("0"))) {
                        if (cbCtx != null) {
                            String error = SpeechApp.getInstance().getString(R.string.param_error);
                            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
                        }
                        return;
                    }
                    // The stored boolean is the inverse of the requested status: "1" becomes false
                    // and "0" becomes true, matching the inverted remind value used in
                    // setRemindStatusset.
                    appsRemindStatus.put(appID, !"1".equals(status));
                } catch (JSONException e) {
                    e.printStackTrace();
                    String error = SpeechApp.getInstance().getString(R.string.param_error);
                    cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
                    // A malformed entry stops the whole batch, so nothing is written.
                    return;
                }
            }
            if (isUpdateToServer) {
                //服务器更新
                ConversationInfoConfigProvide.batchSetRemindStatus(appsRemindStatus, new CMPResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // On the server path the reply waits for this callback, while the list
                        // refresh after the if/else starts as soon as the request has been issued.
                        cbCtx.success();
                    }

                    @Override
                    public void onError(CMPErrorCode code) {
                        cbCtx.error(CMPToJsErrorEntityUtile.creatError(code));
                    }
                });
            } else {
                //本地更新提醒
                ConversationInfoConfigProvide.batchSetRemindStatusLocal(appsRemindStatus);
                cbCtx.success();
            }
            //刷新列表 ui
            ConversationInfoManager.getInstance().refreshDataFromV5(null);
        });
    }

    /**
     * 设置 指定应用是否提醒
     */
    private void setRemindStatusset(final JSONObject obj, final CallbackContext cbCtx) {
        // Both fields are required and status must be "1" or "0"; otherwise 5000 is returned and
        // nothing is stored.
        String appID = obj.optString("appID");
        String status = obj.optString("status");
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(status) || (!status.equals("1") && !status.equals("0"))) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return;
        }
        // 提醒状态与存储值相反：开启提醒存 "0"，关闭提醒存 "1"
        ConversationInfoConfigProvide.setRemindStatusset(appID, "0".equals(status) ? "1" : "0", new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //刷新列表 ui
                ConversationInfoManager.getInstance().refreshDataFromV5(null);
                // The list refresh is started before success is sent, and on error no refresh
                // happens.
                cbCtx.success();
            }

            @Override
            public void onError(CMPErrorCode code) {
                cbCtx.error(CMPToJsErrorEntityUtile.creatError(code));
            }
        });
    }


    /**
     * 设置 指定应用的聚合状态
     */
    private void setAggregationStatus(final JSONObject obj, final CallbackContext cbCtx) {
        // aggregationID is required even when status is "0", although in that case it is replaced
        // with null before saving.
        String appID = obj.optString("appID");
        String status = obj.optString("status");
        String aggregationID = obj.optString("aggregationID");
        if (TextUtils.isEmpty(appID)
                || TextUtils.isEmpty(status)
                || TextUtils.isEmpty(aggregationID)
                || (!status.equals("1") && !status.equals("0"))) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return;
        }
        //如果 聚合标准，本地就默认去掉置顶
        if ("1".equals(status)) {
            //走种关联逻辑，如果存在同时置顶的情况，那么去掉置顶。
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                // 8.0 直接在本地去掉置顶
                ConversationInfoDao.getInstance().setTop(appID, false);
            } else if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("appID", appID);
                    object.put("status", "0");
                    // Passing a null callback makes setTopStatus skip all of its replies, so only
                    // this method answers the page; any exception from building the request is
                    // ignored and the aggregation update still proceeds.
                    this.setTopStatus(object, null);
                } catch (Exception e) {

                }

            }
        } else {
            // Turning aggregation off sends a null ID to the provider instead of the one the page
            // supplied.
            aggregationID = null;
        }
        // The page gets its answer only from this provider callback, after the list refresh has
        // been started.
        ConversationInfoConfigProvide.setAggregationStatus(appID, aggregationID, new CMPResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                //刷新列表 ui
                ConversationInfoManager.getInstance().refreshDataFromV5(null);
                cbCtx.success();
            }

            @Override
            public void onError(CMPErrorCode code) {
                cbCtx.error(CMPToJsErrorEntityUtile.creatError(code));
            }
        });
    }


    /**
     * 批量设置 指定应用的聚合状态（仅本地）
     */
    private void batchSetAggregationStatus(final JSONArray settings, final CallbackContext cbCtx) {
        for (int i = 0; i < settings.length(); i++) {
            try {
                JSONObject object = (JSONObject) settings.get(i);
                String appID = object.optString("appID");
                String status = object.optString("status");
                String aggregationID = object.optString("aggregationID");
                if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(status) || TextUtils.isEmpty(aggregationID) || (!status.equals("1") && !status.equals("0"))) {
                    String error = SpeechApp.getInstance().getString(R.string.param_error);
                    cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
                    return;
                }
                if ("1".equals(status)) {
                    //走种关联逻辑，如果存在同时置顶的情况，那么去掉置顶。
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) {
                        ConversationInfoDao.getInstance().setTop(appID, false);
                    }
                } else {
                    aggregationID = null;
                }
                // Each entry is written immediately rather than collected first, unlike
                // batchSetTopStatus.
                ConversationInfoConfigProvide.setAggregationStatusLocal(appID, aggregationID);
            } catch (JSONException e) {
                e.printStackTrace();
                String error = SpeechApp.getInstance().getString(R.string.param_error);
                cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            }
        }
    }

    /**
     * 获取 指定应用 的置顶状态
     */
    private void getTopStatusset(final JSONObject obj, final CallbackContext cbCtx) {
        // Reads only the local DAO flag and answers with the string "1" or "0", never a boolean.
        String appID = obj.optString("appID");
        if (TextUtils.isEmpty(appID)) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return;
        }
        if (ConversationInfoDao.getInstance().isTop(appID)) {
            cbCtx.success("1");
        } else {
            cbCtx.success("0");
        }
    }

    /**
     * 获取 指定应用 的提醒状态
     */
    private void getRemindStatusset(final JSONObject obj, final CallbackContext cbCtx) {
        // Uses the same inverted mapping as getRemindsStatusset: a stored "1" means reminders are
        // off and answers "0", no config or an empty value answers "0", and any other stored value
        // answers "1".
        String appID = obj.optString("appID");
        if (TextUtils.isEmpty(appID)) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return;
        }
        ConversationInfoConfigProvide.ConversationInfoConfig conversationInfoConfig = ConversationInfoConfigProvide.getConversationConfigItem(appID);
        if (conversationInfoConfig == null) {
            cbCtx.success("0");
        } else {
            if (TextUtils.isEmpty(conversationInfoConfig.getRemind())) {
                cbCtx.success("0");
            } else {
                if ("1".equals(conversationInfoConfig.getRemind())) {
                    cbCtx.success("0");
                } else {
                    cbCtx.success("1");
                }
            }
        }
    }

    /**
     * 获取 指定应用 的聚合状态
     */
    private void getAggregationStatus(final JSONObject obj, final CallbackContext cbCtx) {
        // Reports "1" only when the stored config has a non-empty parent; a missing config or an
        // empty parent both give "0".
        String appID = obj.optString("appID");
        if (TextUtils.isEmpty(appID)) {
            String error = SpeechApp.getInstance().getString(R.string.param_error);
            cbCtx.error(CMPToJsErrorEntityUtile.creatError(5000, error, error));
            return;
        }
        ConversationInfoConfigProvide.ConversationInfoConfig conversationInfoConfig = ConversationInfoConfigProvide.getConversationConfigItem(appID);
        if (conversationInfoConfig == null) {
            //默认值为0
            cbCtx.success("0");
        } else {
            if (TextUtils.isEmpty(conversationInfoConfig.getParent())) {
                //默认值为0
                cbCtx.success("0");
            } else {
                cbCtx.success("1");
            }
        }
    }

}

/*
 * Bridges the web layer to the locally stored offline contact directory through Cordova actions.
 * The query actions first require checkOffLineState to report 2, meaning users for the current
 * server are stored. They then check that argument 0 is a JSON object, run the lookup on Cordova's
 * thread pool and wrap the manager's map with getReturnData. getDownloadState and retryDownload
 * share the kept statusCallBack, the broadcast receiver and the lastRetry timestamp. The receiver
 * pushes status 1 (downloading), 2 (done) or 3 (failed) to the kept callback, both actions start
 * OffContactService at most once per 500 ms, and onDestroy unregisters the receiver.
 */
package com.rentedex.cmp.ui.offlinecontacts;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.lib_offlinecontact.manager.CMPOfflineContactManager;
import com.rentedex.cmp.lib_offlinecontact.service.OffContactService;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.manager.ConnectionManager;
import com.rentedex.cmp.m3_base.receiver.SpeechRobotBReceiver;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentTabBar;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactSearchActivity;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactSearchFragmentDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineContactsPlugin extends CordovaPlugin {
    /**
     * 上次触发重试下载的时间
     */
    private long lastRetry;
    /**
     * Kept-open JS callback that receives every status push; each getDownloadState call replaces
     * it, so only the most recent caller gets later updates.
     */
    private CallbackContext statusCallBack;// 状态回调
    /**
     * Receiver registered on the activity while a download is being watched; it is non-null only
     * while registered and is set back to null once status 2 is reached or the plugin is
     * destroyed, so unregisterReceiver is only called on a registered instance.
     */
    private SpeechRobotBReceiver offBrodcast;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Opens the contact search: inside the main activity's tab fragment it is pushed as a
        // stacked dialog fragment, elsewhere ContactSearchActivity is started.
        if ("showMemberSearch".equals(action)) {
            Intent intent = new Intent();
            intent.setClass(cordova.getActivity(), ContactSearchActivity.class);
            intent.putExtra("pushInDetailPad", false);
            // A missing or non-object argument 0 is only logged, and the search still opens with
            // just pushInDetailPad false; a present object without keys gives scope false and an
            // empty businessId.
            try {
                JSONObject params = args.getJSONObject(0);
                boolean scope = params.optBoolean("scope", false);
                String businessId = params.optString("businessId");
                intent.putExtra("scope", scope);
                intent.putExtra("businessId", businessId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cordova.getFragment() instanceof FragmentTabBar && cordova.getActivity() instanceof MainActivity) {
                LifecycleFragment fragment = new ContactSearchFragmentDialog();
                fragment.setIntent(intent);
                ((MainActivity) cordova.getActivity()).loadStackPage(fragment, null);
            } else {
                cordova.startActivity(this, intent);
            }
            return true;
        } else if ("getAccountInfo".equals(action)) {
            // Anything other than 2 rejects with 20010; checkOffLineState also deletes the
            // server's upload records whenever it returns 3, so this guard has a side effect.
            int status = checkOffLineState();
            if (status != 2) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20010, "通讯录未离线成功", "通讯录未离线成功"));
                return true;
            }
            // Argument 0 must be a JSON object, otherwise a parameter error is returned.
            if (args == null || args.length() == 0 || args.optJSONObject(0) == null) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                return true;
            }
            final JSONObject params = args.optJSONObject(0);
            // The Realm-backed lookup runs on Cordova's thread pool so the bridge thread is not
            // blocked; the result reaches JS through the same callbackContext from that worker
            // thread.
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    getAccountInfo(params, callbackContext);
                }
            });
            return true;
        } else if ("getDepartmentList".equals(action)) {
            int status = checkOffLineState();
            if (status != 2) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20010, "通讯录未离线成功", "通讯录未离线成功"));
                return true;
            }
            if (args == null || args.length() == 0 || args.optJSONObject(0) == null) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                return true;
            }
            final JSONObject params = args.optJSONObject(0);
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    getDepartmentList(params, callbackContext);
                }
            });
            return true;
        } else if ("getDepartmentMemberList".equals(action)) {
            int status = checkOffLineState();
            if (status != 2) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20010, "通讯录未离线成功", "通讯录未离线成功"));
                return true;
            }
            if (args == null || args.length() == 0 || args.optJSONObject(0) == null) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                return true;
            }
            final JSONObject params = args.optJSONObject(0);
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    getDepartmentMemberList(params, callbackContext);
                }
            });
            return true;
        } else if ("getDepartmentMemberSortType".equals(action)) {
            // Returns addressBookSet.firstShow from the stored configuration JSON; an empty
            // configuration, a missing addressBookSet object or bad JSON all answer with an empty
            // string rather than an error.
            try {
                String addressInfoStr = LocalDataUtile.getDataForKey("config_allinfo_key", true, true);
                if (!TextUtils.isEmpty(addressInfoStr)) {
                    JSONObject jsonObject = new JSONObject(addressInfoStr);
                    String addressBookSet = jsonObject.getJSONObject("addressBookSet").optString("firstShow");
                    callbackContext.success(addressBookSet);
                } else {
                    callbackContext.success("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.success("");
            }
            return true;
        } else if ("getMemberCard".equals(action)) {
            int status = checkOffLineState();
            if (status != 2) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20010, "通讯录未离线成功", "通讯录未离线成功"));
                return true;
            }
            if (args == null || args.length() == 0 || args.optJSONObject(0) == null) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error)));
                return true;
            }
            final JSONObject params = args.optJSONObject(0);
            cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    getMemberCard(params, callbackContext);
                }
            });
            return true;
        } else if ("getDownloadState".equals(action)) {
            // The callback is stored before any branch and every result keeps it open, so later
            // broadcasts can reuse it.
            statusCallBack = callbackContext;
            // A receiver already exists, so only the current state is reported: 3 when the service
            // flagged an error while the server is connected, 1 while an upload runs, otherwise 2
            // or 3 from the database; no second receiver is registered and the service is not
            // restarted.
            if (offBrodcast != null) {
                int status = 3;
                if (OffContactService.isError.get() && ConnectionManager.getCmpNetinfo().getServerStatus().equals("connect")) {
                    status = 3;
                } else if (OffContactService.isUploading.get()) {
                    status = 1;
                } else {
                    status = checkOffLineState();
                }
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, status);
                pluginResult.setKeepCallback(true);
                statusCallBack.sendPluginResult(pluginResult);
                return true;
            }
            // Already offline: report 2 and return without registering a receiver or starting the
            // service.
            int offlinestatus = checkOffLineState();
            if (offlinestatus == 2) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, 2);// 离线成功
                pluginResult.setKeepCallback(true);
                statusCallBack.sendPluginResult(pluginResult);
                return true;
            }

            // Only the two offline-contact events are used; the other listener methods are left
            // empty.
            offBrodcast = new SpeechRobotBReceiver();
            SpeechRobotBReceiver.OnSpeechRobotSettingListener onSpeechRobotSettingListener = new SpeechRobotBReceiver.OnSpeechRobotSettingListener() {
                @Override
                public void onSettingChange(SpeechRobotSettingEntity speechRobotSettingEntity) {

                }

                @Override
                public void offContactsStart() {
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, 1);// 开始下载
                    pluginResult.setKeepCallback(true);
                    statusCallBack.sendPluginResult(pluginResult);
                }

                @Override
                public void offContactsComplie() {
                    // An error while connected reports 3 and leaves the receiver registered for a
                    // later retry; otherwise the database state is pushed, and on 2 the receiver
                    // is released so the next getDownloadState answers from the offline-success
                    // branch.
                    int status = 3;
                    if (OffContactService.isError.get() && ConnectionManager.getCmpNetinfo().getServerStatus().equals("connect")) {
                        status = 3;
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, status);// 离线失败
                        pluginResult.setKeepCallback(true);
                        statusCallBack.sendPluginResult(pluginResult);
                    } else {
                        status = checkOffLineState();
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, status);// 当前离线状态
                        pluginResult.setKeepCallback(true);
                        statusCallBack.sendPluginResult(pluginResult);
                        if (status == 2) {// 离线成功释放通道
                            if (offBrodcast != null) {
                                cordova.getActivity().unregisterReceiver(offBrodcast);
                            }
                            offBrodcast = null;
                        }
                    }
                }

                @Override
                public void loginIn() {

                }

                @Override
                public void loginOut() {

                }
            };

            offBrodcast.addOnSpeechRobotSettingListener(onSpeechRobotSettingListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CMP.SpeechRobotBReceiver");
            cordova.getActivity().registerReceiver(offBrodcast, intentFilter);
            // Reports 1 immediately so the page shows progress before the service sends its start
            // broadcast.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, 1);// 开始下载进度刷新
            pluginResult.setKeepCallback(true);
            statusCallBack.sendPluginResult(pluginResult);
            /**
             * 重试离线通讯录
             */
            long currentTime = System.currentTimeMillis();
            // lastRetry starts at 0, so the first call always passes the time test. Example: a
            // start at 1000 ms sets lastRetry to 1000; a call at 1300 ms is only 300 ms later and
            // is skipped, while one at 1500 ms starts the service again. Exceptions from
            // startService are swallowed here.
            if (currentTime - lastRetry >= 500 && !OffContactService.isUploading.get()) {// 间隔500ms以上才触发下载操作
                lastRetry = currentTime;
                try {
                    Intent intent = new Intent(cordova.getActivity(), OffContactService.class);
                    cordova.getActivity().startService(intent);
                } catch (Exception e) {
                }
            }
            return true;
        } else if ("retryDownload".equals(action)) {
            // Shares the 500 ms throttle and lastRetry with getDownloadState, so a retry right
            // after a status request that started the service is skipped.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastRetry >= 500 && !OffContactService.isUploading.get()) {// 间隔500ms以上才触发下载操作
                lastRetry = currentTime;
                try {
                    // Progress 1 is pushed only when a status listener exists, no error is flagged
                    // and contacts are not yet offline; this check calls checkOffLineState, which
                    // may clear upload records.
                    if (statusCallBack != null && !OffContactService.isError.get() && checkOffLineState() != 2) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, 1);// 开始下载进度刷新
                        pluginResult.setKeepCallback(true);
                        statusCallBack.sendPluginResult(pluginResult);
                    }
                    {
                        Intent intent = new Intent(cordova.getActivity(), OffContactService.class);
                        cordova.getActivity().startService(intent);
                    }
                    callbackContext.success();
                } catch (Exception e) {
                    if (statusCallBack != null) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, 3);// 离线失败
                        pluginResult.setKeepCallback(true);
                        statusCallBack.sendPluginResult(pluginResult);
                    }
                    callbackContext.error(e.toString());
                }
            }
            return true;
        } else {
            // Unknown actions go to CordovaPlugin.execute, which returns false so Cordova reports
            // the action as not handled.
            return super.execute(action, args, callbackContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver if getDownloadState left one registered, so it is not leaked
        // with the activity.
        if (offBrodcast != null) {
            cordova.getActivity().unregisterReceiver(offBrodcast);
        }
        offBrodcast = null;
    }

    /**
     * 获取单位信息
     */
    private void getAccountInfo(JSONObject params, CallbackContext callbackContext) {
        // isNull treats both a missing key and JSON null as absent, so the later optString always
        // has a real value to read.
        if (params.isNull("accountID")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error) + "accountID 为空"));
            return;
        }
        try {
            String accountID = params.optString("accountID");
            // A new manager is created for every request, bound to the current activity.
            CMPOfflineContactManager offlineContactManager = new CMPOfflineContactManager(cordova.getActivity());
            Map<String, Object> result = offlineContactManager.getAccountInfo(accountID);
            Map<String, Object> returnData = getReturnData(result);
            callbackContext.success(new JSONObject(returnData));
        } catch (Exception e) {
            // Any exception from the manager or the JSON conversion is returned as error 20001
            // with the exception text as detail.
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, "获取数据失败", e.toString()));
        }
    }

    /**
     * 获取部门列表
     */
    private void getDepartmentList(JSONObject params, CallbackContext callbackContext) {
        // Same flow as getAccountInfo, returning the department list for accountID.
        if (params.isNull("accountID")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error) + "accountID 为空"));
            return;
        }
        try {
            String accountID = params.optString("accountID");
            CMPOfflineContactManager offlineContactManager = new CMPOfflineContactManager(cordova.getActivity());
            Map<String, Object> result = offlineContactManager.getDepartmentList(accountID);
            Map<String, Object> returnData = getReturnData(result);
            callbackContext.success(new JSONObject(returnData));
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, "获取数据失败", e.toString()));
        }
    }


    /**
     * 获取人员列表
     */
    private void getDepartmentMemberList(JSONObject params, CallbackContext callbackContext) {
        if (params.isNull("departmentID")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error) + "accountID 为空"));
            return;
        }
        try {
            // pageNum defaults to 0 and sortType to an empty string when absent.
            int pageNum = params.optInt("pageNum", 0);
            String departmentID = params.optString("departmentID");
            String sortType = params.has("sortType") ? params.optString("sortType") : "";
            CMPOfflineContactManager offlineContactManager = new CMPOfflineContactManager(cordova.getActivity());
            Map<String, Object> result = offlineContactManager.getDepartmentMemberList(sortType, departmentID, pageNum);
            // The manager's total is passed as text; a missing total throws here and is reported
            // through the catch. Example: total 57 adds total 57 to the reply.
            Map<String, Object> returnData = getReturnData(result, result.get("total").toString());
            callbackContext.success(new JSONObject(returnData));
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, "获取数据失败", e.toString()));
        }
    }

    /**
     * 获取人员信息
     */
    private void getMemberCard(JSONObject params, CallbackContext callbackContext) {
        if (params.isNull("memberID")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, cordova.getActivity().getString(R.string.param_error), cordova.getActivity().getString(R.string.param_error) + "accountID 为空"));
            return;
        }
        try {
            String memberID = params.optString("memberID");
            CMPOfflineContactManager offlineContactManager = new CMPOfflineContactManager(cordova.getActivity());
            Map<String, Object> result = offlineContactManager.getMemberCard(memberID);
            Map<String, Object> returnData = getReturnData(result);
            // The reply is serialized with Gson and parsed back into a JSONObject, unlike the
            // other queries, which build the JSONObject from the map directly.
            callbackContext.success(new JSONObject(GsonUtil.toJson(returnData)));
        } catch (Exception e) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001, "获取数据失败", e.toString()));
        }
    }

    /**
     * 快速生成返回值
     */
    private Map<String, Object> getReturnData(Map<String, Object> map) {
        // -2 is the marker for no total, so these replies contain only code and data.
        return getReturnData(map, "-2");
    }

    /**
     * 快速生成返回值，total 不是数字或为 -2 时不返回 total
     */
    private Map<String, Object> getReturnData(Map<String, Object> map, String total) {
        // Parse failures are swallowed so max keeps -2. Example: "120" yields code 200, data map
        // and total 120, while "abc" yields only code and data.
        int max = -2;
        try {
            max = Integer.valueOf(total);
        } catch (Exception e) {
        }
        Map<String, Object> item = new HashMap<>();
        item.put("code", 200);
        item.put("data", map);
        if (max != -2) {
            item.put("total", max);
        }
        return item;
    }

    /**
     * 未离线成功时会清理当前服务器的离线上传记录
     *
     * @return 2 为离线成功  3 为离线失败
     */
    private int checkOffLineState() {
        // The Realm instance is closed by try-with-resources; a write transaction is opened
        // because the failure branch deletes rows, and both branches commit before returning.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            RealmResults<OffUserRealmObj> userRealmObjRealmResults = realm.where(OffUserRealmObj.class).equalTo("serverID", ServerInfoManager.getServerInfo().getServerID()).findAll();
            int result = 3;
            // Any stored user row for the current server ID counts as success, however many there
            // are.
            if (userRealmObjRealmResults != null && userRealmObjRealmResults.size() != 0) {
                realm.commitTransaction();
                result = 2;
            } else {
                result = 3;
                // Each upload record's update logs are deleted before the record itself, so no log
                // entries are left behind for this server.
                RealmResults<OffUploadInfoRealmObj> realmResults = realm.where(OffUploadInfoRealmObj.class).equalTo("serverID", ServerInfoManager.getServerInfo().getServerID()).findAll();
                for (OffUploadInfoRealmObj item : realmResults) {
                    item.getUpdateLogs().deleteAllFromRealm();
                }
                realmResults.deleteAllFromRealm();
                realm.commitTransaction();
            }
            return result;
        }
    }
}

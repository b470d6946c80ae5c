/*
 * Android service that refreshes an offline contact directory and a frequent-contacts list from
 * the server into Realm and the contact store. On start it records the server, account and user
 * IDs, then on one scheduled thread sends a prepare request listing the version mark (m) stored
 * per table type, and keeps only tables whose m changed or has no record. Tables whose files are
 * still being built (any part with await "true") are polled with a check request every 8 seconds;
 * ready tables pass through a Handler into a queue, and pool workers download each zip part,
 * insert its JSON lines, mark the part done and save the new m. When every tracked part is done,
 * or nothing needed fetching, AccountSettingUtil updates relationships. Errors post message 3,
 * which sets isError so later steps stop; isUploading, isError, updateFilesMap and
 * waitUpdateFilesQueue are static state shared by all these steps.
 */
package com.rentedex.cmp.lib_offlinecontact.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.R;
import com.rentedex.cmp.lib_offlinecontact.db.AccountSettingUtil;
import com.rentedex.cmp.lib_offlinecontact.db.OffContactDaoImp;
import com.rentedex.cmp.lib_offlinecontact.entity.ContactsOperInfo;
import com.rentedex.cmp.lib_offlinecontact.entity.FileFromServer;
import com.rentedex.cmp.lib_offlinecontact.entity.FrequentContacts;
import com.rentedex.cmp.lib_offlinecontact.entity.FrequentContactsBean;
import com.rentedex.cmp.lib_offlinecontact.utiles.UnZipUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.db.object.FileCheck;
import com.rentedex.cmp.m3_base.db.object.OffFrequentContactsRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUploadInfoRealmObj;
import com.rentedex.cmp.m3_base.db.object.OffUserRealmObj;
import com.rentedex.cmp.m3_base.db.object.TableUpdateLog;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.SpeechRobotUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started, unbound service; work begins in onStartCommand and ends through the Handler's
 * completion or error cases.
 */
public class OffContactService extends Service {
    private static final String TAG = "OffContactService";
    /**
     * Set to true only by the Handler's error case and reset to false when initContact begins;
     * each check, download and insert step reads it first, so one failure halts every later step
     * of the same run.
     */
    public static AtomicBoolean isError = new AtomicBoolean(false);
    /**
     * Set to true when a run starts and cleared after the relationship update finishes or an error
     * is handled; onStartCommand ignores new starts while it is true.
     */
    public static AtomicBoolean isUploading = new AtomicBoolean(false);//通知外部是否正在更新通讯录

    final private static int MAXIMUM_POOL_SIZE = 5;// 线程池最大线程个数
    final private static int CORE_POOL_SIZE = 1;// 线程池核心线程个数
    final private static int KEEP_ALIVE = 1;// 闲置线程存活时间

    final private static ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "线程#" + mCount.getAndIncrement());
        }
    };

    /**
     * A queue of Runnables for executing asynchronous tasks.
     */
    final private static BlockingQueue<Runnable> sPoolWorkQueuee = new LinkedBlockingQueue<Runnable>(128);
    /**
     * With a bounded LinkedBlockingQueue, threads beyond the single core thread are only created
     * once 128 tasks are waiting, so submitted downloads normally run one after another on one
     * thread; if the queue is full and all 5 threads are busy, execute throws and the caller's
     * catch posts an error.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueuee, sThreadFactory);
    /**
     * One thread, so initContact and sysFrequentContacts run in submission order, and the delayed
     * 8-second checks share the same thread.
     */
    private static final ScheduledExecutorService checkScheduledThreadPool = Executors.newScheduledThreadPool(1);

    /**
     * Tables ready to download, added by Handler case 1 and polled one per downloadAndInsert call.
     */
    private static final BlockingQueue<FileFromServer> waitUpdateFilesQueue = new LinkedBlockingQueue<>(64);

    /**
     * Every table chosen for update in the current run, keyed by type; checkIsComplete reads part
     * states from here, and a download worker replaces the entry with the object whose states it
     * set.
     */
    private static final Map<String, FileFromServer> updateFilesMap = new HashMap<>();

    /**
     * Counts table entries sent across all check polls of one run and is reset by initContact.
     * Example with two waiting tables: polls one to four reach 2, 4, 6 and 8, and the fifth poll
     * reaches 9 on its first table, so the run is abandoned.
     */
    public final AtomicInteger checkCount = new AtomicInteger(0);

    /**
     * Hands its constructor arguments to run(); downloadAndInsert passes exactly one table.
     */
    private abstract static class WorkerRunnable<Params> implements Runnable {
        Params[] mParams;

        public WorkerRunnable(Params... mParams) {
            this.mParams = mParams;
        }
    }

    /**
     * The four fields below are filled in onStartCommand before any worker starts and then read by
     * every request and Realm query; baseURL is also set from onCreate.
     */
    private String baseURL = "";
    private String serverID = "";
    private String accountID = "";
    private String userID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        if (serverInfo != null) {
            baseURL = serverInfo.getServerurlForRentedex();
        }

//        清除realm中的无用数据
        try (Realm realm = Realm.getDefaultInstance()) {
            // Collects each distinct m referenced by any stored upload record, then deletes every
            // TableUpdateLog whose m is not in that set. The match is by m value, so a log
            // survives if any record holds a log with the same m.
            realm.beginTransaction();
            RealmResults<OffUploadInfoRealmObj> offUploadInfos = realm.where(OffUploadInfoRealmObj.class).findAll();
            final List<String> effect = new ArrayList<>();
            for (OffUploadInfoRealmObj offUploadInfoRealmObj : offUploadInfos) {
                RealmList<TableUpdateLog> updateLogs = offUploadInfoRealmObj.getUpdateLogs();
                for (TableUpdateLog updateLog : updateLogs) {
                    if (!effect.contains(updateLog.getM())) {
                        effect.add(updateLog.getM());
                    }
                }
            }
            // With no log in use every log is unused (Realm refuses an empty "in").
            RealmResults<TableUpdateLog> unusedLogs = effect.isEmpty() ? realm.where(TableUpdateLog.class).findAll()
                    : realm.where(TableUpdateLog.class)
                    .not()
                    .in("m", effect.toArray(new String[0]))
                    .findAll();
            LogUtils.d("XXXXXX", "delete unused:" + unusedLogs.size());
            unusedLogs.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A second start during a run is dropped; START_NOT_STICKY keeps the system from
        // restarting the service on its own.
        if (isUploading.get()) {
            LogUtils.d("正在下载离线通讯录，忽略这次请求");
            return Service.START_NOT_STICKY;
        }

        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        // Without server or user info no request can be built, so the start is ignored and
        // isUploading stays unchanged.
        if (serverInfo == null || serverInfo.getServerurl() == null) {
            return Service.START_NOT_STICKY;
        }
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        if (userInfo == null || userInfo.getUserID() == null) {
            return Service.START_NOT_STICKY;
        }

        // Stored before the tasks are queued because initContact, the download workers and
        // saveUploadLog all scope their queries and requests by these values.
        accountID = userInfo.getAccountID();
        userID = userInfo.getUserID();
        serverID = serverInfo.getServerID() + "";
        baseURL = serverInfo.getServerurlForRentedex();
        //开始线程检测离线通讯录
        checkScheduledThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // startTime is read by Handler case 2 to log the total duration of the run.
                startTime = System.currentTimeMillis();
                initContact(baseURL);
            }
        });
        // Queued behind initContact on the same single thread, so it starts only after
        // initContact's blocking prepare request returns.
        checkScheduledThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                sysFrequentContacts();
            }
        });
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("contact", "close offService");
    }

    /**
     * Fetches the user's frequent contacts and replaces this server's stored rows. Any failure
     * here also posts the error message, setting isError, which halts the check and download steps
     * of the same run.
     */
    private void sysFrequentContacts() {
        String url = M3UrlUtile.getRequestM3Path("/api/contacts2/frequentContacts/");
        url = url + userID;
        try {
            String data = OkHttpRequestUtil.getSyncString(url, 60000);
            if (TextUtils.isEmpty(data)) {
                sendUpdataErrorMessage("离线通讯录更新失败");
                return;
            }
//            保存常用联系人数据
            FrequentContacts frequentContacts = GsonUtil.fromJson(data, FrequentContacts.class);
            // The code field must be the string "200"; any other value, a parse failure or missing
            // data counts as a failure.
            if (frequentContacts == null || !"200".equals(frequentContacts.getCode()) || frequentContacts.getData() == null) {
                sendUpdataErrorMessage("离线通讯录更新失败");
                return;
            }
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.beginTransaction();
                //   删除旧的常用联系人信息
                RealmResults<OffFrequentContactsRealmObj> finds = realm.where(OffFrequentContactsRealmObj.class).equalTo("ext1", serverID).findAll();
                finds.deleteAllFromRealm();
                //保存新的常用联系人信息
                for (FrequentContactsBean bean : frequentContacts.getData()) {
                    OffFrequentContactsRealmObj realmObj = bean.getRealmObj();
                    // ext1 tags each row with the server ID, which is what the delete above
                    // filters on.
                    realmObj.setExt1(serverID);
                    if (realmObj != null) {
                        realm.copyToRealmOrUpdate(realmObj);
                    }
                }
                realm.commitTransaction();
            }
        } catch (Exception e) {
            sendUpdataErrorMessage("离线通讯录更新失败");
            LogUtils.e("常用联系人更新失败");
            e.printStackTrace();
        }
    }

    /**
     * 请求服务器准备通讯录数据，服务器返回需要更新的表的列表
     */
    public void initContact(String baseURL) {
        // The Realm stays open for the whole method because updateLogs is a live list that is read
        // again in the file loop below.
        try (Realm realm = Realm.getDefaultInstance()) {
            // Marks the run as active before any network work, so concurrent starts are rejected.
            isUploading.weakCompareAndSet(false, true);
            SpeechRobotUtil.sendOffContactsStartSpeechRobotBroadcast(getApplicationContext());
            // Clears the error left by any earlier run; without this every step of the new run
            // would stop immediately.
            isError.weakCompareAndSet(true, false);
            // Per-run state: tracked tables and the check budget begin empty each time.
            updateFilesMap.clear();
            checkCount.set(0);
            String url = baseURL + "/rest/m3/contacts/offline/prepare";
            // The prepare body holds aId and sId plus, for each stored log, the lower-cased type
            // as key with its m as value.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("aId", accountID);
                jsonObject.put("sId", serverID);
            } catch (Exception e) {
            }
            RealmList<TableUpdateLog> updateLogs = null;
            OffUploadInfoRealmObj offUploadInfoRealmObj;
            offUploadInfoRealmObj = realm.where(OffUploadInfoRealmObj.class).equalTo("serverID", serverID).equalTo("accountID", accountID).findFirst();
            // isFirstInstallAfter1130 is evaluated first and records its flag even when no record
            // exists; on that first call the stored m values are not sent and updateLogs stays
            // null, so every listed table is treated as new.
            if (!isFirstInstallAfter1130() && offUploadInfoRealmObj != null) {
                updateLogs = offUploadInfoRealmObj.getUpdateLogs();
                for (TableUpdateLog updateLog : updateLogs) {
                    try {
                        jsonObject.put(updateLog.getType().toLowerCase(), updateLog.getM());
                    } catch (JSONException e) {
                    }
                }
            }
            String postData = jsonObject.toString();
            try {
                String result = OkHttpRequestUtil.postSyncString(url, postData);
                // A null result is taken as nothing to download, so only the relationship update
                // runs, with updata false.
                if (result == null) {
                    LogUtils.d("离线通讯录更新接口返回数据为空，不需要更新,直接更新关系");
                    accountSetting(this.baseURL, false);
                    return;
                }
                ContactsOperInfo response = GsonUtil.fromJson(result, ContactsOperInfo.class);
                // A clean response removes this server's upload records, their logs and user rows,
                // then clears the contact store; deleting the record also invalidates updateLogs,
                // so the isValid check below treats every table as new.
                if (response.isClean()) {
                    LogUtils.e("清空离线通讯录");
                    realm.beginTransaction();
                    RealmResults<OffUploadInfoRealmObj> uploadInfos = realm.where(OffUploadInfoRealmObj.class).equalTo("serverID", serverID).findAll();
                    if (uploadInfos != null && uploadInfos.size() > 0) {
                        for (OffUploadInfoRealmObj uploadInfo : uploadInfos) {
                            uploadInfo.getUpdateLogs().deleteAllFromRealm();
                        }
                        uploadInfos.deleteAllFromRealm();
                    }
                    // 删除用户信息
                    RealmResults<OffUserRealmObj> offUserRealmObjs = realm.where(OffUserRealmObj.class).equalTo("serverID", ServerInfoManager.getServerInfo().getServerID()).findAll();
                    if (offUserRealmObjs != null && offUserRealmObjs.size() > 0) {
                        offUserRealmObjs.deleteAllFromRealm();
                    }
                    realm.commitTransaction();
//                    删除离线通讯录
                    OffContactDaoImp offContact = new OffContactDaoImp(OffContactService.this);
                    offContact.cleanAllData();
                }
                // No tables listed means nothing to download; only relationships are refreshed.
                List<FileFromServer> list = response.getList();
                if (list == null || list.size() < 1) {
                    LogUtils.d("离线通讯录更新接口返回需要更新表个数为0");
                    accountSetting(this.baseURL, false);
                    return;
                }
                Map<String, FileFromServer> allFiles = new HashMap<>();
                for (FileFromServer file : list) {
                    // MT and PR tables are neither downloaded nor tracked in updateFilesMap.
                    if ("MT".equals(file.getType()) || "PR".equals(file.getType())) {
                        continue;
                    }
                    // hasHandle records whether a stored log exists for this type. Example: stored
                    // m "a" and server m "b" means download; both "a" means skip; no log for the
                    // type means download.
                    boolean hasHandle = false;
                    if (updateLogs != null && updateLogs.isValid()) {
                        for (TableUpdateLog updateLog : updateLogs) {
                            if (file.getType().equals(updateLog.getType())) {
                                //不相等说明需要更新
                                if (!file.getM().equals(updateLog.getM())) {
                                    allFiles.put(file.getType(), file);
                                    updateFilesMap.put(file.getType(), file);
                                }
                                hasHandle = true;
                            }
                        }
                    }
                    if (!hasHandle) {
                        allFiles.put(file.getType(), file);
                        updateFilesMap.put(file.getType(), file);
                    }
                }
                // Every listed table already matches its stored m, so only relationships are
                // refreshed.
                if (allFiles.size() == 0) {
                    //不需要更新拉取数据
                    accountSetting(this.baseURL, false);
                    return;
                }
                dispatched(allFiles, baseURL);
            } catch (Exception e) {
                LogUtils.e("离线通讯录更新失败" + e.toString());
                e.printStackTrace();
                sendUpdataErrorMessage("离线通讯录更新失败");
            }
        }
    }

    /**
     * 首次调用时返回true，并记录下来，之后返回false
     */
    private boolean isFirstInstallAfter1130() {
        // A missing value differs from "false", so the first call returns true and stores "false";
        // later calls read "false" and return false.
        boolean isFirst = !"false".equals(LocalDataUtile.getDataForKey("isFirstInstallAfter71SP1", true));
        if (isFirst) {
            LocalDataUtile.saveDataForKey("isFirstInstallAfter71SP1", "false", true, true);
        }
        return isFirst;
    }

    /**
     * 异步检测，延迟8秒后请求
     */
    public void checkWaiteListAsync(final List<FileFromServer> list, final String baseURL) {
        // If an error was already reported, polling stops and the error message is posted again
        // instead.
        isUploading.weakCompareAndSet(false, true);
        if (isError.get()) {
            sendUpdataErrorMessage(null);
            return;
        }
        // The check runs on the single scheduler thread 8 seconds later, after any task queued
        // before it.
        checkScheduledThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                checkWaiteList(list, baseURL);
            }
        }, 8, TimeUnit.SECONDS);
    }

    /**
     * 检测文件是否生成
     */
    private synchronized void checkWaiteList(List<FileFromServer> list, String baseURL) {
        if (list == null || list.size() < 1) {
            return;
        }

        if (isError.get()) {
            sendUpdataErrorMessage(null);
            return;
        }

        String url = baseURL + "/rest/m3/contacts/offline/check";
        JSONArray jsonArray = new JSONArray();
        try {
            for (FileFromServer filesFromServer : list) {
                // The budget counts tables, not polls, so more waiting tables use it up faster, as
                // in the checkCount example.
                if (checkCount.incrementAndGet() > 8) {
                    LogUtils.e("离线文件" + filesFromServer.getType() + "多次尝试，一直未准备好！放弃下载");
                    sendUpdataErrorMessage("离线文件" + filesFromServer.getType() + "多次尝试，一直未准备好！放弃下载");
                    return;
                }
                // Each waiting table becomes one object with m, type and a fileCheck array of its
                // parts; a table with two parts sends two fileCheck entries.
                JSONObject jo = new JSONObject();
                jo.put("m", filesFromServer.getM());
                jo.put("type", filesFromServer.getType());
                JSONArray fileChecks = new JSONArray();
                List<FileCheck> fileCheckList = filesFromServer.getFileCheck();
                for (FileCheck fileCheck : fileCheckList) {
                    JSONObject fileCheckJson = new JSONObject();
                    fileCheckJson.put("await", fileCheck.getAwait());
                    fileCheckJson.put("name", fileCheck.getName());
                    fileChecks.put(fileCheckJson);
                }
                jo.put("fileCheck", fileChecks);
                jsonArray.put(jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The reply is parsed as a fresh list of tables and passed to dispatched again, so
            // ready tables go on to download and tables still awaiting are polled again.
            String result = OkHttpRequestUtil.postSyncString(url, jsonArray.toString());
            Type type = new TypeToken<ArrayList<FileFromServer>>() {
            }.getType();
            ArrayList<FileFromServer> fileResults = GsonUtil.fromJson(result, type);
            Map<String, FileFromServer> allFiles = new HashMap<>();
            for (FileFromServer filesFromServer : fileResults) {
                // Keyed by type, so a later reply entry of the same type replaces an earlier one.
                allFiles.put(filesFromServer.getType(), filesFromServer);
            }
            dispatched(allFiles, baseURL);
        } catch (Exception e) {
            LogUtils.e("离线通讯录_检查文件是否生成失败:" + e.toString());
            sendUpdataErrorMessage("检查离线文件是否生成失败");
            e.printStackTrace();
        }
    }

    /**
     * Splits tables into those with any part still awaited and those fully ready. Ready tables are
     * posted to the Handler as message 1, which queues them and starts a download; waiting tables
     * are polled again after 8 seconds.
     */
    private void dispatched(Map<String, FileFromServer> allFiles, String baseURL) {
        final List<FileFromServer> waiteList = new ArrayList<>();//等待列表
        Collection<FileFromServer> files = allFiles.values();
        for (FileFromServer file : files) {
            List<FileCheck> fileChecks = file.getFileCheck();
            boolean isAwait = false;
            for (FileCheck fileCheck : fileChecks) {
                // await is compared as the string "true"; any other string counts as ready.
                if (fileCheck.getAwait().equals("true")) {
                    isAwait = true;
                    break;
                }
            }
            if (isAwait) {
                //未打包文件加入等待列表
                waiteList.add(file);
            } else {
                Message msg = new Message();
                msg.obj = file;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
        // Polling ends once a call sees no waiting table.
        if (waiteList.size() > 0) {
            checkWaiteListAsync(waiteList, baseURL);
            LogUtils.d("等待列表不为空，需要循环检查");
        } else {
            LogUtils.d("等待列表为空，不在循环检查");
        }
    }

    /**
     * 调用android线程池接口，执行线程操作
     */
    private void accountSetting(final String baseUrl, final boolean updata) {

        try {
            THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //关系数据更新
                        AccountSettingUtil.accountSetting(baseUrl, updata);
                    } catch (Exception e) {
                        LogUtils.e("更新数据库关系失败: " + e.toString());
                        sendUpdataErrorMessage(BaseApplication.getInstance().getString(R.string.update_database_error));
                        e.printStackTrace();
                    } finally {
                        isUploading.weakCompareAndSet(true, false);
                        SpeechRobotUtil.sendOffContactsCompSpeechRobotBroadcast(getApplicationContext());
                    }
                }
            });

        } catch (Exception e) {
            // Reached when the pool rejects the task; the error message then clears isUploading
            // through Handler case 3.
            LogUtils.e(TAG, "线程池执行失败:" + e.toString());
            sendUpdataErrorMessage(e.getMessage());

        }

    }

    /**
     * 调用android线程池接口，执行线程操作
     */
    private void downloadAndInsert(final String baseURL) {

        if (isError.get()) {
            sendUpdataErrorMessage(null);
            return;
        }
        if (waitUpdateFilesQueue.size() == 0) {
            return;
        }
        final FileFromServer file = waitUpdateFilesQueue.poll();

        try {
            THREAD_POOL_EXECUTOR.execute(
                    new WorkerRunnable<FileFromServer>(file) {
                        @Override
                        public void run() {
                            isUploading.weakCompareAndSet(false, true);
                            if (mParams == null || mParams.length <= 0) {
                                return;
                            }
                            /*********执行耗时操作***********/
                            FileFromServer fileFromServer = mParams[0];
                            List<FileCheck> fileChecks = fileFromServer.getFileCheck();
                            // Parts are fetched and inserted in order. On the first failure the
                            // part gets state 4, the error is posted and the worker returns
                            // without saving the log or posting message 2, so the run ends through
                            // the error case.
                            for (FileCheck fileCheck : fileChecks) {
                                String fileName = fileCheck.getName();
                                File file;
                                try {
                                    //压缩包下载
                                    file = download(fileName, baseURL);
                                    //读取文件转化为contact并写入数据库
                                    readAndInsert(file, fileName);
                                } catch (Exception e) {
                                    fileCheck.setUpdataState(4);
                                    sendUpdataErrorMessage("解压插入通讯录" + fileName + "失败");
                                    LogUtils.e("解压插入通讯录" + fileName + "失败" + e.toString());
                                    e.printStackTrace();
                                    return;
                                }
                                //更新成功
                                fileCheck.setUpdataState(3);
                                // Replaces the map entry with this object, since tables returned
                                // by a check request are new objects and the part states are set
                                // on them.
                                updateFilesMap.put(fileFromServer.getType(), fileFromServer);
                                LogUtils.d("下载插入:" + fileFromServer.getType() + "表成功!");
                            }
                            // The log is saved once every part is stored. The next prepare
                            // request then sends the new m for this type; a failed part leaves
                            // the old m, so the table is fetched again.
                            saveUploadLog(fileFromServer);
                            // Message 2 makes the Handler test completion: either start the
                            // relationship update or start the next queued download.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = fileFromServer;
                            handler.sendMessage(msg);
                        }
                    }
            );

        } catch (Exception e) {
            LogUtils.e(TAG, "线程池执行失败:" + e.toString());
            sendUpdataErrorMessage(e.getMessage());
        }
    }


    /**
     * @param file 文件名称
     * @throws Exception
     */
    private File download(String file, String baseURL) throws Exception {
        if (isError.get()) {
            sendUpdataErrorMessage(null);
            throw new Exception("下载失败");
        }
        if (file == null || "".equals(file)) {
            throw new Exception("下载失败");
        }

        File cacheFile = FilePathUtils.getDataCache(getBaseContext());
        File dir = new File(cacheFile, "test");
        if (!dir.exists()) dir.mkdirs();
        File aFile = new File(dir, "normal");
        if (!aFile.exists()) aFile.mkdirs();
        File to = new File(aFile, file + ".zip");
        // Rejects a name whose canonical path leaves the normal folder, such as one containing
        // "../".
        if (!to.getCanonicalPath().startsWith(aFile.getCanonicalPath() + File.separator)) {
            throw new Exception("下载失败");
        }
        String url = baseURL + M3UrlUtile.getVersionedUrlPath("/m3/offlineDownload.do?file=") + file;

        try {
            // 30-second timeout; a non-success status throws, and the catch below deletes the
            // target.
            Response response = OkHttpRequestUtil.getSync(url, 30000);
            if (!response.isSuccessful()) {
                throw new Exception("下载失败");
            }
            // 以流的形式下载返回的数据
            Response aPieceResponse = response;
            ResponseBody body = aPieceResponse.body();
            // Streams the body straight to disk through Okio instead of holding it in memory.
            BufferedSink sink = Okio.buffer(Okio.sink(to));
            sink.writeAll(body.source());
            sink.close();
            body.close();
        } catch (Exception e) {
            // A partial file is removed and the exception rethrown, so the worker marks the part
            // state 4.
            to.delete();
            LogUtils.e("下载离线通讯录" + file + "失败" + e.toString());
            throw e;
        }
        // Another step may have failed while this download ran; the file is then discarded and the
        // download counted as failed.
        if (isError.get()) {
            to.delete();
            sendUpdataErrorMessage(null);
            throw new Exception("下载失败");
        }
        return to;
    }

    /**
     * 解压插入数据库
     *
     * @param file     解压文件参数
     * @param fileName 文件名
     * @throws Exception
     */
    private void readAndInsert(File file, String fileName) throws Exception {

        // Reads the zip entry named fileName as UTF-8, one JSON object per line, and writes rows
        // in batches through OffContactDaoImp.updata.
        try {
            InputStream inputStream = UnZipUtile.unZipToStream(file, fileName);
            if (inputStream == null) {
                throw new Exception("文件为空");
            }
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String tempString;

            OffContactDaoImp offContact = new OffContactDaoImp(OffContactService.this);
            int lineNU = 0;
            int insertLineNUB = 300;//每一批次插入的数据
            ArrayList<JSONObject> jsonObjects = new ArrayList<>();
            while ((tempString = reader.readLine()) != null) {
                lineNU++;
                // A line that is not valid JSON throws and aborts the part; batches already
                // written stay in the store.
                jsonObjects.add(new JSONObject(tempString));
                // The flush happens once the list exceeds 300, so full batches hold 301 rows: 650
                // lines give batches of 301, 301 and 48.
                if (jsonObjects.size() > insertLineNUB) {
                    offContact.updata(jsonObjects);
                    jsonObjects.clear();
                }
            }
            if (jsonObjects.size() > 0) {
                //插入数据
                offContact.updata(jsonObjects);
            }
            reader.close();
            inputStreamReader.close();
            if (inputStream != null) {
                inputStream.close();
            }
            LogUtils.d(Thread.currentThread().getName() + "|||  更新了：" + lineNU + "条数据");
        } catch (Exception e) {
            LogUtils.e("解压插入通讯录" + fileName + "失败" + e.toString());
            throw e;
        }
        // Insertion has finished, but an error raised elsewhere in the meantime is posted again.
        if (isError.get()) {
            sendUpdataErrorMessage(null);
        }
    }

    //    检查是否全部下载完成
    private boolean checkIsComplete() {
        // Returns true only when every part of every tracked table has state 3; an empty map, or a
        // table with no part list, counts as complete. The break leaves only the inner loop, but
        // complete stays false.
        boolean complete = true;
        if (updateFilesMap != null && updateFilesMap.size() != 0) {

            for (FileFromServer fileFromServer : updateFilesMap.values()) {
                List<FileCheck> fileChecks = fileFromServer.getFileCheck();
                if (fileChecks != null) {
                    for (FileCheck fileCheck : fileChecks) {
                        if (fileCheck.getUpdataState() != 3) {
                            complete = false;
                            break;
                        }
                    }
                }
            }
        }
        return complete;
    }

    /**
     * 保存更新的记录
     */
    private boolean saveUploadLog(FileFromServer fileFromServer) {
        // Keeps one log per type under the server/account record. With no record, a record is
        // created holding just this log; otherwise logs of this type are deleted from the list and
        // the new m is appended. Example: a stored log with m "a" becomes one with m "b".
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            OffUploadInfoRealmObj uploadInfo = realm.where(OffUploadInfoRealmObj.class).equalTo("serverID", serverID).equalTo("accountID", accountID).findFirst();
            if (uploadInfo == null) {
                uploadInfo = new OffUploadInfoRealmObj();
                uploadInfo.setServerID(serverID);
                uploadInfo.setAccountID(accountID);
                RealmList<TableUpdateLog> updateLogs = new RealmList<>();
                TableUpdateLog updateLog = new TableUpdateLog();
                updateLog.setM(fileFromServer.getM());
                updateLog.setType(fileFromServer.getType());
                updateLogs.add(updateLog);
                uploadInfo.setUpdateLogs(updateLogs);
                realm.copyToRealm(uploadInfo);
            } else {
                RealmList<TableUpdateLog> updateLogs = uploadInfo.getUpdateLogs();
                // 删除该类型原先的上传记录
                RealmResults<TableUpdateLog> deleteLogs = updateLogs.where().equalTo("type", fileFromServer.getType()).findAll();
                deleteLogs.deleteAllFromRealm();

                TableUpdateLog updateLog = new TableUpdateLog();
                updateLog.setM(fileFromServer.getM());
                updateLog.setType(fileFromServer.getType());
                updateLogs.add(updateLog);
                realm.insertOrUpdate(uploadInfo);
            }
            realm.commitTransaction();

        }
        return true;
    }

    /**
     * startTime is set when the initContact task starts and endTime at completion; their
     * difference is logged by case 2.
     */
    long startTime = 0;
    long endTime = 0;
    int index = 1;
    /**
     * A Handler made with no Looper binds to the thread that builds the service, so cases 1, 2 and
     * 3 are handled one at a time on that thread, and queue and map updates made here do not
     * interleave with each other.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            //判断标识
            switch (msg.what) {
                // Case 1: a table is ready; it is queued and a download is started.
                case 1:
                    if (msg.obj != null && msg.obj instanceof FileFromServer) {
                        FileFromServer file = (FileFromServer) msg.obj;
                        //调用下载插入线程
                        waitUpdateFilesQueue.add(file);
                    }
                    downloadAndInsert(baseURL);
                    break;
                // Case 2: a table finished; when all tracked parts are stored, the relationship
                // update runs with updata true, otherwise the next queued table is started.
                case 2:
                    //判断全部接口更新是否完成
                    if (checkIsComplete()) {
                        //公司或者联系人数据全部更新完成
                        endTime = System.currentTimeMillis();
                        accountSetting(baseURL, true);
                        LogUtils.d("共用时间：" + (endTime - startTime));
                    } else {
                        downloadAndInsert(baseURL);
                    }
                    break;

                // Case 3: marks the run failed, clears isUploading and sends the completion
                // broadcast; later steps then see isError and stop.
                case 3:
                    isUploading.weakCompareAndSet(true, false);
                    if (msg.obj != null) {
                        msg.obj.toString();
                    }
                    isUploading.weakCompareAndSet(true, false);
                    isError.set(true);
                    SpeechRobotUtil.sendOffContactsCompSpeechRobotBroadcast(getApplicationContext());
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 响应错误消息
     */
    private void sendUpdataErrorMessage(String text) {
        // null text means the error was already logged elsewhere; the message is still posted so
        // the error case runs again. Posting through the Handler makes it usable from any worker
        // thread.
        if (text != null) {
            LogUtils.e(TAG, "下载离线通讯录失败，原因： " + text);
        }
        Message msg = new Message();
        msg.what = 3;
        msg.obj = text;
        handler.sendMessage(msg);
    }
}

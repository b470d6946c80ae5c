/*
 * A Cordova plugin that opens documents from the web layer in an external office app and reports
 * back when editing ends. execute routes four actions. Opening checks that the office package is
 * installed and recent enough, then either reuses a cached download or downloads the file, and
 * passes the result to openByWps. openByWps records the path, optionally decompresses the file,
 * binds the office service on a background thread and hands off to AlmetixOpenFileUtils. A
 * receiver registered in initialize listens for save and close broadcasts, copies a saved copy
 * back over the tracked file and answers the last stored callback with the path. Because filepath,
 * isZip, unZipName, isSave and callbackContext are single fields, only one open document is
 * tracked at a time.
 */
package com.rentedex.cmp.plugins.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import cn.wps.moffice.service.OfficeService;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.PackageUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.downloadManagement.AlmetixOpenFileUtils;
import com.rentedex.cmp.downloadManagement.agent.AgentMessageService;
import com.rentedex.cmp.downloadManagement.iAppOfficeUtil;
import com.rentedex.cmp.downloadManagement.kingclient.MOfficeClientService;
import com.rentedex.cmp.m3_base.db.object.CMPFileDownLoadInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficePlugin extends CordovaPlugin {


    /**
     * Action names sent by the web side; execute maps them to indices 0 to 3, and any other name
     * maps to -1.
     */
    private static final String ACTION_OPEN = "openDocument";
    private static final String ACTION_OPENPDF = "openPDF";
    private static final String ACTION_CLOSE = "closeDocument";
    private static final String ACTION_CLEAR = "clearDocument";

    /**
     * Registered in initialize and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Two actions per event are listened for, and both actions of a pair are handled by the same
     * branch.
     */
    private static final String BROADCAST_FILE_SAVE = "com.wps.moffice.broadcast.AfterSaved";
    private static final String BROADCAST_FILE_CLOSE = "com.wps.moffice.broadcast.AfterClosed";
    private static final String BROADCAST_FILE_SAVE_R = "cn.wps.moffice.file.save";
    private static final String BROADCAST_FILE_CLOSE_R = "cn.wps.moffice.file.close";

    /**
     * Overwritten by every execute call, so results from the receiver and the download listener go
     * to whichever call came last.
     */
    private CallbackContext callbackContext;
    /**
     * Set by openByWps and read by the receiver and closeDocument; it stays null until the first
     * document is opened.
     */
    private String filepath;
    /**
     * True only when a file whose name ends in "wps" is detected as a zip and decompression
     * returns a non-empty name.
     */
    private boolean isZip;
    /**
     * Absolute path of the extracted file under the docfiles directory on external storage.
     */
    private String unZipName;
    /**
     * Set by a save broadcast that matches the open file, and cleared on every close broadcast.
     */
    private boolean isSave;
    /**
     * Created by the bind methods; onDestroy unbinds it when it is non-null.
     */
    private ServiceConnection connectionWps = null;
    OfficeService mOfficeService;

    /**
     * Passed to PackageUtils.needUpdate; when that reports true, the update dialog is shown
     * instead of opening the document.
     */
    private static final int CURRENT_WPS_VERSION_CODE = 471;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_FILE_SAVE);
        filter.addAction(BROADCAST_FILE_CLOSE);
        filter.addAction(BROADCAST_FILE_SAVE_R);
        filter.addAction(BROADCAST_FILE_CLOSE_R);
        receiver = new BroadcastReceiver() {
            // Keeps the saved path from a save broadcast until the following close broadcast,
            // because both events arrive at the same receiver instance.
            String newSavePath = "";

            @Override
            public void onReceive(Context arg0, Intent arg1) {
                final String action = arg1.getAction();

                if (BROADCAST_FILE_SAVE.equals(action) || BROADCAST_FILE_SAVE_R.equals(action)) {// 监控office文件保存广播
                    String SavePath = arg1.getStringExtra("SavePath");
                    if (TextUtils.isEmpty(SavePath)) {
                        return;
                    }
                    // Only saves ending in .pdf or .xls are tracked; any other save is ignored,
                    // even when it is the open file.
                    if (!(SavePath.endsWith(".pdf") || SavePath.endsWith(".xls"))) {
                        return;
                    }
                    try {
                        // Matches by file name, from the last slash onward. For example, SavePath
                        // "/a/b/report.pdf" gives "/report.pdf", so a filepath of
                        // "/x/docs/report.pdf" matches and the save is recorded. Any exception
                        // here, such as one from filepath being null, drops the broadcast.
                        int lastIndexOf = SavePath.lastIndexOf("/");
                        if (lastIndexOf >= 0 && lastIndexOf <= SavePath.length()) {
                            String substring = SavePath.substring(lastIndexOf);
                            if (filepath.endsWith(substring)) {
                                newSavePath = arg1.getStringExtra("SavePath");
                                isSave = true;
                            }
                        }
                    } catch (Exception e) {
                        // the save broadcast is ignored when it cannot be matched to the open file
                    }
                } else if (BROADCAST_FILE_CLOSE.equals(action) || BROADCAST_FILE_CLOSE_R.equals(action)) {// 监控office关闭文档广播
                    // On close after a recorded save to a different path, the old target is
                    // deleted and the saved file is copied over it. The target is the extracted
                    // file when isZip is set, and filepath otherwise.
                    if (isSave) {
                        if (!newSavePath.isEmpty()) {
                            if (!newSavePath.equals(filepath)) {
                                File file = new File(newSavePath);
                                if (file.exists()) {
                                    if (isZip) {
                                        new File(unZipName).delete();
                                        FileUtils.copyFile(newSavePath, unZipName);
                                    } else {
                                        new File(filepath).delete();
                                        FileUtils.copyFile(newSavePath, filepath);
                                    }
                                } else {
                                    // The saved file cannot be seen from this app, so the error is
                                    // reported on the stored callback.
                                    callbackContext.error("文件保存失败，无权限访问wps保存目录");
                                }

                                // Removes the saved copy once its content has been copied to the
                                // tracked path.
                                if (filepath.endsWith(".pdf") || filepath.endsWith(".xls")) {
                                    FileUtils.deleteFile(newSavePath);
                                }
                                newSavePath = "";
                            }
                        }
                        // Packs the edited extracted file back into filepath so the original
                        // container holds the changes.
                        if (isZip) {
                            LogUtils.v("iappoffice", "compressFile");
                            iAppOfficeUtil.compressFile(unZipName, filepath);
                        }
                    }
                    // Every close broadcast resets isSave and sends filepath through sendResult,
                    // whether or not anything was saved.
                    isSave = false;
                    sendResult();
                }
            }
        };
        // Registered on the activity so that broadcasts arrive for as long as the plugin lives.
        cordova.getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        int i = 0;
        switch (action) {
            case ACTION_OPEN:
                i = 0;
                break;
            case ACTION_OPENPDF:
                i = 1;
                break;
            case ACTION_CLOSE:
                i = 2;
                break;
            case ACTION_CLEAR:
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
            case 1: {
                // openDocument and openPDF share one path. A missing package shows the install
                // dialog, an outdated one shows the update dialog, and only a passing check opens
                // the document.
                if (!PackageUtils.INSTANCE.appInstalledOrNot(cordova.getActivity(), "com.kingsoft.moffice_pro")) {
                    showWPSDownloadDialog(cordova.getActivity(), cordova.getActivity().getString(R.string.wps_install_hint), callbackContext);
                } else {
                    if (PackageUtils.INSTANCE.needUpdate(cordova.getActivity(), "com.kingsoft.moffice_pro", CURRENT_WPS_VERSION_CODE)) {
                        showWPSDownloadDialog(cordova.getActivity(), cordova.getActivity().getString(R.string.wps_update_hint), callbackContext);
                    } else {
                        openDocument(args.optJSONObject(0));
                    }
                }
                return true;
            }
            case 2:
                closeDocument(args.optJSONObject(0), callbackContext);
                return true;
            case 3:
                clearDocument(args.optJSONObject(0), callbackContext);
                return true;
        }
        return false;
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
    }

    /**
     * Needs an extData object, and without one it answers param_error. It builds a download
     * ActionInfo from the path, filename, fileId and lastModified, which lets
     * DownloadedFileInfoManager look for a cached copy before downloading.
     */
    private void openDocument(JSONObject jo) {

        jo.optString("copyRight");
        String fileName = jo.optString("filename");
        String fileType = jo.optString("fileType");
        String path = jo.optString("path");
        JSONObject extData = jo.optJSONObject("extData");
        if (extData != null) {
            long lastModified = extData.optLong("lastModified");
            String fileId = extData.optString("fileId");
            DownloadedFileInfoManager.WPSParams wpsParams = GsonUtil.fromJson(extData.toString(), DownloadedFileInfoManager.WPSParams.class);
            // When the flag is absent, the reviewing pane defaults to the revise-mode value parsed
            // from the same extData.
            wpsParams.setShowReviewingPaneRightDefault(extData.optBoolean("isShowReviewingPaneRightDefault",wpsParams.isReviseMode()));
            DownLoadManager.ActionInfo actionInfo = new DownLoadManager.ActionInfo();
            actionInfo.setGroupKey("edit_"+FeatureSupportControl.getFileSelectKey());
            actionInfo.setPath(path);
            actionInfo.setFilename(fileName);
            DownLoadManager.ActionInfo.ActionExtBean actionExtBean = new DownLoadManager.ActionInfo.ActionExtBean();
            actionExtBean.fileId = fileId;
            // Stored as a string; a missing lastModified becomes "0", because optLong defaults to
            // 0.
            actionExtBean.lastModified = "" + lastModified;
            actionExtBean.origin = path;
            actionInfo.extData = actionExtBean;
            // Headers are optional; if they fail to parse, the error is printed and the request
            // goes ahead without them.
            if (jo.has("headers")) {
                try {
                    actionInfo.setHeaders(GsonUtil.fromJson(jo.getJSONObject("headers"), Map.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A non-null result is a cached local file, which is opened directly without
            // downloading.
            String downloadedFile = DownloadedFileInfoManager.getDownloadedFile(actionInfo, true);
            if (downloadedFile != null) {
                openByWps(downloadedFile, cordova.getActivity(), wpsParams);

            } else {
                File officeDir = FilePathUtils.getOfficeDownload(cordova.getActivity());
                // Appends fileType when the name lacks it; for example, "plan" with ".docx"
                // becomes "plan.docx", while "plan.docx" stays as it is.
                actionInfo.fileDownload = new File(officeDir, !fileName.endsWith(fileType) ? fileName + fileType : fileName);
                // A file already at the target location is replaced by the new download.
                actionInfo.setDeleteIfExist(true);
                this.download(actionInfo, wpsParams);
            }

        } else {
            callbackContext.error(cordova.getActivity().getString(R.string.param_error));
            return;
        }
    }

    private void openByWps(String filePath, final Activity activity, DownloadedFileInfoManager.WPSParams wpsParams) {

        // Recorded before the existence check, so closeDocument and the receiver report this path
        // even when the open stops at the toast.
        filepath = filePath;
        isZip = false;
        File file = new File(filePath);
        if (!file.exists() && !file.isFile()) {
            Toast.makeText(activity, "文件不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        String suffix = filePath.toLowerCase();

        // Only names ending in "wps", checked case-insensitively, are probed for zip content.
        if (suffix.endsWith("wps")) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                isZip = iAppOfficeUtil.isZip(fis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 只解压到用户的sd上
        String absolutePath = Environment.getExternalStorageDirectory().getPath();
        String destDirPath = absolutePath + "/docfiles/";
        // decompressFile is called for every file. An empty returned name forces isZip to false;
        // otherwise unZipName becomes the full path under docfiles.
        String unZipName = iAppOfficeUtil.decompressFile(filePath, destDirPath);

        if (StringUtils.isEmpty(unZipName)) {
            isZip = false;
        } else {
            this.unZipName = absolutePath + "/docfiles/" + unZipName;
        }

        // Binding blocks on a 500 ms wait and on retries with sleeps, so it runs off the UI
        // thread, and the open call is posted back to the UI thread. If binding throws, the file
        // is opened with a null service.
        new Thread(new Runnable() {
            public void run() {
                try{
                    bindOfficeService_(activity, new BindOfficeServiceCaLLBack() {
                        @Override
                        public void officeServiceBinded() {
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlmetixOpenFileUtils.openByAlmetixIfZip(filePath, activity, mOfficeService, wpsParams);
                                }
                            });
                        }
                    });
                }catch (Exception e){
                    AlmetixOpenFileUtils.openByAlmetixIfZip(filePath, activity, null, wpsParams);
                }
            }
        }).start();
    }

    /**
     * Answers with the currently tracked filepath, which is null if nothing has been opened yet.
     */
    private void closeDocument(JSONObject extData, CallbackContext callbackContext) {
        callbackContext.success(filepath);
    }

    /**
     * Finds every download record in Realm with the given fileId and deletes each record's file.
     * No matching records counts as success. The Realm instance is closed in finally on every
     * path.
     */
    private void clearDocument(JSONObject extData, CallbackContext callbackContext) {
        String fileId = extData.optString("fileId");
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<CMPFileDownLoadInfo> downLoadedFiles = realm.where(CMPFileDownLoadInfo.class)
                    .equalTo("fileId", fileId)
                    .findAll();
            if (downLoadedFiles.size() == 0) {
                callbackContext.success();
                return;
            }
            boolean success = false;
            for (CMPFileDownLoadInfo fileDownLoadInfo : downLoadedFiles) {
                success = FileUtils.deleteFile(fileDownLoadInfo.getFilePath());
            }
            if (success) {
                callbackContext.success();
            } else {
                callbackContext.error(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Cancels any transaction still open before the instance is closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (!realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * On finish, the downloaded file goes through the same openByWps path as a cached file. Errors
     * are forwarded to the stored callback, and progress updates are not used.
     */
    private void download(final DownLoadManager.ActionInfo actionInfo, final DownloadedFileInfoManager.WPSParams wpsParams) {
        DownLoadManager.startDownload(actionInfo, new DownLoadManager.DownloadListener() {

            @Override
            public void onProgressChanged(int progress, long totalSize, long speed) {

            }

            @Override
            public void onFinish(String filePath) {
                openByWps(filePath, cordova.getActivity(), wpsParams);
            }

            @Override
            public void onError(JSONObject js) {
                callbackContext.error(js);

            }
        },false,true);
    }

    /**
     * Unregisters the save and close receiver, then unbinds the office service if a connection was
     * created; an unbind failure is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            cordova.getActivity().unregisterReceiver(this.receiver);
        }
        if (this.connectionWps != null) {
            try {
                cordova.getActivity().unbindService(this.connectionWps);
                this.mOfficeService = null;
            }catch (Exception e){
                LogUtils.e(e);
            }
        }
    }

    /**
     * The null check covers a close broadcast that arrives before any execute call has stored a
     * callback.
     */
    private void sendResult() {
        if (callbackContext != null) {
            callbackContext.success(filepath);
        }
    }

    /**
     * The positive button opens the download link through ACTION_VIEW and leaves the callback
     * unanswered. The negative button cancels the dialog and fails the callback with the same
     * message.
     */
    private static void showWPSDownloadDialog(final Context context, String msg, final CallbackContext callbackContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.start_download), (dialog, arg1) -> {
            Uri uri = Uri.parse("https://downloads.example/app/moffice_11.5.5.1.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        });
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, arg1) -> {
            dialog.cancel();
            callbackContext.error(msg);
        });
        builder.show();
    }

    /**
     * Follows the same launch, wake, wait and bind-retry sequence as bindOfficeService_, but
     * launches through the Cordova activity and logs each bind attempt.
     */
    private void bindOfficeService(Activity activity, final BindOfficeServiceCaLLBack bindOfficeServiceCaLLBack) {

        Intent i = new Intent(activity, MOfficeClientService.class);
        activity.startService(i);

        this.connectionWps = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mOfficeService = OfficeService.Stub
                        .asInterface(service);
                try {
                    // Once connected, asks the service to open the app; a remote failure is logged
                    // and the callback still fires.
                    mOfficeService.getApps().openApp();
                } catch (RemoteException e) {
                    LogUtils.e(e);
                }
                LogUtils.d("office service connected");
                bindOfficeServiceCaLLBack.officeServiceBinded();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mOfficeService = null;
                // Disconnection also fires the callback here, so the callback can run more than
                // once for one binding.
                bindOfficeServiceCaLLBack.officeServiceBinded();
            }
        };

        Intent intent = new Intent();
        intent.setClassName("com.kingsoft.moffice_pro",
                "cn.wps.moffice.second_dev.StartAppActivity");
        intent.setAction("cn.wps.moffice.second_dev.StartApp");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starts the office app first, then its wake activity, then pauses up to 500 ms before
        // binding.
        cordova.getActivity().startActivity(intent);


        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("cn.wps.moffice.service.startup".equals(intent.getAction())) {
                    synchronized (this) {
                        notifyAll();
                    }
                }
            }
        };

        cordova.getActivity().registerReceiver(receiver,
                new IntentFilter( "cn.wps.moffice.service.startup"));
        final Intent intentWake = new Intent();
        intentWake.setClassName("com.kingsoft.moffice_pro",
                "cn.wps.moffice.service.MOfficeWakeActivity");
        intentWake.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cordova.getActivity().startActivity(intentWake);
        synchronized(this)    {
            try {
                wait(500);
            } catch (InterruptedException e) {
                LogUtils.e(e);
            }
        }
        // The startup receiver is needed only during the wait and is removed right after it.
        cordova.getActivity().unregisterReceiver(receiver);
        // retry binding up to 10 times, 500 ms apart
        final Intent officeServiceIntent = new Intent("cn.wps.moffice.service.OfficeService");
        officeServiceIntent.setPackage("com.kingsoft.moffice_pro");
        officeServiceIntent.putExtra("DisplayView", true);
        cordova.getActivity().startService(officeServiceIntent);

        boolean binded = false;
        // When every bindService call returns false, ten attempts with a 500 ms sleep after each
        // make about 5000 ms before giving up. An interrupt stops the retries early.
        for(int i1 = 0; i1 < 10; i1++) {
            binded = cordova.getActivity().bindService(officeServiceIntent,
                    connectionWps, Context.BIND_AUTO_CREATE);
            LogUtils.d("bind office service count:"+i1+", result:"+binded);

            if (binded) {
                break;
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    LogUtils.e(e1);
                    break;
                }
            }
        }

        // On failure, the connection is unbound and the callback is still invoked, so the caller
        // goes on with whatever mOfficeService currently holds.
        if (!binded) {
            cordova.getActivity().unbindService(this.connectionWps);
            bindOfficeServiceCaLLBack.officeServiceBinded();
        }
    }

    /**
     * Used by openByWps. Unlike bindOfficeService, it also starts AgentMessageService, and
     * exceptions from starting services or activities propagate to the caller's catch block.
     * Android throws ActivityNotFoundException when the office package is absent.
     */
    final void bindOfficeService_(final Activity activity, final BindOfficeServiceCaLLBack bindOfficeServiceCaLLBack) throws Exception {
        activity.startService(new Intent(activity, MOfficeClientService.class));
        activity.startService(new Intent(activity, AgentMessageService.class));

        connectionWps = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mOfficeService = OfficeService.Stub
                        .asInterface(service);
                try {
                    mOfficeService.getApps().openApp();
                } catch (RemoteException e) {
                    LogUtils.e(e);
                }
                LogUtils.d("office service connected");
                bindOfficeServiceCaLLBack.officeServiceBinded();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Disconnection only clears the service reference and does not fire the callback.
                mOfficeService = null;
            }
        };

        Intent intent = new Intent();
        intent.setClassName("com.kingsoft.moffice_pro",
                "cn.wps.moffice.second_dev.StartAppActivity");
        intent.setAction("cn.wps.moffice.second_dev.StartApp");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(intent);


        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("cn.wps.moffice.service.startup".equals(intent.getAction())) {
                    synchronized (this) {
                        notifyAll();
                    }
                }
            }
        };

        activity.registerReceiver(receiver,
                new IntentFilter( "cn.wps.moffice.service.startup"));
        final Intent intentWake = new Intent();
        intentWake.setClassName("com.kingsoft.moffice_pro",
                "cn.wps.moffice.service.MOfficeWakeActivity");
        intentWake.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intentWake);
        // Pauses up to 500 ms so the woken app has time to start before the service intent is
        // sent.
        synchronized(this)    {
            try {
                wait(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.unregisterReceiver(receiver);
        // retry binding up to 10 times, 500 ms apart
        final Intent officeServiceIntent = new Intent("cn.wps.moffice.service.OfficeService");
        officeServiceIntent.setPackage("com.kingsoft.moffice_pro");
        // The DisplayView extra is sent with the service intent, which is used both to start and
        // to bind the service.
        officeServiceIntent.putExtra("DisplayView", true);
        activity.startService(officeServiceIntent);

        boolean binded = false;
        // Same retry rule as in bindOfficeService: up to ten attempts 500 ms apart, stopped early
        // by a successful bind or an interrupt.
        for(int i = 0; i < 10; i++) {
            binded = activity.bindService(officeServiceIntent,
                    connectionWps, Context.BIND_AUTO_CREATE);

            if (binded) {
                break;
            } else {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        // Unbinds and still signals the callback, so openByWps opens the file even when no binding
        // succeeded.
        if (!binded) {
            activity.unbindService(connectionWps);
            bindOfficeServiceCaLLBack.officeServiceBinded();
        }

    }

    /**
     * Fired after the service connects, or after every bind attempt has failed, so the document
     * can be opened in either case.
     */
    interface BindOfficeServiceCaLLBack {
        void officeServiceBinded();
    }
}

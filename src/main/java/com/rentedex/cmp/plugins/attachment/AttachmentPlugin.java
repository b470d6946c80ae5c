/*
 * A Cordova plugin that lets the web layer open, preview or download attachments. execute first
 * checks the external-storage write permission; if it is missing, it requests it and re-enters
 * execute once granted. It then completes the "extData" object of the first argument, builds WPS
 * viewing parameters and a download ActionInfo from that same JSON, and dispatches on the action
 * name. Local paths are shown directly, while http(s) paths are downloaded first unless a copy
 * already exists. Show results come back through the shared showFileCallBack, which reports to the
 * stored callbackContext and tracks a decrypted temporary file that is deleted on failure, on
 * destroy, and on activity result 1000.
 */
package com.rentedex.cmp.plugins.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.download.activity.CMPFilePreviewActivity;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.downloadManagement.ShowFileCallBack;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;

import io.rong.imkit.utilities.PermissionCheckUtil;

import java.io.File;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentPlugin extends CordovaPlugin {

    /**
     * Action names sent from JavaScript; readAttachment and openWithWps share one branch in
     * execute.
     */
    private static final String ACTION_OPEN_FILE_DIR = "openFile";
    private static final String ACTION_SHOW_FILE_AND_DOWNLOAD_IF_NEED = "readAttachment";
    private static final String ACTION_DOWNLOAD_FILE = "downloadFile";
    private static final String ACTION_OPEN_WITH_WPS = "openWithWps";
    private CallbackContext callbackContext;
    /**
     * OR-ed into every request's encryption flag in execute, so when true it forces encryption
     * whatever the caller sends.
     */
    private static boolean LOCAL_ENCRYPTION_FLAG = false;
    /**
     * Last path reported by showFileCallBack; removeDecryptedTempFile deletes the file it names.
     */
    private String decryptedFilePath;


    /**
     * Receives the outcome of showFile and openFileDownloaded and answers through the
     * callbackContext field, not the execute parameter. Only code 0 keeps the decrypted file;
     * codes 1 to 3 delete it first.
     */
    private ShowFileCallBack showFileCallBack = new ShowFileCallBack() {
        @Override
        public void onResult(int resultCode, String decryptedFilePath) {
            AttachmentPlugin.this.decryptedFilePath = decryptedFilePath;
            switch (resultCode) {
                //打开成功
                case 0:
                    webView.getEngine().setIsFromAttach(true);
                    callbackContext.success();
                    break;
                //应用不支持
                case 1:
                    removeDecryptedTempFile();
                    // Toast must be shown on the UI thread, and this callback is not tied to it.
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(cordova.getActivity(), cordova.getActivity().getString(R.string.app_not_found_error), Toast.LENGTH_LONG).show();
                        }
                    });
                    // A missing handler app is still reported as success, so the page sees no
                    // error, only the toast.
                    callbackContext.success();
                    break;
                case 2:
                    removeDecryptedTempFile();
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(17004,cordova.getActivity().getString(R.string.rc_file_not_exist),""));
                    break;
                case 3:
                    removeDecryptedTempFile();
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(17004,cordova.getActivity().getString(R.string.rc_uri_error),""));
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Returns true for every handled action, even when the outcome arrives later through
     * callbacks.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        String[] needPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean permissionIsAllGranted = PermissionCheckUtil.checkPermissions(cordova.getActivity(), needPermission);
        if (permissionIsAllGranted == false) {
            // Request code 112; the rationale is resumed at once, so the system dialog appears
            // without an explanation step.
            AndPermission.with(cordova.getActivity())
                    .requestCode(112)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            rationale.resume();
                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            try {
                                // On grant, execute runs again with the same arguments; the check
                                // now passes and the callbackContext field is set.
                                execute(action, args, callbackContext);
                            } catch (JSONException e) {
                                callbackContext.error(e.getMessage());
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            AndPermission.defaultSettingDialog(cordova.getActivity())
                                    .setContent(cordova.getActivity().getString(R.string.file_permission) + " " + cordova.getActivity().getString(R.string.permission_message_permission_failed))
                                    .show();
                            // A denial still reports success, after pointing the user to the
                            // settings dialog.
                            callbackContext.success();
                        }
                    }).start();
            return true;
        } else {
            // The field is set only on the granted path, so showFileCallBack and onActivityResult
            // answer the most recent granted call.
            this.callbackContext = callbackContext;
        }
        JSONObject object = args.optJSONObject(0);
        //补全extData中缺失的字段
        if (object.has("extData") && object.optJSONObject("extData") != null) {
            JSONObject extJson = object.optJSONObject("extData");
            // A missing key and the literal string "null" both count as absent. Example: extData
            // {"fileId":"null"} with path "/a.doc" ends with fileId "/a.doc".
            if (!extJson.has("fileId") || (extJson.optString("fileId").equals("null"))) {
                extJson.put("fileId", object.optString("path"));
            }
            if (!extJson.has("origin") || (extJson.optString("origin").equals("null"))) {
                // Defaults origin to the URL of the current server.
                extJson.put("origin", ServerInfoManager.getServerInfo().getServerurl());
            }
            if (!extJson.has("lastModified") || (extJson.optString("lastModified").equals("null"))) {
                extJson.put("lastModified", "");
            }
            object.put("extData", extJson);
        } else {
            // With no extData object, one is built from path and the server URL, so the parsing
            // below always finds the three keys.
            JSONObject json = new JSONObject();
            json.put("fileId", object.optString("path"));
            json.put("origin", ServerInfoManager.getServerInfo().getServerurl());
            json.put("lastModified", "");
            object.put("extData", json);
        }

        //把json-object转成json 再把它转成java对象
        JSONObject wpsObj = object.optJSONObject("extData");

        // Gson maps the completed extData onto the WPS options.
        DownloadedFileInfoManager.WPSParams wpsParams = GsonUtil.fromJson(wpsObj.toString(), DownloadedFileInfoManager.WPSParams.class);
        // edit true gives readOnly false; without an "edit" key, whatever Gson parsed is kept.
        if (object.has("edit") && wpsParams != null)
            wpsParams.setReadOnly(!object.optBoolean("edit"));


        wpsParams.setCopyRight(object.optString("copyRight"));
        // When the key is absent, the reviewing pane defaults to the parsed revise-mode value;
        // printing defaults to off.
        wpsParams.setShowReviewingPaneRightDefault(wpsObj.optBoolean("isShowReviewingPaneRightDefault", wpsParams.isReviseMode()));
        wpsParams.setCanPrint(wpsObj.optBoolean("canPrint", false));

        // Parses the whole argument, including the completed extData, so ActionInfo and wpsParams
        // share fileId and origin.
        final DownLoadManager.ActionInfo downloadInfo = GsonUtil.fromJson(object, DownLoadManager.ActionInfo.class);
        DownLoadManager.ActionInfo.ActionExtBean extData = downloadInfo.getExtData();
        extData.setEncryption(extData.isEncryption() || LOCAL_ENCRYPTION_FLAG);
        downloadInfo.setExtData(extData);
        downloadInfo.setGroupKey(FeatureSupportControl.getFileSelectKey());
        switch (action) {
            case ACTION_SHOW_FILE_AND_DOWNLOAD_IF_NEED:
            case ACTION_OPEN_WITH_WPS:
                boolean autoSave = downloadInfo.extData.getAutoSave();
                String path = downloadInfo.getPath();
                // An empty path fails with 17001 before any scheme checks.
                if (path.isEmpty()) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(17001,cordova.getActivity().getString(R.string.attach_path_error),null));
                    return true;
                }
                String type = "";
                // type stays "" for a bare path with no scheme, which sends it to the filesystem
                // branch below.
                Uri uri = Uri.parse(path);
                if(uri != null && uri.getScheme() != null) {
                    type = uri.getScheme();
                }
                if (path.startsWith("file://")) {
                    String localFilePath = path.substring(7, path.length());
                    DownloadedFileInfoManager.showFile(cordova.getActivity(), downloadInfo.getVideoMenuKey(), localFilePath, null, showFileCallBack, wpsParams);
                } else if(type.equals("http") || type.equals("https")) {
                    if (!DownloadedFileInfoManager.isFileDownloaded(downloadInfo)) {
                        // The file is shown after download unless onlinePlay is set; autoSave is
                        // passed through as the listener flag.
                        downloadFile(downloadInfo, wpsParams, !downloadInfo.getOnlinePlay(), autoSave);
                    } else {
                        DownloadedFileInfoManager.openFileDownloaded(cordova.getActivity(), downloadInfo, showFileCallBack, wpsParams);
                    }
                } else {
                    // Any other scheme, or none, is treated as a filesystem path; a missing file
                    // fails with 17003.
                    File file = new File(path);
                    if(file.exists()) {
                        DownloadedFileInfoManager.showFile(cordova.getActivity(),downloadInfo.getVideoMenuKey(),path,null,showFileCallBack,wpsParams);
                    } else {
                        callbackContext.error(CMPToJsErrorEntityUtile.creatError(17003,cordova.getActivity().getString(R.string.attach_path_illegal),null));
                    }

                }
                return true;
            // Replaces path, filename, fileId, lastModified, origin and size with the "url",
            // "fileName", "extra" and "fileSize" keys. A missing "extra" throws, and the exception
            // is reported as a 17004 parameter error.
            case ACTION_OPEN_FILE_DIR:
                try {
                    JSONObject jsonObject = args.optJSONObject(0);
                    String filePath = jsonObject.optString("url");
                    String fileName = jsonObject.optString("fileName");
                    downloadInfo.path = filePath;
                    downloadInfo.extData.fileId = jsonObject.optJSONObject("extra").optString("fileId");
                    downloadInfo.setFilename(fileName);
                    downloadInfo.extData.lastModified = jsonObject.optJSONObject("extra").optString("lastModified");
                    downloadInfo.extData.origin = jsonObject.optJSONObject("extra").optString("origin");
                    downloadInfo.extData.setFileSize(jsonObject.optLong("fileSize", 0));
                    Intent intent = new Intent(cordova.getActivity(), CMPFilePreviewActivity.class);
                    intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_ACTION_BEAN, GsonUtil.toJson(downloadInfo));
                    intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_CAN_PRINT,true);
                    intent.putExtra(CMPFilePreviewActivity.FILE_PREVIEW_CAN_SHARE,true);
                    // Started through cordova, so the activity's result is delivered to this
                    // plugin's onActivityResult.
                    cordova.startActivity(this, intent);
                } catch (Exception e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(17004,
                            cordova.getActivity().getString(R.string.param_error),
                            "参数错误" + e.toString()));//H5的错误回调
                }
                return true;
            // Downloads without opening and always passes true where the read branch passes the
            // caller's autoSave. An existing copy is only reclassified.
            case ACTION_DOWNLOAD_FILE:
                if (!DownloadedFileInfoManager.isFileDownloaded(downloadInfo)) {
                    //不展示下载完成后的文件
                    downloadFile(downloadInfo, null, false, true);
                } else {
                    //这里已经转到类型"已下载"中了
                    DownloadedFileInfoManager.changeToDownloadType(downloadInfo);
                }
                return true;
            default:
                break;
        }
        // Returning false makes Cordova report the action as unknown.
        return false;
    }

    /**
     * showAfterDownload decides whether the finished file is opened. flag is passed unchanged to
     * startDownload.
     */
    private void downloadFile(final DownLoadManager.ActionInfo downloadInfo, final DownloadedFileInfoManager.WPSParams wpsParams,
                              final boolean showAfterDownload, boolean flag) {
        File dir = FilePathUtils.getAttachment(cordova.getActivity());
        // Keeps only the last name segment of the processed filename, so any directory parts in it
        // cannot leave the attachment directory.
        File fileDownload = new File(dir, new File(FilePathUtils.getFileName(downloadInfo.getFilename())).getName());
        downloadInfo.setFileDownload(fileDownload);
        // Progress is ignored. On finish, nothing is sent to JavaScript unless the file is shown,
        // and the result then comes from showFileCallBack.
        DownLoadManager.startDownload(downloadInfo, new DownLoadManager.DownloadListener() {
            @Override
            public void onProgressChanged(int progress, long totalLength, long downLoadLength) {

            }

            @Override
            public void onFinish(String path) {
                if (showAfterDownload)
                    DownloadedFileInfoManager.showFile(cordova.getActivity(), downloadInfo.getVideoMenuKey(), path, downloadInfo.path, showFileCallBack, wpsParams);

            }

            @Override
            public void onError(JSONObject error) {
                // A null error sends no callback. The listener is still removed by fileId, so it
                // stops receiving events.
                if (error != null)
                    callbackContext.error(error);
                DownLoadManager.removeListener(downloadInfo.extData.fileId, this);
            }
        }, flag, true);
    }

    /**
     * Leaves the path field unchanged, so a later call deletes the same path again, if it still
     * exists.
     */
    private void removeDecryptedTempFile() {
        if (decryptedFilePath != null)
            new File(decryptedFilePath).delete();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleans up the decrypted copy when the plugin is torn down.
        removeDecryptedTempFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request code 1000, the decrypted copy is deleted whatever the result, and a result
        // other than RESULT_OK is reported as "cancel request!".
        if (requestCode == 1000) {
            removeDecryptedTempFile();
            if (resultCode != Activity.RESULT_OK) {
                if (callbackContext != null)
                    callbackContext.error("cancel request!");
            }
        }
    }

}

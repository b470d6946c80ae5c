/*
 * Implements the Cordova "download" action, which turns a JS request with url and title into a
 * DownLoadManager.ActionInfo, checks it, asks for storage write permission, and then either
 * returns an already downloaded copy or starts a new download. execute fills the request JSON and
 * its extData defaults before Gson maps it to ActionInfo. The permission callback hands the object
 * to the first download overload, which picks the target file. That overload calls the second one,
 * which looks for a cached copy or calls DownLoadManager.startDownload. Every failure ends in
 * callbackContext.error with a numeric code, and every success sends a JSON string with pos,
 * target and isDownloaded.
 */
package com.rentedex.cmp.plugins.file;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.downloadManagement.DownLoadManager;
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;

import java.io.File;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  文件下载
 */

public class DownLoadPlugin extends CordovaPlugin {

    private final static String ACTION_DOWNLOAD = "download";
    /**
     * Key of the nested object that Gson maps to ActionExtBean; execute makes sure it exists
     * before mapping, so getExtData below has an object to return.
     */
    private final static String EXT_DATA_KEY = "extData";
    private final static String URL_KEY = "url";
    private final static String TITLE_KEY = "title";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_DOWNLOAD)) {
            JSONObject jsonObject = args.optJSONObject(0);

            // ActionInfo reads path and filename, so the JS keys url and title are copied under
            // those names; a missing key becomes an empty string, which the checks below reject
            // with 22001 or 22003.
            jsonObject.put("path",jsonObject.optString(URL_KEY));
            jsonObject.put("filename",jsonObject.optString(TITLE_KEY));
            // A missing extData, or one that is not a JSON object, is replaced by defaults: fileId
            // falls back to the download path, origin to the current server URL and lastModified
            // to an empty string.
            if(!jsonObject.has(EXT_DATA_KEY)||jsonObject.optJSONObject(EXT_DATA_KEY)==null){
                JSONObject subJsonObject = new JSONObject();
                subJsonObject.put("fileId",jsonObject.optString("path"));
                subJsonObject.put("origin",ServerInfoManager.getServerInfo().getServerurl());
                subJsonObject.put("lastModified","");
                jsonObject.put(EXT_DATA_KEY,subJsonObject);
            }else {
                JSONObject subjsonObject = jsonObject.optJSONObject(EXT_DATA_KEY);
                // optString turns a JSON null into the text "null", so that text is treated like
                // an absent key and gets the same default as above.
                if (!subjsonObject.has("fileId") || subjsonObject.optString("fileId").equals("null")){
                    subjsonObject.put("fileId",jsonObject.optString("path"));
                }
                if (!subjsonObject.has("origin")||subjsonObject.optString("origin").equals("null")){
                    subjsonObject.put("origin",ServerInfoManager.getServerInfo().getServerurl());
                }
                if (!subjsonObject.has("lastModified")||subjsonObject.optString("lastModified").equals("null")){
                    subjsonObject.put("lastModified","");
                }
                jsonObject.put(EXT_DATA_KEY,subjsonObject);
            }

            // Mapping happens only after the defaults are written into jsonObject, so the extData
            // filled in above is what getExtData returns.
            final DownLoadManager.ActionInfo actionInfo = GsonUtil.fromJson(jsonObject, DownLoadManager.ActionInfo.class);
            DownLoadManager.ActionInfo.ActionExtBean extBean = actionInfo.getExtData();
            extBean.setEncryption(extBean.isEncryption());
            actionInfo.setExtData(extBean);

            // isSaveToLocal decides the target directory in download(ActionInfo, ...); when it is
            // absent, optBoolean gives false, which sends the file to the getUcDownload directory.
            actionInfo.setSaveInfoToDb(jsonObject.optBoolean("isSaveToLocal"));
            actionInfo.setGroupKey(FeatureSupportControl.getFileSelectKey());

            // scheme stays "" when the path has none, so a value such as "abc" fails the
            // http/https test with 22002.
            Uri uri = Uri.parse(actionInfo.path);
            String scheme = "";
            if (uri != null && uri.getScheme() != null) {
                scheme = uri.getScheme();
            }
            // The empty-path test comes before the scheme test so that an empty url reports 22001;
            // an empty string also has no http scheme and would otherwise get 22002.
            if (actionInfo.path.equals("")) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(22001, cordova.getActivity().getString(R.string.download_url_null), null));
                return true;
            }
            if (!scheme.equals("http") && !scheme.equals("https")) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(22002, cordova.getActivity().getString(R.string.download_url_error), null));
                return true;
            }
            String title = actionInfo.getFilename();
            if (title.equals("")) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(22003, cordova.getActivity().getString(R.string.download_title_error), null));
                return true;
            }
            // The download starts only from onSucceed, after WRITE_EXTERNAL_STORAGE is granted;
            // execute returns true at once and the result reaches JS later through
            // callbackContext.
            AndPermission.with(cordova.getActivity())
                    .requestCode(104)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Shows the library's rationale dialog when the system asks for an
                            // explanation before the permission is requested again.
                            AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                        }
                    }).callback(new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantPermissions) {
                    download(actionInfo, callbackContext);
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // On denial the user sees a dialog that points to the app settings, and JS
                    // gets the default -1001 failure because no error object is passed.
                    AndPermission.defaultSettingDialog(cordova.getActivity())
                            .setContent(cordova.getActivity().getString(R.string.file_permission) + " " + cordova.getActivity().getString(R.string.permission_message_permission_failed))
                            .show();
                    sendErrorResult(callbackContext, null);
                }
            }).start();
            return true;
        }
        return false;
    }

    /**
     * 下载入口
     */
    private void download(DownLoadManager.ActionInfo actionInfo, CallbackContext callbackContext) {
        // Works out the local target file and stores it in actionInfo.fileDownload before the
        // second overload runs; the name comes from FilePathUtils.getFileName(title), and the
        // directory depends on isSaveToLocal and the MIME type.
        String title = actionInfo.getFilename();
        boolean saveInfoToDB = actionInfo.getSaveInfoToDb();
        String fileName = FilePathUtils.getFileName(title);
        String filePath;
        // Without isSaveToLocal every file, images included, goes to the getUcDownload directory.
        if (!saveInfoToDB) {
            File dir = FilePathUtils.getUcDownload(SpeechApp.getInstance());
            filePath = dir.getAbsolutePath() + File.separator + fileName;
            actionInfo.setFileDownload(new File(filePath));
            download(fileName, actionInfo, callbackContext);
        } else {
            File dir = FilePathUtils.getDownload(SpeechApp.getInstance());
            File downloadedFile;
            // Images, judged by the MIME type of the file name, go to the public Pictures
            // directory when external storage is mounted, otherwise to a "userID" folder under the
            // app's private files directory; other files go to the getDownload directory.
            if (FileUtils.getMimeType(fileName).startsWith("image")) {
                //图片保存到系统公共图片目录,目录不存在则先创建
                File pictureFile;
                Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if (isSDPresent) {
                    pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                } else {
                    String dataDir = SpeechApp.getInstance().getFilesDir().getAbsolutePath();
                    pictureFile = new File(dataDir, "userID");
                }
                if (!pictureFile.exists()) {
                    pictureFile.mkdirs();
                }
                filePath = pictureFile.getAbsolutePath() + File.separator + fileName;
                downloadedFile = new File(filePath);
            } else {
                filePath = dir.getAbsolutePath() + File.separator + fileName;
                downloadedFile = new File(filePath);
            }

            actionInfo.setFileDownload(downloadedFile);
            download(fileName, actionInfo, callbackContext);
        }
    }

    /**
     * 下载
     */
    private void download(final String title, final DownLoadManager.ActionInfo actionInfo, final CallbackContext callbackContext) {
        // A cached copy is used when DownloadedFileInfoManager returns a path for this actionInfo
        // and either the new file-select mode is on or that path lies inside the getDownload
        // directory; in every other case a real download starts.
        String downloadedFile = DownloadedFileInfoManager.getDownloadedFile(actionInfo);
        // downloadToDb is true for every non-image name; it guards changeToDownloadType below and
        // is passed to startDownload.
        boolean downloadToDb = !FileUtils.getMimeType(title).startsWith("image");
        if (downloadedFile != null && (FeatureSupportControl.isFileSelectTypeNew() ||
                downloadedFile.startsWith(FilePathUtils.getDownload(BaseApplication.getInstance()).getAbsolutePath()))) {//有缓存文件
            if (downloadToDb) {
                //普通文件缓存
                DownloadedFileInfoManager.changeToDownloadType(actionInfo);
            }
            if (FileUtils.getMimeType(title).startsWith("image")) {//图片需要刷一下相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File downloadFile = new File(downloadedFile);
                Uri uri = Uri.fromFile(downloadFile);
                intent.setData(uri);
                cordova.getActivity().sendBroadcast(intent);
            }
            try {
                // The cached result has the same shape as onFinish below: a JSON string, not an
                // object, with pos 1, the cached path as target and isDownloaded true.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pos", 1);
                jsonObject.put("target", downloadedFile);
                jsonObject.put("isDownloaded", true);
                callbackContext.success(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // onProgressChanged is empty, so JS receives only the final result from onFinish or
            // onError.
            DownLoadManager.startDownload(actionInfo, new DownLoadManager.DownloadListener() {
                @Override
                public void onProgressChanged(int totalTime, long current, long total) {

                }

                @Override
                public void onFinish(String target) {
                    if (FileUtils.getMimeType(title).startsWith("image")) {//图片需要刷一下相册
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File downloadFile = new File(target);
                        Uri uri = Uri.fromFile(downloadFile);
                        intent.setData(uri);
                        cordova.getActivity().sendBroadcast(intent);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("pos", 1);
                        jsonObject.put("target", target);
                        jsonObject.put("isDownloaded", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackContext.success(jsonObject.toString());
                }

                @Override
                public void onError(JSONObject errorJsonObject) {
                    // The partly written target file is removed before the error is reported, so a
                    // failed download leaves no file at the target path.
                    if (actionInfo.fileDownload.exists()) {
                        actionInfo.fileDownload.delete();
                    }
                    sendErrorResult(callbackContext, errorJsonObject);
                }
            }, downloadToDb, true);
        }
    }

    /**
     * Reports a failure with code -1001 and the localized download-failed text unless
     * errorJsonObject supplies its own values; a code of "404" becomes 404, while "abc" throws
     * inside the try and keeps -1001; a message key replaces the text even when its value is
     * empty.
     */
    private void sendErrorResult(CallbackContext callbackContext, JSONObject errorJsonObject) {
        int code = -1001;
        String message = cordova.getActivity().getString(R.string.file_download_fail);
        if (errorJsonObject != null) {
            if (errorJsonObject.has("code")) {
                try {
                    code = Integer.valueOf(errorJsonObject.optString("code"));
                } catch (Exception ignored) {
                }
            }
            if (errorJsonObject.has("message")) {
                message = errorJsonObject.optString("message");
            }
        }
        callbackContext.error(CMPToJsErrorEntityUtile.creatError(code, message, null));
    }
}

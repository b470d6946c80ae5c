/*
 * Exposes three file actions to JavaScript through the Cordova bridge: reporting size,
 * modification time and extension for a list of local paths, reading a local file of up to 5 MB
 * back as a string, and decoding a base64 image into the device's image store. execute routes each
 * action name to a private handler, and the handlers answer through the CallbackContext they are
 * given, building error objects with CMPToJsErrorEntityUtile. Image saving starts only after
 * storage permissions are granted and then moves its work onto Cordova's thread pool, while the
 * other two actions run on the calling thread.
 */
package com.rentedex.cmp.plugins.file;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import cmp.jsbridge.util.ReadFileUtil;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.PhotoUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.uc.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPFilePlugin extends CordovaPlugin {

    /**
     * Action names sent from JavaScript; execute matches the incoming action against these
     * exactly.
     */
    private static final String ACTION_GETFILEINFO = "getFileInfo";
    private static final String ACTION_SAVEBASE64 = "saveBase64";
    private static final String READLOCALFILE_KEY = "readLocalFile";
    /**
     * Key under which getFileInfo reports each resolved path in its result objects.
     */
    private static final String FILEPATH_KEY = "filepath";


    /**
     * Returning true tells Cordova the action was recognised even though the result arrives later
     * through callbackContext; unknown actions fall through to false, which Cordova treats as an
     * invalid action.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case ACTION_GETFILEINFO:
                getFileInfo(args.optJSONObject(0),callbackContext);
                return true;
            case ACTION_SAVEBASE64:
                // Storage read and write permissions are requested first under request code 120;
                // the rationale callback resumes at once, so the request goes on without waiting
                // on the user.
                AndPermission.with(cordova.getActivity())
                        .requestCode(120)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                        .rationale((requestCode, rationale) -> rationale.resume())
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int i, List<String> list) {
                                // args is captured by the listener, so the first argument object
                                // is read only once permission has been granted.
                                saveBase64(args.optJSONObject(0),callbackContext);
                            }

                            @Override
                            public void onFailed(int i, List<String> list) {
                                // On denial the caller gets a plain string error rather than an
                                // error object, and a dialog built from the file-permission and
                                // failure strings is then shown.
                                callbackContext.error(cordova.getActivity().getString(R.string.permission_message_permission_failed));
                                AndPermission.defaultSettingDialog(cordova.getActivity())
                                        .setContent(cordova.getActivity().getString(R.string.file_permission)+" "+cordova.getActivity().getString(R.string.permission_message_permission_failed))
                                        .show();
                            }
                        }).start();
                return true;
            case READLOCALFILE_KEY:
                openLocalFile(args.optJSONObject(0), callbackContext);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Expects {url: ...}; a missing or empty url yields error 504 before any file access.
     */
    private void openLocalFile(JSONObject jsonObject, CallbackContext callbackContext) {
        String url = jsonObject.optString("url");
        if (StringUtils.isEmpty(url)){
            JSONObject error = CMPToJsErrorEntityUtile.creatError(504, "params error", "the params should be like [{url:\"xxx\"}]");
            callbackContext.error(error);
            return;
        }
        Uri uri = Uri.parse(url);
        String s = uri.toString();
        // Some URLs are rewritten before use when UrlInterceptParserUtil says so; if the rewrite
        // throws, the unrewritten string is kept and reading continues with it.
        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(s)){
            try {
                s = UrlInterceptParserUtil.ReplaceLoadUrl(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String localFile = AndroidKt.removeFileScheme(s);
        File file = new File(localFile);
        // Directories and missing paths both fall to the 404 branch below.
        if (file.exists() && file.isFile()){
            long fileSize = file.length();
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size is still
            // read, while one byte more gets error 503.
            if (fileSize > 5 * 1024 * 1024) {
                JSONObject error = CMPToJsErrorEntityUtile.creatError(503, "file too large", "file too large");
                callbackContext.error(error);
                return;
            }
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                String stringFromInputStream = ReadFileUtil.getStringFromInputStream(inputStream);
                callbackContext.success(stringFromInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                JSONObject error = CMPToJsErrorEntityUtile.creatError(404, "file not exists", e.getMessage());
                callbackContext.error(error);
            }
        }else {
            JSONObject error = CMPToJsErrorEntityUtile.creatError(404, "file not exists", "file not exists");
            callbackContext.error(error);
        }
    }

    private void getFileInfo(JSONObject jsonObject,CallbackContext callbackContext){
        String datas = jsonObject.optString("filepath");
        new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = null;
        try {
            // An empty or non-array filepath makes this parse throw, and the caller gets error
            // 1009 carrying the parser message.
            jsonArray1 = new JSONArray(datas);
            for (int i = 0; i < jsonArray1.length(); i++) {
                String url = jsonArray1.getString(i);
                Uri uri = Uri.parse(url);
                String scheme = uri.toString();
                if (scheme.startsWith("file://")){
                    scheme = scheme.substring(7, scheme.length());
                }
                File file = new File(scheme);
                // Paths that do not exist are skipped without an error, so the result can be
                // shorter than the input list.
                if (file.exists()){
                    long fileSize = file.length();
                    Date lastModified = new Date(file.lastModified());
                    // The type is the text after the last dot: /sdcard/a.report.pdf gives pdf,
                    // while a path with no dot yields the whole path.
                    String[] split = scheme.split("[.]");
                    String fileType = split[split.length -1];
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("fileSize",fileSize);
                    jsonObject1.put("lastModified",lastModified);
                    jsonObject1.put("type",fileType);
                    jsonObject1.put(FILEPATH_KEY,scheme);
                    jsonArray.put(jsonObject1);
                }
            }
            // Success is sent only after every entry has been examined; a getString failure midway
            // replaces the partial array with error 1009.
            callbackContext.success(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject error = CMPToJsErrorEntityUtile.creatError(1009, e.getMessage(), null);
            callbackContext.error(error);
        }

    }


    /**
     * Expects base64 and filename; the decoded image is stored through PhotoUtils.insertImage
     * under the given file name.
     */
    private void saveBase64(JSONObject jsonObject,final CallbackContext callbackContext){
        final String base64 = jsonObject.optString("base64");
        final String fileName = jsonObject.optString("filename");
        jsonObject.optString("type");
        // Decoding and storing run on Cordova's background thread pool, so this method returns
        // before the image is written.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] decode;
                try {
                    // Malformed base64 makes decode throw IllegalArgumentException, reported as
                    // error 50002 with the localized save-failure text.
                    decode = Base64.decode(base64, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    JSONObject error = CMPToJsErrorEntityUtile.creatError(50002, AppContext.getInstance().getString(R.string.save_pic_fail_tip), "保存图片失败");
                    callbackContext.error(error);
                    return;
                }
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                String fileResult = PhotoUtils.insertImage(cordova.getActivity().getContentResolver(), decodeByteArray, fileName, "");
                // A null or empty result from insertImage is treated as a failed save and gets the
                // same 50002 error.
                if (fileResult==null||fileResult.equals("")) {
                    JSONObject error = CMPToJsErrorEntityUtile.creatError(50002, AppContext.getInstance().getString(R.string.save_pic_fail_tip), "保存图片失败");
                    callbackContext.error(error);
                }else{
                    Uri uri = Uri.parse(fileResult);
                    String path = PhotoUtils.getPath(cordova.getActivity(), uri);
                    cordova.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +  path)));
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        // On success JavaScript receives an object of the form {target: path}
                        // holding the resolved path.
                        jsonObject2.put("target",path);
                        callbackContext.success(jsonObject2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

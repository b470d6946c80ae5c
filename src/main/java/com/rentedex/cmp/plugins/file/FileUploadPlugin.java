/*
 * Implements Cordova actions that upload one or more local files over HTTP with progress, or
 * cancel an upload through RequestPlugin. upload parses fileList into FileUploadBean entries,
 * checks each one and calls postWithAsync for it. The handler in postWithAsync reports progress,
 * the server result or an error for that file. Each per-file result keeps the callback open, so
 * one JS callback receives a series of results tagged with fileId and requestId. When extData
 * carries Base64 image data, it is decoded and saved as a JPEG that takes the place of each listed
 * path.
 */
package com.rentedex.cmp.plugins.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.extentions.JsonFormatKt;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPProgressStringHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.plugins.request.RequestPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 文件上传相关类
 */

public class FileUploadPlugin extends CordovaPlugin {

    private final static String ACTION_UPLOAD = "upload";
    private final static String ACTION_CANCEL = "cancel";
    private final static String URL_KEY = "url";
    private final static String FILELIST_KEY = "fileList";
    private final static String EXT_DATA_KEY = "extData";
    /**
     * Key whose value turns on the index query parameter in upload, but only when that value is
     * exactly "sortNum".
     */
    private final static String INDEX_KEY = "imgIndex";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_UPLOAD)) {
            upload(args.optJSONObject(0), callbackContext);
            return true;
        } else if (action.equals(ACTION_CANCEL)) {
            RequestPlugin.cancel(args, callbackContext);
            return true;
        }
        return false;
    }

    /**
     * 上传方法。
     */
    private void upload(JSONObject jsonObject, CallbackContext callbackContext) {
        // fileList arrives as a JSON string of objects with fileId, filepath and requestId, mapped
        // onto FileUploadBean.
        List<FileUploadBean> fileList = JsonFormatKt.toObjArray(jsonObject.optString(FILELIST_KEY), FileUploadBean.class);
        Map<String, String> headers = null;

        if (jsonObject.has("headers")) {
            try {
                // Headers are converted through Gson to a Map; if headers is not a JSON object,
                // the exception is logged and headers stay null for every upload.
                headers = GsonUtil.fromJson(jsonObject.getJSONObject("headers"), Map.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String encode = jsonObject.optString(EXT_DATA_KEY);
        //扩展数据存在优先使用扩展数据
        for (int i = 0; i < fileList.size(); i++) {
            String filePath = fileList.get(i).filepath.replaceFirst("file://", ""); //去掉file://前缀
            // A usable extData value overrides every entry's path: it is decoded and written by
            // saveBitmap to the same JPEG file on each pass, and if saving fails, the empty path
            // fails the existence check below with 23003.
            if (encode != null && !encode.equals("") && !encode.equals("null")) {
                byte[] bytes = Base64.decode(encode, 0);
                filePath = saveBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

            }
            File file = new File(filePath);
            // Each check sends an error with keepCallback and moves to the next entry, so one bad
            // entry does not stop the others; 23003 and 23002 carry the fileId, the missing-URL
            // error 23001 does not.
            if (!file.exists()) {
                JSONObject errorObject = CMPToJsErrorEntityUtile.creatError(23003, cordova.getActivity().getString(R.string.file_not_exist), null);
                try {
                    errorObject.put("fileId", fileList.get(i).fileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, errorObject);
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
                continue;
            }
            // The URL is read inside the loop, so an empty url produces one 23001 result per file.
            String url = jsonObject.optString(URL_KEY);
            if (url.equals("")) {
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, CMPToJsErrorEntityUtile.creatError(23001, cordova.getActivity().getString(R.string.fileupload_url_error), null));
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
                continue;
            }
            if (!"http".equals(Uri.parse(url).getScheme()) && !"https".equals(Uri.parse(url).getScheme())) {
                JSONObject errorObject = CMPToJsErrorEntityUtile.creatError(23002, cordova.getActivity().getString(R.string.fileupload_url_illegal), null);
                try {
                    errorObject.put("fileId", fileList.get(i).fileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, errorObject);
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
                continue;
            }
            // With imgIndex "sortNum", the loop index is added to the URL: for the third file, a
            // URL without "?" gets "?sortNum=2", and one that already has a query gets
            // "&sortNum=2".
            if (jsonObject.has(INDEX_KEY)) {
                String sortNum = jsonObject.optString(INDEX_KEY);
                if (sortNum.equals("sortNum"))
                    url = url + (url.contains("?") ? "&" : "?") + sortNum + "=" + i;
            }
            // Each file gets its own asynchronous request, and the loop does not wait for earlier
            // uploads to finish.
            postWithAsync(fileList.get(i).requestId, url, fileList.get(i).fileId, file, headers, callbackContext);
        }
    }

    /**
     * 带有进度的上传
     */
    private void postWithAsync(final String requestId, String url, final String fileId, final File file, final Map<String, String> headers, final CallbackContext callbackContext) {
        // Uploads the file under its own name and turns the handler's callbacks into keep-alive
        // PluginResults tagged with fileId and requestId.
        OkHttpRequestUtil.uploadFile(requestId, url, file, file.getName(), headers, new CMPProgressStringHandler() {
            // Time of the last progress message for this upload; starting at 0 lets the first
            // update through.
            long lastUpdate;

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Progress is throttled to one message per 500 ms; pos is the fraction sent, e.g.
                // 250 of 1000 bytes gives 0.25.
                if (System.currentTimeMillis() - lastUpdate > 500l) {
                    lastUpdate = System.currentTimeMillis();

                    float pos = ((float) bytesRead) / contentLength;
                    try {
                        JSONObject callbackJSON = new JSONObject();
                        LogUtils.d("huohuohuo", "current lopper = " + Looper.myLooper());
                        // The final step (pos 1 or done) is not reported here; onSuccess sends pos
                        // 1 instead.
                        if (pos != 1 && !done) {
                            callbackJSON.put("pos", pos);
                            callbackJSON.put("response", "");
                            callbackJSON.put("fileId", fileId);
                            callbackJSON.put("requestId", requestId);
                            PluginResult result = new PluginResult(PluginResult.Status.OK, callbackJSON.toString());
                            result.setKeepCallback(true);
                            callbackContext.sendPluginResult(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error(e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject callbackJSON = new JSONObject();
                    try {
                        // A JSON body whose code is "1" is reported as an ERROR result with the
                        // server's message, or the localized upload-failed text; a body that is
                        // not JSON throws, is caught here, and falls through to the success
                        // result.
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code", "");
                        if ("1".equals(code)) {
                            callbackJSON.put("code", "1");
                            callbackJSON.put("response", response); //正常情况返回json格式
                            String message = jsonObject.optString("message", cordova.getActivity().getString(R.string.fileupload_fail));
                            callbackJSON.put("message", message);
                            callbackJSON.put("fileId", fileId);
                            callbackJSON.put("requestId", requestId);
                            PluginResult result = new PluginResult(PluginResult.Status.ERROR, callbackJSON);
                            result.setKeepCallback(true);
                            callbackContext.sendPluginResult(result);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success sends pos 1 and the raw server response inside a string result,
                    // matching the string form used for progress.
                    callbackJSON.put("pos", 1);
                    callbackJSON.put("response", response); //正常情况返回json格式
                    callbackJSON.put("fileId", fileId);
                    callbackJSON.put("requestId", requestId);
                    PluginResult result = new PluginResult(PluginResult.Status.OK, callbackJSON.toString());
                    result.setKeepCallback(true);
                    callbackContext.sendPluginResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(JSONObject json) {
                try {
                    // A null error is treated as an empty object, so the result still carries
                    // response "{}" and the generic message; code is copied only when the error
                    // has one.
                    if (json == null) {
                        json = new JSONObject();
                    }
                    JSONObject errorJSON = new JSONObject();
                    if (json.has("code"))
                        errorJSON.put("code", json.getString("code"));
                    errorJSON.put("response", json.toString());//非正常情况返回字符串
                    errorJSON.put("message", cordova.getActivity().getString(R.string.fileupload_fail));
                    errorJSON.put("fileId", fileId);
                    errorJSON.put("requestId", requestId);
                    PluginResult result = new PluginResult(PluginResult.Status.ERROR, errorJSON);
                    result.setKeepCallback(true);
                    callbackContext.sendPluginResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * One entry of fileList; the field names must match the JSON keys, because mapping fills them
     * by name.
     */
    private static class FileUploadBean {
        String fileId;
        String filepath;
        String requestId;
    }


    /**
     * 把图片保存为jpg文件,成功时返回文件路径,否则返回空串
     */
    private String saveBitmap(Bitmap bm) {
        // Writes at full JPEG quality to decodeImage.jpg in the external storage root, replacing
        // the same file on each call; decodeByteArray gives a null bitmap for bytes it cannot
        // decode, which leads to the "" return.
        try {
            String tmppath = Environment.getExternalStorageDirectory().getPath() + "/decodeImage.jpg";
            OutputStream out = new FileOutputStream(tmppath);
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                return tmppath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}

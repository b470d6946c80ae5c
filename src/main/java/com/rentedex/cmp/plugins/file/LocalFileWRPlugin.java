/*
 * Implements Cordova actions that read a local file into Base64 text and write Base64 text back to
 * a local file. Both accept only a fileUrl with the file scheme and drop its first eight
 * characters to form the path. Both run the file I/O on the Cordova thread pool, so execute
 * returns before the result is sent.
 */
package com.rentedex.cmp.plugins.file;

import android.net.Uri;
import android.util.Base64;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 读写本地二进制文件,数据以Base64传递.
 */

public class LocalFileWRPlugin extends CordovaPlugin {


    private static final String READ_BIN_FILE = "readBinFile";
    private static final String WRITE_BIN_FILE = "writeBinFile";
    private final static String FILEURL_KEY = "fileUrl";
    private final static String DATA_KEY = "data";


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(READ_BIN_FILE)) {
            JSONObject jsonObject = args.optJSONObject(0);
            // When the first argument is not an object nothing is called, yet the action still
            // counts as handled.
            if (jsonObject != null) {
                String url = jsonObject.optString(FILEURL_KEY);
                readBinFile(url, callbackContext);
            }
            return true;
        } else if (action.equals(WRITE_BIN_FILE)) {
            JSONObject jsonObject = args.optJSONObject(0);
            if (jsonObject != null) {
                String url = jsonObject.optString(FILEURL_KEY);
                String data = jsonObject.optString(DATA_KEY);
                writeBinFile(url, data, callbackContext);
            }
            return true;
        }
        return false;
    }

    /**
     * 读取本地文件
     */
    private void readBinFile(String fileUrl, final CallbackContext callbackContext) {
        // Empty or non-file URLs fail with 24001 before any work is queued.
        if (fileUrl.equals("") || !"file".equals(Uri.parse(fileUrl).getScheme())) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(24001, cordova.getActivity().getString(R.string.file_path_error), null));
            return;
        }
        String filePath = fileUrl.substring(8, fileUrl.length());
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // The buffer is sized from file.length() cast to int; a missing file has length 0,
                // and the FileInputStream constructor then throws, which is reported as 24002.
                byte[] data = new byte[(int) file.length()];
                try {
                    DataInputStream dis = new DataInputStream(new FileInputStream(file));
                    dis.readFully(data);
                    dis.close();
                } catch (IOException e) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(24002, cordova.getActivity().getString(R.string.read_file_error), null));
                    return;
                }
                // Base64.DEFAULT adds line breaks to the output, so JS receives wrapped text.
                String success = Base64.encodeToString(data, Base64.DEFAULT);
                if (success != null) {
                    callbackContext.success(success);
                } else {
                    JSONObject errorObject = CMPToJsErrorEntityUtile.creatError(24002, cordova.getActivity().getString(R.string.read_file_error), null);
                    callbackContext.error(errorObject);
                }
            }
        });
    }

    /**
     * 写入本地文件
     */
    private void writeBinFile(String fileUrl, final String data, final CallbackContext callbackContext) {
        // Checks run in this order: a bad URL gives 24003, then empty data gives 24004.
        if (fileUrl.equals("") || !"file".equals(Uri.parse(fileUrl).getScheme())) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(24003, cordova.getActivity().getString(R.string.file_path_error), null));
            return;
        }
        if (data.equals("")) {
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(24004, cordova.getActivity().getString(R.string.data_error), null));
            return;
        }
        String filePath = fileUrl.substring(8, fileUrl.length());
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                try {
                    DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
                    // FileOutputStream opens without append, so the decoded bytes replace the
                    // file's previous contents; results here are plain strings rather than coded
                    // error objects.
                    out.write(Base64.decode(data, Base64.DEFAULT));
                    callbackContext.success(cordova.getActivity().getString(R.string.write_file_success));
                } catch (IOException e) {
                    callbackContext.error(cordova.getActivity().getString(R.string.write_file_error));
                }
            }
        });
    }
}

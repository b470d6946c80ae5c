/*
 * Reports and clears the app cache for the web layer. The size is the sum of three folders: the
 * internal cache dir, the external cache dir and the attachment folder from FilePathUtils,
 * formatted as a readable string. Clearing wipes the internal and external caches through
 * CacheUtil, then deletes the attachment folder if it has entries. Each execute stores its
 * callback context in a field, so the helpers answer whichever call stored it last.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.CacheUtil;
import com.rentedex.cmp.common.utils.FileUtils;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.speech.ui.util.CommonUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheInfoPlugin extends CordovaPlugin {
    private static final String ACTION_GETLENGTH = "getCacheLength";
    private static final String ACTION_CLEARCACHE = "clearCache";

    /**
     * Overwritten by every execute call before dispatch.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals(ACTION_GETLENGTH)) {
            getCacheLength(args.optJSONObject(0));
            return true;
        } else if (action.equals(ACTION_CLEARCACHE)) {
            clearCache(args.optJSONObject(0));
            return true;
        }
        return false;
    }

    private void getCacheLength(JSONObject jsonObject) {
        File file1 = cordova.getActivity().getCacheDir();
        File file2 = cordova.getActivity().getExternalCacheDir();
        File file3 = FilePathUtils.getAttachment(cordova.getActivity());
        try {
            // The three sizes are added as longs; for example 2 MB + 0 + 3 MB is formatted once by
            // CommonUtils.formatFileSize.
            long size = CacheUtil.getFolderSize(file1) + CacheUtil.getFolderSize(file2) + CacheUtil.getFolderSize(file3);
            //转换一下
            String cache = CommonUtils.formatFileSize(size);
            callbackContext.success(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCache(JSONObject jsonObject) {
        try {
            CacheUtil.cleanExternalCache(cordova.getActivity());
            CacheUtil.cleanInternalCache(cordova.getActivity());
            //清理一下临时文件夹
            clearTmpFile();
            callbackContext.success();
        } catch (Exception e) {
            // Any failure in the three steps is reported as code 11001 with the localized
            // delete_cache_fail text and a null third field.
            JSONObject errorData = CMPToJsErrorEntityUtile.creatError(11001, cordova.getActivity().getResources().getString(R.string.delete_cache_fail), null);
            callbackContext.error(errorData);
        }
    }

    /**
     * 清除文件夹中文件数据
     */
    private void clearTmpFile() {
        File file = FilePathUtils.getAttachment(cordova.getActivity());
        // Only an existing directory with at least one entry is passed to FileUtils.deleteFile. A
        // missing or empty folder, or one whose list() returns null on an I/O error, is left as
        // is.
        if(file.exists()){
            if(file.isDirectory()){
                if(file.list() != null  && file.list().length > 0){
                    FileUtils.deleteFile(file.getAbsolutePath());
                }
            }

        }
    }
}

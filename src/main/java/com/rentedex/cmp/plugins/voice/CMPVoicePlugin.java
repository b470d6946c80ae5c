/*
 * Cordova plugin that records voice clips for the JS side through the shared AudioRecorder
 * singleton. startRecord first asks for microphone and storage permission with request code 103.
 * Once granted, it calls XiaoZhiUtil.stopWeakUp and starts recording into the app's voice
 * directory. stopRecord ends the recording and returns the file's path, size and extension. Once
 * recording ends or fails, XiaoZhiUtil.startWeakUp is called again. Both actions return true at
 * once and answer through callbackContext later.
 */
package com.rentedex.cmp.plugins.voice;

import android.Manifest;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.m3_base.utils.AudioRecorder;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;

import java.io.File;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPVoicePlugin extends CordovaPlugin {
    private static final String ACTION_START_RECORD = "startRecord";
    private static final String ACTION_STOP_RECORD = "stopRecord";

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // Request code 103 must match the check in onSucceed, or a granted request never starts
        // recording.
        if (action.equals(ACTION_START_RECORD)) {
            AndPermission.with(cordova.getActivity())
                    .requestCode(103)
                    .permission(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale((requestCode, rationale) ->
                            // 提示用户为什么需要这个权限
                            AndPermission.rationaleDialog(cordova.getActivity(),rationale).show()
                    )
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            if (requestCode == 103) {
                                startRecord(callbackContext);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // Builds a list of the denied permission groups for the settings
                            // dialog. For example, if both were denied, the text is the microphone
                            // label, a space, the file label, a space, then the failure message.
                            String permissionText = "";
                            int index = deniedPermissions.indexOf(Manifest.permission.RECORD_AUDIO);
                            if (index >= 0){
                                permissionText = cordova.getActivity().getString(R.string.microphone_permission) + " ";
                            }
                            index = deniedPermissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // READ_EXTERNAL_STORAGE is also treated as a file permission, although
                            // only WRITE is requested.
                            if (index >= 0 || deniedPermissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE) >= 0){
                                permissionText = permissionText + cordova.getActivity().getString(R.string.file_permission) + " ";
                            }
                            AndPermission.defaultSettingDialog(cordova.getActivity())
                                    .setContent(permissionText + cordova.getActivity().getString(R.string.permission_message_permission_failed))
                                    .show();
                            // Error 20001 carries the localized rationale title as one message and
                            // "permission denied" as the other.
                            callbackContext.error(CMPToJsErrorEntityUtile.creatError(20001,cordova.getActivity().getString(R.string.permission_title_permission_rationale),"permission denied"));
                        }
                    })
                    .start();
            return true;
        } else if (action.equals(ACTION_STOP_RECORD)) {
            stopRecord(callbackContext);
            return true;
        }
        // Any other action goes to CordovaPlugin's default handling.
        return super.execute(action, data, callbackContext);
    }

    /**
     * Asks the recorder to stop. Its callback then sends either the file details or error 20002,
     * and calls startWeakUp in both cases.
     */
    private void stopRecord(CallbackContext callbackContext) {
        AudioRecorder.getInstance().stopRecordAndFile(new AudioRecorder.CallBack() {

            @Override
            public void onSuccess(String path) {
                XiaoZhiUtil.startWeakUp(cordova.getActivity());
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("filepath", path);
                    // File.length gives 0 when the file does not exist, so a missing file is
                    // reported with size 0 and not as an error.
                    obj.put("fileSize", new File(path).length());
                    // The type is the text after the last dot; "/v/a.amr" gives "amr". With no
                    // dot, lastIndexOf returns -1, so the whole path is returned.
                    obj.put("type",path.substring(path.lastIndexOf(".")+1));
                    callbackContext.success(obj);
                } catch (JSONException e) {
                    // A JSON build failure is reported with the same code 20002 as recorder
                    // errors.
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(20002,e.getLocalizedMessage(),e.getLocalizedMessage()));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                XiaoZhiUtil.startWeakUp(cordova.getActivity());
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20002,errorMsg,errorMsg));
            }
        });
    }

    /**
     * stopWeakUp runs before recording starts. A later stopRecord or a failed start calls
     * startWeakUp again.
     */
    private void startRecord(CallbackContext callbackContext) {
        XiaoZhiUtil.stopWeakUp(cordova.getActivity());
        AudioRecorder.getInstance().startRecordAndFile(cordova.getActivity(),FilePathUtils.getVoiceDir(cordova.getActivity()).getAbsolutePath(), new AudioRecorder.CallBack() {

            @Override
            public void onSuccess(String path) {
                // The path passed at start is ignored; the JS side gets a plain success.
                callbackContext.success();
            }

            @Override
            public void onError(String errorMsg) {
                // An error message of exactly "recording" leaves wake-up stopped. Any other start
                // error calls startWeakUp again before the error is sent.
                if(!"recording".equals(errorMsg)){
                    XiaoZhiUtil.startWeakUp(cordova.getActivity());
                }
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(20002,errorMsg,errorMsg));

            }
        });

    }

}

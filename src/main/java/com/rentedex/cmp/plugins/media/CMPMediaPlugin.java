/*
 * Cordova plugin exposing three actions to the web layer. playAudio and playVideo launch in-app
 * player Activities with options copied from the JS argument, and takePicture opens
 * VideoRecordActivity for photo or video capture. Playback reports success as soon as the player
 * starts. takePicture first asks for storage-read, camera and microphone permissions, then answers
 * later from onActivityResult using the callback it saved in a field. When permission is denied,
 * it builds a message naming each denied group, shows it in a settings dialog and returns it as
 * the error.
 */
package com.rentedex.cmp.plugins.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.speech.camera.VideoRecordActivity;

import java.io.File;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPMediaPlugin extends CordovaPlugin {

    /**
     * Request code for VideoRecordActivity; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x100;
    /**
     * Set only by takePicture and read in onActivityResult. A newer takePicture call replaces it,
     * so only the latest request gets the capture result.
     */
    private CallbackContext callbackContext;

    /**
     * Each action reads its options from the first argument object, which throws JSONException if
     * it is absent. Unknown actions return false, which Cordova treats as an invalid action.
     */
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("playAudio")) {
            this.playAudio(args.getJSONObject(0), callbackContext);
        } else if (action.equals("playVideo")) {
            this.playVideo(args.getJSONObject(0), callbackContext);
        } else if (action.equals("takePicture")) {
            this.takePicture(args.getJSONObject(0), callbackContext);
        } else {
            return false;
        }
        return true;
    }

    private void takePicture(final JSONObject data, final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;

        AndPermission.with(cordova.getActivity())
                .requestCode(116)
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // Only grants for request code 116 go on. Both modes default to enabled,
                        // and videoMaxLength defaults to 15 and is passed through unchanged. If
                        // both modes are off, the recorder is not opened and the call fails at
                        // once.
                        if (requestCode == 116) {
                            boolean pictureEnable = data.optBoolean("pictureEnable", true);
                            boolean videoEnable = data.optBoolean("videoEnable", true);
                            int videoMaxLength = data.optInt("videoMaxLength", 15);
                            if (pictureEnable || videoEnable) {
                                Intent intent = new Intent(cordova.getActivity(), VideoRecordActivity.class);
                                intent.putExtra("pictureEnable", pictureEnable);
                                intent.putExtra("videoEnable", videoEnable);
                                intent.putExtra("videoMaxLength", videoMaxLength);
                                // Starting through cordova with this plugin routes the result back
                                // to this plugin's onActivityResult.
                                cordova.startActivityForResult(CMPMediaPlugin.this, intent, REQUEST_CODE_TAKE_PICTURE);
                            } else {
                                callbackContext.error("pictureEnable和videoEnable都为false，无需打开拍照界面");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // message starts as null so each denied group appends its label after
                        // earlier ones. For example, with camera and microphone denied, the result
                        // is the microphone label, then the camera label, each followed by a
                        // space, then the generic failure text. Either storage permission adds the
                        // file label once.
                        String message = null;
                        if (deniedPermissions.indexOf("android.permission.RECORD_AUDIO") >= 0) {
                            message = cordova.getActivity().getString(R.string.microphone_permission) + " ";
                        }
                        if (deniedPermissions.indexOf("android.permission.CAMERA") >= 0) {
                            message = (message == null ? "" : message)
                                    + cordova.getActivity().getString(R.string.camera_permission) + " ";
                        }
                        if (deniedPermissions.indexOf("android.permission.WRITE_EXTERNAL_STORAGE") >= 0 || deniedPermissions.indexOf("android.permission.READ_EXTERNAL_STORAGE") >= 0) {
                            message = (message == null ? "" : message)
                                    + cordova.getActivity().getString(R.string.file_permission) + " ";
                        }
                        message = (message == null ? "" : message)
                                + cordova.getActivity().getString(R.string.permission_message_permission_failed);
                        // The same text is shown in the settings dialog and sent as the JS error,
                        // so the web layer gets the error even if the user goes to settings.
                        AndPermission.defaultSettingDialog(cordova.getActivity())
                                .setContent(message)
                                .show();
                        callbackContext.error(message);
                    }
                })
                .start();

    }

    /**
     * The action is pinned to this app's package, so only its own player can handle it. Success is
     * sent once the Activity is launched, not when playback ends.
     */
    private void playAudio(final JSONObject data, final CallbackContext callbackContext) {
        Intent intent = new Intent("com.rentedex.cmp.cmpaudioplayer");
        intent.setPackage(cordova.getActivity().getPackageName());
        setPlayMediaParams(data, intent);
        cordova.getActivity().startActivity(intent);
        callbackContext.success();
    }

    /**
     * Same flow as playAudio, using the video player action.
     */
    private void playVideo(final JSONObject data, final CallbackContext callbackContext) {
        Intent intent = new Intent("com.rentedex.cmp.cmpvideoplayer");
        intent.setPackage(cordova.getActivity().getPackageName());
        setPlayMediaParams(data, intent);
        cordova.getActivity().startActivity(intent);
        callbackContext.success();
    }

    /**
     * Copies player options into intent extras, using the optX defaults for missing keys: empty
     * strings, false, and a fileSize of 0. Missing videoMenuKey or extData objects are replaced by
     * empty ones, so their flags read as false.
     */
    @SuppressLint("NewApi")
    private void setPlayMediaParams(final JSONObject data, Intent intent) {
        String path = data.optString("path");
        boolean onlinePlay = data.optBoolean("onlinePlay");
        String fileName = data.optString("filename");
        JSONObject videoMenuKey = data.optJSONObject("videoMenuKey");
        if (videoMenuKey == null) {
            videoMenuKey = new JSONObject();
        }
        boolean isShare = videoMenuKey.optBoolean("share");
        boolean isSave = videoMenuKey.optBoolean("save");
        boolean isCollect = videoMenuKey.optBoolean("collect");
        String imageUrl = data.optString("imageUrl");
        String from = data.optString("from");
        JSONObject extData = data.optJSONObject("extData");
        if (extData == null) {
            extData = new JSONObject();
        }
        String fileId = extData.optString("fileId");
        String lastModify = extData.optString("lastModified");
        String origin = extData.optString("origin");
        long size = extData.optLong("fileSize", 0);
        boolean autoSave = extData.optBoolean("autoSave");
        // path is always passed as uri. A path beginning with http, including https, is also put
        // under httpUri.
        intent.putExtra("uri", Uri.parse(path));
        if (path.startsWith("http")) {
            intent.putExtra("httpUri", Uri.parse(path));
        }
        intent.putExtra("share", isShare);
        intent.putExtra("save", isSave);
        intent.putExtra("autoSave", autoSave);
        intent.putExtra("collect", isCollect);
        intent.putExtra("onlinePlay", onlinePlay);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileId", fileId);
        // The extData key lastModified is stored under the extra name lastModify.
        intent.putExtra("lastModify", lastModify);
        intent.putExtra("origin", origin);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("from", from);
        intent.putExtra("fileSize", size);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Without a saved callback there is nothing to answer, so results are dropped.
        if (callbackContext == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                String filename = intent.getStringExtra("path");
                // The type is the text after the last dot, so a path ending in a.mp4 gives mp4. A
                // path with no dot yields the whole path, because lastIndexOf returns -1 and
                // substring starts at 0.
                String fileType = filename.substring(filename.lastIndexOf(".") + 1);
                File file = new File(filename);
                try {
                    jsonObject.put("filepath", filename);
                    jsonObject.put("fileSize", file.length());
                    jsonObject.put("type", fileType);
                    jsonObject.put("filename", file.getName());
                } catch (Exception ignored) {

                }
                // The single captured file goes into a one-element files array next to success
                // true.
                jsonArray.put(jsonObject);
                JSONObject result = new JSONObject();
                try {
                    result.put("success", true);
                    result.put("files", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.success(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(56004,
                        "\u53d6\u6d88", ""));
            }
        }
    }

}

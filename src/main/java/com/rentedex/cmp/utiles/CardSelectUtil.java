/*
 * Opens the camera, the photo album or a file chooser after asking for runtime permissions through
 * AndPermission. Each method builds a permission request and shows the library's rationale dialog
 * when asked. In the success callback it starts the chooser with startActivityForResult on the
 * given fragment, or on the activity when the fragment is null, so the caller's onActivityResult
 * receives the result under requestCode. Permanently denied permissions bring up a settings
 * dialog; other denials just end the call.
 */
package com.rentedex.cmp.utiles;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.plugins.file.ui.FileSelectActivity;
import com.rentedex.cmp.plugins.file.ui.FileSelectFragment;
import com.rentedex.cmp.speech.camera.VideoRecordActivity;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CardSelectUtil {
    /**
     * Request codes offered to callers for the three choosers; the methods use whatever
     * requestCode they are given.
     */
    public final static int REQUEST_CODE_CAMERA = 1111;
    public final static int REQUEST_CODE_ALBUM = 2222;
    public final static int REQUEST_CODE_FILE = 3333;

    /**
     * 开启相机
     */
    public static void openCamera(LifecycleFragment orBulderFragment, Activity mActivity, int requestCode) {
        // 116 is the permission request code, checked again in onSucceed; storage, camera and
        // microphone are requested together.
        AndPermission.with(mActivity)
                .requestCode(116)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int code, Rationale rationale) {
                        // Shows the library's default rationale dialog for the pending request.
                        AndPermission.rationaleDialog(mActivity, rationale).show();
                    }
                })
                .callback(new PermissionListener() {

                    // Runs after the permissions are granted; comparing code with 116 ignores
                    // results for other request codes.
                    @Override
                    public void onSucceed(int code, List<String> grantPermissions) {
                        // Successfully.
                        if (code == 116) {
                            // 是否支持视频录制
                            int videoMaxLength = 0;
                            boolean supportVideo = false;
                            // 是否支持照片录制
                            boolean supportImage = true;
                            // Photo-only capture: pictureEnable is true, videoEnable false and
                            // videoMaxLength 0 * 1000 = 0.
                            Intent intent = new Intent(mActivity, VideoRecordActivity.class)
                                    .putExtra("pictureEnable", supportImage)
                                    .putExtra("videoEnable", supportVideo)
                                    .putExtra("videoMaxLength", videoMaxLength * 1000);
                            // The result goes back to whichever object started the activity, so
                            // passing the fragment routes it to the fragment's onActivityResult.
                            if (orBulderFragment == null) {
                                mActivity.startActivityForResult(intent, requestCode);
                            } else {
                                orBulderFragment.startActivityForResult(intent, requestCode);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, List<String> deniedPermissions) {
                        // Only permanently denied permissions trigger the settings dialog, with
                        // request code 400; an ordinary denial does nothing, so the camera simply
                        // does not open.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                            // 用默认的提示语
                            AndPermission.defaultSettingDialog(mActivity, 400).show();
                        }
                    }
                })
                .start();
    }

    /**
     * 打开相册
     */
    public static void openAlubm(LifecycleFragment orBulderFragment, Activity mActivity, int count, int requestCode) {

        // Uses request code 101, the same as openFile; each callback checks the code it asked
        // with.
        AndPermission.with(mActivity)
                .requestCode(101)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int code, Rationale rationale) {
                        AndPermission.rationaleDialog(mActivity, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int code, List<String> grantPermissions) {
                        // Successfully.
                        if (code == 101) {
                            /* 选择图片 */
                            Intent intent = new Intent();
                            // Album picker set up for multi-select without a camera tile and
                            // without original-size images; count caps how many pictures can be
                            // chosen.
                            intent.setClass(mActivity, MultiImageSelectorActivity.class);
                            // 根据需求定制相册

                            intent.putExtra("show_camera", false);
                            intent.putExtra("maxSize", 10L);

                            // 设定最大可选图片张数(int)
                            intent.putExtra("max_select_count", count);

                            // 选择模式为多选(int)
                            intent.putExtra("select_count_mode", 1);

                            // 是否为原图
                            intent.putExtra("default_oringinal", false);
                            // The fragment or the activity starts the picker, chosen as in
                            // openCamera.
                            if (orBulderFragment == null) {
                                mActivity.startActivityForResult(intent, requestCode);
                            } else {
                                orBulderFragment.startActivityForResult(intent, requestCode);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, List<String> deniedPermissions) {
                        // Same permanent-denial handling as openCamera.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                            // 用默认的提示语
                            AndPermission.defaultSettingDialog(mActivity, 400).show();
                        }
                    }
                })
                .start();

    }

    /**
     * 打开文件管理
     */
    public static void openFile(LifecycleFragment orBulderFragment, Activity mActivity, int requestCode) {
        // Same permission and request code as openAlubm; opens the file chooser in select mode,
        // titled with the collection string.
        AndPermission.with(mActivity)
                .requestCode(101)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int code, Rationale rationale) {
                        AndPermission.rationaleDialog(mActivity, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int code, List<String> grantPermissions) {
                        // Successfully.
                        if (code == 101) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, FileSelectActivity.class);
                            intent.putExtra(FileSelectFragment.C_sFileSelect_Title, mActivity.getString(R.string.app_string_MyCollection));
                            intent.putExtra(FileSelectFragment.C_sFileSelect_Type, FileSelectFragment.C_iFileSelect_Type_Select);
                            // 10 * 1024 * 1024 = 10485760 bytes, cast to long, is the size limit,
                            // and at most 10 files can be chosen.
                            intent.putExtra(FileSelectFragment.C_sFileSelect_MaxSize, (long) (10 * 1024 * 1024));//附件最大尺寸10M
                            intent.putExtra(FileSelectFragment.C_sFileSelect_Max, 10);
                            intent.putExtra("isCardbag", true);//表示是卡包选择文件
                            if (orBulderFragment == null) {
                                mActivity.startActivityForResult(intent, requestCode);
                            } else {
                                orBulderFragment.startActivityForResult(intent, requestCode);
                            }
                        }

                    }

                    @Override
                    public void onFailed(int code, List<String> deniedPermissions) {
                        // Same permanent-denial handling as openCamera.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                            // 用默认的提示语
                            AndPermission.defaultSettingDialog(mActivity, 400).show();
                        }
                    }
                })
                .start();
    }
}

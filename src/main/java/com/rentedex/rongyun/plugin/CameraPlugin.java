/*
 * Toolbar entry that records a photo or short video and hands the file to the conversation screen
 * as an image result. A click first asks for storage, camera and microphone permission. Once
 * granted, it stores the conversation details and the ConversationFragment, then starts
 * VideoRecordActivity with request code 201. The result goes to realPlugin when one is set,
 * otherwise to this object, and onActivityResult passes the fragment a one-entry map built from
 * the returned type and path.
 */
package com.rentedex.rongyun.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.dkzn.cmp.R;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.speech.camera.VideoRecordActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 拍摄短视频
 */
public class CameraPlugin implements IPluginModule {
    /**
     * Captured in the permission callback and needed by onActivityResult, so a result can only be
     * handled after a granted click on this instance.
     */
    private ConversationFragment conversationFragment;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private int REQUEST_CODE = 201;
    private boolean isDestrust = false;
    /**
     * When set, as ImageAndPhotoPlugin does, the merged entry receives the activity result and
     * passes it back here.
     */
    private IPluginModule realPlugin;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.opencamera);
    }

    public void setRealPlugin(IPluginModule realPlugin) {
        this.realPlugin = realPlugin;
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.openCamera);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            String type = data.getStringExtra("type");
            String path = data.getStringExtra("path");
            // Compares against the exact string pictrue. A photo is tagged 1 and anything else 3
            // in the map given to onImageResult, with the path turned into a file URI.
            if ("pictrue".equals(type)) {
                LinkedHashMap<String, Integer> imgList = new LinkedHashMap<>();
                imgList.put("file://" + path, 1);
                conversationFragment.onImageResult(imgList, true);

            } else {
                LinkedHashMap<String, Integer> imgList = new LinkedHashMap<>();
                imgList.put("file://" + path, 3);
                conversationFragment.onImageResult(imgList, true);
            }

            LogUtils.d("huohuohuo", "type = " + type + ", path = " + path);
        }
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        AndPermission
                .with(currentFragment)
                .requestCode(116).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        // 116 matches the request code given to the permission request above.
                        if (requestCode == 116) {
                            conversationType = extension.getConversationType();
                            targetId = extension.getTargetId();
                            // The cast requires the extension's fragment to be a
                            // ConversationFragment, and the stored fragment receives the result
                            // later.
                            conversationFragment = (ConversationFragment) extension.getFragment();
                            isDestrust = extension.isFireStatus();
                            Intent intent = new Intent(currentFragment.getActivity(), VideoRecordActivity.class);


                            // With a real plugin set, the merged entry gets the result and
                            // forwards it to its last chosen option, which is this plugin.
                            if (realPlugin != null) {
                                extension.startActivityForPluginResult(intent, REQUEST_CODE, realPlugin);
                            } else {
                                extension.startActivityForPluginResult(intent, REQUEST_CODE, CameraPlugin.this);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {

                        String msg = "";
                        // Builds the message from each denied group in order: microphone, then
                        // camera, then files if either storage permission was refused. Each is
                        // followed by a space before the shared failure text.
                        if (deniedPermissions.indexOf(Manifest.permission.RECORD_AUDIO) >= 0) {
                            msg = currentFragment.getActivity().getString(R.string.microphone_permission) + " ";
                        }
                        if (deniedPermissions.indexOf(Manifest.permission.CAMERA) >= 0) {
                            msg += currentFragment.getActivity().getString(R.string.camera_permission) + " ";
                        }

                        if (deniedPermissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) >= 0 || deniedPermissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE) >= 0) {
                            msg += currentFragment.getActivity().getString(R.string.file_permission) + " ";
                        }

                        AndPermission.defaultSettingDialog(currentFragment.getActivity())
                                .setContent(msg + currentFragment.getActivity().getString(R.string.permission_message_permission_failed))
                                .show();
                    }
                }).start();
    }
}

/*
 * Adds a picture-picking entry to the chat extension panel. A click requests permission to read
 * external storage; once it is granted, the click stores the conversation details from the
 * extension and opens PictureSelectorActivity under REQUEST_CODE. onActivityResult parses the JSON
 * list of selected files and passes it, with the send-original flag, to the ConversationFragment
 * that the click stored. That fragment is set only during a granted click, so results depend on
 * one having happened first.
 */
package com.rentedex.rongyun.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.dkzn.cmp.R;
import com.google.gson.reflect.TypeToken;
import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.common.utils.GsonUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.model.Conversation;

import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation", "ResultOfMethodCallIgnored"})
public class ImagePlugin implements IPluginModule {
    // Used both to launch the picker and to check the returned result, so the two always match.
    private int REQUEST_CODE = 201;
    // When set, this module is passed to startActivityForPluginResult instead of this instance.
    private IPluginModule realPlugin;
    private Conversation.ConversationType conversationType;
    private String targetId;
    // Set in onSucceed from the extension's fragment and read back in onActivityResult.
    private ConversationFragment conversationFragment;

    public ImagePlugin() {
    }

    /**
     * 插件显示的名字
     *
     * @param context 应用上下文。
     */
    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.takePicture);
    }

    public void setRealPlugin(IPluginModule realPlugin) {
        this.realPlugin = realPlugin;
    }

    /**
     * 插件显示的图标
     */
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.takepictue);
    }

    /**
     * Plugin 事件监听。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or without RESULT_OK, are ignored, so leaving the
        // picker sends nothing.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            boolean sendOrigin = data.getBooleanExtra("sendOrigin", false);
            String gsonStr = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            // The JSON is read as String keys to Integer values, and a LinkedHashMap keeps them in
            // the order they appear in the JSON.
            LinkedHashMap selectedFiles = (LinkedHashMap) GsonUtil.fromJson(gsonStr,
                    new TypeToken<LinkedHashMap<String, Integer>>() {
                    }.getType());
            conversationFragment.onImageResult(selectedFiles, sendOrigin);
        }
    }

    /**
     * 插件点击事件。
     */
    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        // Builds the request under code 116 for READ_EXTERNAL_STORAGE, shows a dialog when a
        // rationale is supplied, and start() issues it.
        AndPermission.with(currentFragment).requestCode(116).permission(Manifest.permission.READ_EXTERNAL_STORAGE).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                AndPermission.rationaleDialog(currentFragment.getActivity(), rationale).show();
            }
        }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // Only the 116 used above opens the picker.
                if (requestCode == 116) {
                    conversationType = extension.getConversationType();
                    targetId = extension.getTargetId();
                    // The cast assumes the extension's fragment is a ConversationFragment.
                    conversationFragment = (ConversationFragment) extension.getFragment();
                    Intent intent = new Intent(currentFragment.getActivity(), PictureSelectorActivity.class);
                    if (realPlugin != null) {
                        extension.startActivityForPluginResult(intent, REQUEST_CODE, realPlugin);
                    } else {
                        extension.startActivityForPluginResult(intent, REQUEST_CODE, ImagePlugin.this);
                    }

                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // The dialog text is the file-permission label, a space, then the failure message.
                AndPermission.defaultSettingDialog(currentFragment.getActivity())
                        .setContent(currentFragment.getActivity().getString(R.string.file_permission) + " " + currentFragment.getActivity().getString(R.string.permission_message_permission_failed))
                        .show();
            }
        }).start();
    }
}

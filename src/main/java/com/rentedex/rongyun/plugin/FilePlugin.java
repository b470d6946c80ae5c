/*
 * Replaces the library file plugin with one that opens the app's own file selector and sends each
 * chosen file as a media message. onClick stores the target and conversation type, then starts
 * FileSelectActivity with a limit of 10 when the newer select type is supported, otherwise 1.
 * onActivityResult keeps only existing regular files, builds a FileInfo for each, and sends them
 * one by one on a background thread with a 400 ms pause after each. If every chosen path is gone
 * or is a folder, it shows a toast instead.
 */
package com.rentedex.rongyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.plugins.file.ui.FileSelectActivity;
import com.rentedex.cmp.plugins.file.ui.FileSelectFragment;
import com.rentedex.cmp.plugins.signature.utile.FilePathUtils;
import com.rentedex.rongyun.utile.FileMessageUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.FileInfo;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;

public class FilePlugin extends io.rong.imkit.widget.provider.FilePlugin {
    /**
     * Also used as the request code when starting the selector, and checked against requestCode on
     * return.
     */
    private static final int REQUEST_FILE = 100;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private static final String TAG = "FileInputProvider";

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.sendfile);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_files);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent();
        FragmentActivity activity = currentFragment.getActivity();
        intent.setClass(activity, FileSelectActivity.class);
        intent.putExtra(FileSelectFragment.C_sFileSelect_Title, activity.getString(R.string.app_string_offlineDoc));
        intent.putExtra(FileSelectFragment.C_sFileSelect_Type, FileSelectFragment.C_iFileSelect_Type_Select);
        intent.putExtra(FileSelectFragment.C_sFileSelect_Max, FeatureSupportControl.isFileSelectTypeNew() ? 10 : 1);
        extension.startActivityForPluginResult(intent, REQUEST_FILE, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the requestCode and a non-null Intent are checked here. The path list inside the
        // Intent decides whether anything is sent.
        if (requestCode == REQUEST_FILE && data != null) {
            ArrayList<String> filePaths = data.getStringArrayListExtra(FileSelectFragment.C_sFileSelect_RESULT_Paths);
            if (filePaths == null || filePaths.size() < 1) {
                return;
            }

            // The infos are kept in a HashSet, so sends follow the set's iteration order, which
            // need not match the selection order.
            HashSet<FileInfo> fileInfos = new HashSet<>();
            File mediaFile = null;
            for (String filePath : filePaths) {
                mediaFile = new File(filePath);
                // Missing paths and directories are skipped silently. The user is told only when
                // none remain.
                if (!mediaFile.exists()) {//文件不存在
                    continue;
                }
                if (mediaFile.isDirectory()) {//如果为文件夹
                    continue;
                }

                FileInfo info = new FileInfo();
                info.setDirectory(false);
                info.setFileName(mediaFile.getName());
                info.setFilePath(mediaFile.getAbsolutePath());
                info.setFileSize(mediaFile.length());
                info.setSuffix(FilePathUtils.getFileSuffix(mediaFile.getName()));
                fileInfos.add(info);
            }

            // Example: selecting two paths that were both deleted leaves the set empty, so the
            // toast shows and nothing is sent.
            if (fileInfos.size() == 0) {
                Toast.makeText(SpeechApp.getInstance().getApplicationContext(), "文件已删除", Toast.LENGTH_LONG).show();
                return;
            }
            Executors.newSingleThreadExecutor().execute(() -> {
                for (FileInfo item : fileInfos) {
                    MessageContent content = FileMessageUtil.obtainMessageContentByFile(item.getFilePath());
                    // Files for which FileMessageUtil gives no content are skipped, but the 400 ms
                    // pause still follows them.
                    if (content != null) {
                        final Message message = Message.obtain(targetId, conversationType, content);
                        // The send passes null push content and data and no callback, so results
                        // are not reported back here.
                        RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
                    }
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

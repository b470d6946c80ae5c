/*
 * Saves the selected items of a MultiPictureActivity to the gallery once permission is granted,
 * and shows a settings dialog if it is denied. Each selected item is handled by its type: 1 is an
 * image found in a downloaded or local file, 2 is a video and 3 is a picture read from localPath.
 * Items already on disk are saved at once, and the rest are downloaded through RongIM and saved in
 * the callback. When a shared counter reaches the selection size, the operation finishes with a
 * toast and closes the dialog.
 */
package com.rentedex.rongyun.activity

import com.dkzn.cmp.R
import com.zenberix.AndPermission
import com.zenberix.PermissionListener
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil
import com.rentedex.touchgallery.util.MediaUtil
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.MediaMessageContent
import java.io.File

class MultiPictureActivitySaveToGalleryPermissionListener(private val activity: MultiPictureActivity) : PermissionListener {

    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
        //保存
        val dialog = CMPDialogUtil.showProgressDialog(activity)
        // The synchronous loop and the download callbacks share this counter. Completion is judged
        // by comparing it with the current number of selected items. An item skipped at the URI
        // check below is never counted, so the finishing step then does not run.
        var count = 0
        activity.lists.filter { it.isSelected }.forEach {
            if (it.type == 1) {//图片：网络地址先找已下载的文件，没有则用localPath；否则直接用路径
                // Prefers the large-image URI, then the thumbnail URI. With neither, the item is
                // skipped without being counted.
                val uri = ((it.message.content as? ImageMessage)?.getLargeImageUri() ?: (it.message.content as? ImageMessage)?.thumUri) ?: return@forEach
                // For http or https URIs, a file already recorded by DownloadedFileInfoManager is
                // used; otherwise the message's localPath is used with any file scheme removed.
                // Other URIs are read by their path, or by an empty path if there is none.
                val file = if (uri.scheme?.startsWith("http") == true || uri.scheme?.startsWith("https") == true) {
                    DownloadedFileInfoManager.getDownloadedFile(uri.toString())?.let { File(it) }
                            ?: File((it.message.content as? ImageMessage)?.localPath.getFileTruePath().removeFileScheme())
                } else File(uri.path ?: "")
                if (file.exists()) {
                    MediaUtil.savePictrueToGallary(activity.baseContext, file.absolutePath)
                    ++count
                    // The selection is filtered again at each check. For example, with three
                    // selected items the third save makes count 3 and finishes the operation.
                    if (count == activity.lists.filter { it.isSelected }.size) {
                        activity.titledLL.rightDefaultTv?.performClick()
                        toast(activity.getString(R.string.finish_download))
                        dialog?.safetyDismiss()
                    }
                } else {
                    // After the download, the callback saves from the image's localPath, not from
                    // the file resolved above.
                    RongIM.getInstance().downloadMediaMessage(it.message, object : IRongCallback.IDownloadMediaMessageCallback {
                        override fun onSuccess(p0: Message?) {
                            MediaUtil.savePictrueToGallary(activity.baseContext, (it.message.content as? ImageMessage)?.localPath.getFileTruePath().removeFileScheme())
                            ++count
                            if (count == activity.lists.filter { it.isSelected }.size) {
                                activity.titledLL.rightDefaultTv?.performClick()
                                toast(activity.getString(R.string.finish_download))
                                dialog?.safetyDismiss()
                            }
                        }

                        // A failed download dismisses the dialog at once, even while other items
                        // may still be saving.
                        override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                            toast(p1?.message)
                            dialog?.safetyDismiss()
                        }

                        override fun onCanceled(p0: Message?) {
                        }

                        override fun onProgress(p0: Message?, p1: Int) {
                        }

                    })
                }
            } else if (it.type == 2 || it.type == 3) {//localPath不存在就下载
                // The item is saved directly only when localPath is set and its path exists on
                // disk; otherwise the message is downloaded first and saved in the callback.
                if ((it.message.content as? MediaMessageContent)?.localPath != null && File((it.message.content as? MediaMessageContent)?.localPath?.path
                                ?: "").exists()) {
                    if (it.type == 2) {//视频
                        MediaUtil.saveVideoToGallary(activity.baseContext, (it.message.content as? MediaMessageContent)?.localPath.getFileTruePath().removeFileScheme())
                    } else {
                        MediaUtil.savePictrueToGallary(activity.baseContext, (it.message.content as? MediaMessageContent)?.localPath.getFileTruePath().removeFileScheme())
                    }
                    ++count
                    if (count == activity.lists.filter { it.isSelected }.size) {
                        activity.titledLL.rightDefaultTv?.performClick()
                        toast(activity.getString(R.string.finish_download))
                        dialog?.safetyDismiss()
                    }
                } else RongIM.getInstance().downloadMediaMessage(it.message, object : IRongCallback.IDownloadMediaMessageCallback {
                    override fun onSuccess(p0: Message?) {
                        if (it.type == 2) {//视频
                            MediaUtil.saveVideoToGallary(activity.baseContext, (it.message.content as? MediaMessageContent)?.localPath.getFileTruePath().removeFileScheme())
                        } else {
                            MediaUtil.savePictrueToGallary(activity.baseContext, (it.message.content as? MediaMessageContent)?.localPath.getFileTruePath().removeFileScheme())
                        }
                        ++count
                        if (count == activity.lists.filter { it.isSelected }.size) {
                            activity.titledLL.rightDefaultTv?.performClick()
                            toast(activity.getString(R.string.finish_download))
                            dialog?.safetyDismiss()
                        }
                    }

                    override fun onCanceled(p0: Message?) {
                    }

                    override fun onProgress(p0: Message?, p1: Int) {
                    }

                    override fun onError(p0: Message?, p1: RongIMClient.ErrorCode?) {
                        toast(p1?.message)
                        dialog?.safetyDismiss()
                    }

                })
            }
        }
    }

    /**
     * Denied permission opens the library's default settings dialog, whose message joins the
     * file-permission and failure strings.
     */
    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
        AndPermission.defaultSettingDialog(activity)
                .setContent(activity.getString(R.string.file_permission) + activity.getString(R.string.permission_message_permission_failed))
                .show()
    }
}

/*
 * Records a non-image media message's local file in the shared downloaded-file store for the
 * file-selection feature, copying it into the message-type cache directory when needed and
 * pointing the message at the stored file. The main addRecord checks the message and feature flag,
 * then resolves the local file, its extension, the cache directory and a target name, and fills a
 * DownLoadManager.ActionInfo. The record is written only inside the FromGetter callback, once the
 * from value arrives. There the Realm check, the optional copy, the store write and the message
 * update run in that order. finishAction gets false from the checks before the callback, and after
 * the callback true only if the message's localPath was rewritten.
 */
package com.rentedex.rongyun.utile

import android.content.Context
import android.net.Uri

import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.extentions.removeFileScheme
import com.rentedex.cmp.common.utils.ImageTypeUtil
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.rongyun.activity.getHttpUri
import com.rentedex.rongyun.activity.getLargeImageUri
import com.rentedex.rongyun.event.CMPRefreshEvent

import io.realm.Realm
import io.rong.common.FileUtils
import io.rong.eventbus.EventBus
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.GIFMessage
import io.rong.message.ImageMessage
import io.rong.message.MediaMessageContent

import java.io.File
import java.io.FileNotFoundException

import kotlin.jvm.JvmStatic

object RongyunDownloadFileInfoManager {

    @Synchronized
    @JvmStatic
    fun addRecord(
            context: Context,
            message: Message?,
            typeDownload: Boolean = true,
            finishAction: ((needNotifyEvent: Boolean) -> Unit)?,
    ) {
        // A null message, image content or GIF content ends here with false, so the code below
        // handles only other media content.
        if (message == null || message.content is ImageMessage || message.content is GIFMessage) {
            finishAction?.invoke(false)
            return
        }
        // With the new file-select type off, nothing is recorded and the caller is told no refresh
        // is needed.
        if (!FeatureSupportControl.isFileSelectTypeNew()) {
            finishAction?.invoke(false)
            return
        }

        //实体path
        val imageUri: Uri? = (message.content as? ImageMessage)?.let {
            it.getLargeImageUri()
        } ?: ((message.content as? ImageMessage))?.thumUri ?: ((message.content as? MediaMessageContent))?.let {
            // For non-image content the URI comes from getHttpUri; its string form is used below
            // as the record's path, fileId and origin.
            it.getHttpUri()
        }
        val file: File? = if (message.content is ImageMessage) {
            val largeImageUri = (message.content as ImageMessage).getLargeImageUri() ?: return
            if (largeImageUri.scheme?.startsWith("http") == true || largeImageUri.scheme?.startsWith("https") == true) {
                //file非真实seeyon cache目录的文件, 复制一份
                DownloadedFileInfoManager.getDownloadedFile(imageUri.toString())?.let {
                    File(it)
                } ?: File((message.content as ImageMessage).localPath.getFileTruePath())
            } else {
                File(largeImageUri.path ?: "")
            }
        } else if (message.content is MediaMessageContent) {
            // The file is taken from the content's localPath; if that file is not on disk, the
            // check below stops with false.
            File((message.content as MediaMessageContent).localPath.getFileTruePath())
        } else {
            null
        }

        if (file == null || !file.exists()) {
            LogUtils.e("", "save media , file is null!!")
            finishAction?.invoke(false)
            return
        }
        var fileType: String
        fileType = if (message.content is ImageMessage || message.content is GIFMessage) {
            try {
                ImageTypeUtil.getTrueType(file, (message.content as MediaMessageContent).name)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                "jpg"
            }
        } else {
            val imageFilePath = file.absolutePath
            // The type is the text after the last dot in the last path segment, e.g.
            // /sdcard/x/report.final.pdf gives report.final.pdf, then pdf; with no dot lastIndexOf
            // is -1, so the whole name, e.g. README, becomes the type.
            imageFilePath.substring(file.absolutePath.lastIndexOf("/") + 1).substring(imageFilePath.substring(file.absolutePath.lastIndexOf("/") + 1).lastIndexOf(".") + 1)
        }

        //准备缓存目录，以及文件名
        val dir = FileUtils.getMediaMessageDir(context, message.content)
        // The directory is created first because both the containment test and the copy target
        // below are built from it.
        if (!dir.exists()) {
            dir.mkdirs()
        }

        //是否在缓存目录
        var needCopy = !file.absolutePath.contains(dir.absolutePath)
        // needCopy above is a plain substring test on absolute paths, so a file anywhere under dir
        // is used in place; destFileName starts as the file's own last path segment.
        var destFileName = file.absolutePath.substring(file.absolutePath.lastIndexOf("/") + 1)

        // A name not ending with the type is replaced by the last segment of the content's name,
        // unless that is blank, "." or "..", else by current milliseconds plus the type, e.g.
        // 1234567890123.pdf; renaming forces a copy since the original keeps its name.
        if (!destFileName.endsWith(fileType)) {
            destFileName = (message.content as MediaMessageContent).name?.let {
                File(it).name
            }?.let {
                if (!it.isBlank() && it != "." && it != "..") {
                    it //不修改文件后缀
                } else {
                    "${System.currentTimeMillis()}.$fileType"
                }
            } ?: kotlin.run {
                "${System.currentTimeMillis()}.$fileType"
            }
            needCopy = true
        }

        //补充pathData数据（path/localPath，扩展数据）
        val actionInfo = DownLoadManager.ActionInfo()
        // groupKey scopes the record to the file-select key; the same value is matched against
        // userKey in the Realm query below.
        actionInfo.groupKey = FeatureSupportControl.getFileSelectKey()
        actionInfo.path = imageUri.toString()
        actionInfo.filename = destFileName
        actionInfo.saveInfoToDb = true
        val extData = DownLoadManager.ActionInfo.ActionExtBean()
        extData.fileId = imageUri.toString()
        extData.origin = imageUri.toString()
        // lastModified stays empty here and is filled in the callback once the final file is
        // known.
        extData.lastModified = ""
        actionInfo.extData = extData

        // actionInfo.from, needCopy and fileDownload are set only inside this callback, so nothing
        // is written to the store or the message before FromGetter answers.
        FromGetter.get(message, object : FromGetter.CallBack {
            override fun onResult(from: String) {
                actionInfo.from = from
                if (!DownloadedFileInfoManager.isFileDownloaded(actionInfo)) {
                    //不在通用表中，则说明是新选择的文件, 可以覆盖保存
                    if (!needCopy && message.messageDirection == Message.MessageDirection.SEND) {
                        //避免覆盖已记录的文件
                        val realm = Realm.getDefaultInstance()
                        // For a sent file already inside the cache directory, an existing
                        // CMPFileDownLoadInfo row with the same filePath and userKey forces a copy
                        // so that row's file is not reused; the Realm instance is closed in
                        // finally.
                        try {
                            val all = realm.where(CMPFileDownLoadInfo::class.java).equalTo("filePath", file.absolutePath).equalTo("userKey", actionInfo.groupKey).findAll()
                            if (all.size > 0) {
                                needCopy = true
                            }
                        } catch (e: Exception) {
                            return
                        } finally {
                            if (!realm.isClosed) {
                                realm.close()
                            }
                        }
                    }
                    // With needCopy the target is dir/destFileName passed through getSuitableFile
                    // and the source is copied there; otherwise the original file is recorded
                    // where it is.
                    actionInfo.fileDownload = if (needCopy) {
                        val fileDownload = File(dir.path + File.separator, destFileName)
                        DownloadedFileInfoManager.getSuitableFile(fileDownload)
                    } else {
                        file
                    }
                    if (needCopy) {
                        FileUtils.copyFileForVideo(file, actionInfo.fileDownload.absolutePath)
                    }

                    // lastModified is read after the copy, so it describes the stored file, and
                    // stays empty if that file does not exist.
                    extData.lastModified = if (actionInfo.fileDownload.exists()) "" + actionInfo.fileDownload.lastModified().toString() else ""
                    LogUtils.e("huohuohuo", "111 localPath = " + actionInfo.fileDownload.getAbsolutePath())
                    DownloadedFileInfoManager.addASaveRecord(actionInfo, typeDownload, fileType)
                } else {
                    // A file already in the store is neither copied nor added again; its record is
                    // only switched to the download type when typeDownload is true.
                    actionInfo.fileDownload = file
                    if (typeDownload) {
                        DownloadedFileInfoManager.changeToDownloadType(actionInfo)
                    }
                }

                LogUtils.e("huohuohuo", "222 localPath = " + actionInfo.fileDownload.getAbsolutePath() + " , message.content = " + message.content)
                var needNotifyEvent: Boolean
                if ((message.content as? MediaMessageContent)?.localPath?.toString()?.removeFileScheme() != actionInfo.fileDownload.absolutePath) {
                    (message.content as? MediaMessageContent)?.localPath = Uri.parse("file://" + actionInfo.fileDownload.absolutePath)
                    EventBus.getDefault().post(CMPRefreshEvent(message))
                    RongIMClient.getInstance().setMessageContent(message)
                    needNotifyEvent = true
                } else {
                    needNotifyEvent = false
                }
                finishAction?.invoke(needNotifyEvent)
            }
        })
    }

    @JvmStatic
    fun addRecord(context: Context, message: Message?, finishAction: ((needNotifyEvent: Boolean) -> Unit)?) {
        addRecord(context, message, true, finishAction)
    }


}

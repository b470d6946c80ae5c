/*
 * Handles one download's HTTP response for the download manager. Progress callbacks become
 * percentages on the shared Status. A successful body is written to disk, optionally passed
 * through encFile into a second file, and recorded in Realm; then listeners are told and the next
 * waiting download in the same group starts. A failure deletes the local file, then either retries
 * while autoRetryTime remains or records a failed row and advances the queue. fileActualPath is
 * set in onSuccess and read by onError, so an error raised after writing removes that file.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.utils.FileUtils
import com.rentedex.cmp.lib_http.entity.CMPProgressResponseBody
import com.rentedex.cmp.lib_http.handler.CMPProgressResponseBodyHandler
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

import io.realm.Realm

import java.io.File

import okio.Okio

import org.json.JSONObject

class DownLoadManagerFileDownloadCallback(private val status: DownLoadManager.Status, headers: Map<String, String>?, autoHandleResponse: Boolean) : CMPProgressResponseBodyHandler(headers,autoHandleResponse) {
    /**
     * Path of the file currently being produced; it starts empty and is replaced step by step in
     * onSuccess.
     */
    var fileActualPath = ""

    public override fun update(bytesRead: Long, contentLength: Long, done: Boolean, vararg params: Map<String, String>) {
        // When the server gives no length, the expected size from extData is used, else 1 to avoid
        // dividing by zero; e.g. 500 of 1000 bytes gives 50.0.
        var totle = contentLength
        if (totle <= 0) {
            totle = if (status.actionInfo.extData.fileSize > 0) status.actionInfo.extData.fileSize else 1L
        }
        var process = bytesRead * 100.0 / totle
        // The value is capped at 99 so that 100 is reported only after onSuccess has saved the
        // file.
        if (process >= 99) {
            process = 99.0
        }
        onProgress(process, bytesRead, if (contentLength > 0L) contentLength else status.actionInfo.extData.fileSize)
    }

    public override fun onSuccess(responseBody: CMPProgressResponseBody, vararg map: Map<String, String>) {
        // Status 1 is set and the call reference is dropped before any disk work, so both hold
        // even if saving fails.
        status.status = 1
        status.call = null
        val realm = Realm.getDefaultInstance()
        try {
            fileActualPath = status.actionInfo.fileDownload.absolutePath
            // Without deleteIfExist, getSuitablePath may choose another name, and the choice is
            // stored back in fileDownload so the database record and later steps use it. Otherwise
            // the old file is removed so createNewFile can succeed.
            if (!status.actionInfo.deleteIfExist) {
                fileActualPath = DownloadedFileInfoManager.getSuitablePath(fileActualPath)
                status.actionInfo.fileDownload = File(fileActualPath)
            } else {
                status.actionInfo.fileDownload.delete()
            }
            // createNewFile returns false if the file is still there, which is reported as an
            // error.
            if (!File(fileActualPath).createNewFile()) {
                onError(JSONObject().put("message", "file create failed"))
                return
            }
            val sink = Okio.buffer(Okio.sink(File(fileActualPath)))
            sink.writeAll(responseBody.source())
            sink.close()
            // For encrypted entries the raw body is written first, encFile writes its output to a
            // ".decrypted" sibling, and the raw file is then deleted.
            if (status.actionInfo.extData.isEncryption) {
                val inPath = fileActualPath
                fileActualPath = "$fileActualPath.decrypted"
                if (File(fileActualPath).exists()) {
                    // insert a timestamp before the original extension so the existing file is kept
                    var lastIndexOf = fileActualPath.lastIndexOf(".")
                    lastIndexOf = fileActualPath.substring(0, lastIndexOf).lastIndexOf(".")
                    fileActualPath = fileActualPath.substring(0, lastIndexOf) + System.currentTimeMillis() + fileActualPath.substring(lastIndexOf, fileActualPath.length)
                }
                DownloadedFileInfoManager.encFile(File(inPath),File(fileActualPath))
                File(inPath).delete()
            }
            if (status.actionInfo.saveInfoToDb) {
                // The refresh lets the query see rows committed by other threads. A row is matched
                // by file id, origin (stored as ext5) and group key.
                realm.refresh()
                var fileDownLoadInfo: CMPFileDownLoadInfo? = realm.where(CMPFileDownLoadInfo::class.java).equalTo("fileId", status.actionInfo.extData.fileId).equalTo("ext5", status.actionInfo.extData.origin).equalTo("userKey", status.actionInfo.groupKey).findFirst()
                realm.beginTransaction()
                if (fileDownLoadInfo == null) {
                    // A new row gets the current time in milliseconds as its string primary key.
                    fileDownLoadInfo = realm.createObject(CMPFileDownLoadInfo::class.java, "" + System.currentTimeMillis())
                } else {
                    // If an existing row points to a different file, that older file is deleted so
                    // it does not stay on disk.
                    if (fileDownLoadInfo.filePath != status.actionInfo.fileDownload.absolutePath) {
                        File(fileDownLoadInfo.filePath).delete()
                    }
                }
                fileDownLoadInfo.url = status.actionInfo.path
                fileDownLoadInfo.origin = status.actionInfo.extData.origin
                fileDownLoadInfo.fileId = status.actionInfo.extData.fileId
                fileDownLoadInfo.userKey = status.actionInfo.groupKey
                fileDownLoadInfo.filePath = fileActualPath
                fileDownLoadInfo.fileName = status.actionInfo.filename
                fileDownLoadInfo.fileType = FileUtils.getFileExtensionFromUrl(status.actionInfo.fileDownload.absolutePath)
                fileDownLoadInfo.isTypeDownload = status.isDownload
                fileDownLoadInfo.fileSize = File(fileActualPath).length()
                fileDownLoadInfo.isEncryption = status.actionInfo.extData.isEncryption
                fileDownLoadInfo.lastModify = status.actionInfo.extData.lastModified
                fileDownLoadInfo.localLastModify = File(fileActualPath).lastModified().toString()
                // Status 6 is written for a completed download; the failure path writes 4.
                fileDownLoadInfo.status = 6
                fileDownLoadInfo.from = status.actionInfo.from
                fileDownLoadInfo.serverVersionWhenDownload = ServerInfoManager.getServerInfo().getServerVersion()
                DownloadedFileInfoManager.handleValues(fileDownLoadInfo, status.actionInfo)
                fileActualPath = status.actionInfo.fileDownload.absolutePath
                realm.copyToRealmOrUpdate(fileDownLoadInfo)
                realm.commitTransaction()
            }
            logD("DownLoadManager",{
                "下载 " + status.actionInfo.path + " 成功 size:" + File(fileActualPath).length()
            })
            // Final progress reports 100 with the file length as both current and total size.
            onProgress(100.0, File(fileActualPath).length(), File(fileActualPath).length())
            // The entry is removed from downloadingMap before listeners run, and the group queue
            // then moves on.
            DownLoadManager.downloadingMap.remove(status.actionInfo.extData.fileId)
            for (action in status.listeners) {
                action.onFinish(fileActualPath)
            }
            DownLoadManager.startNextWait(status.actionInfo.groupKey)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure after the transaction began is rolled back and then passed to onError,
            // which may retry.
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            onError(JSONObject().put("message", e.message))
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }

    public override fun onError(error: JSONObject, vararg parmas: Map<String, String>) {
        status.call = null
        // Removes whatever onSuccess had written at fileActualPath.
        File(fileActualPath).delete()
        // While retries remain, the failure is reported with the false flag and retry is called.
        // The database write and startNextWait are skipped, because the download is still in
        // progress.
        if (status.actionInfo.autoRetryTime > 0) {
            status.actionInfo.autoRetryTime -= 1
            DownLoadManager.doOnFailed(status.actionInfo.extData.fileId, error, false)
            DownLoadManager.retry(status)
            return
        }
        if (status.actionInfo.saveInfoToDb) {
            val realm = Realm.getDefaultInstance()
            try {
                realm.beginTransaction()
                var fileDownLoadInfo: CMPFileDownLoadInfo? = realm.where(CMPFileDownLoadInfo::class.java).equalTo("fileId", status.actionInfo.extData.fileId).equalTo("ext5", status.actionInfo.extData.origin).equalTo("userKey", status.actionInfo.groupKey).findFirst()
                if (fileDownLoadInfo == null) {
                    fileDownLoadInfo = realm.createObject(CMPFileDownLoadInfo::class.java, "" + System.currentTimeMillis())
                }
                fileDownLoadInfo.url = status.actionInfo.path
                fileDownLoadInfo.origin = status.actionInfo.extData.origin
                fileDownLoadInfo.fileId = status.actionInfo.extData.fileId
                fileDownLoadInfo.userKey = status.actionInfo.groupKey
                fileDownLoadInfo.filePath = status.actionInfo.fileDownload.absolutePath
                fileDownLoadInfo.fileName = status.actionInfo.filename
                fileDownLoadInfo.fileType = FileUtils.getFileExtensionFromUrl(status.actionInfo.fileDownload.absolutePath)
                fileDownLoadInfo.isTypeDownload = status.isDownload
                fileDownLoadInfo.isEncryption = status.actionInfo.extData.isEncryption
                fileDownLoadInfo.lastModify = status.actionInfo.extData.lastModified
                // No local file exists, so the local modification time is left empty.
                fileDownLoadInfo.localLastModify = ""
                fileDownLoadInfo.status = 4
                fileDownLoadInfo.from = status.actionInfo.from
                fileDownLoadInfo.serverVersionWhenDownload = ServerInfoManager.getServerInfo().getServerVersion()
                realm.copyToRealmOrUpdate(fileDownLoadInfo)
                realm.commitTransaction()
            } catch (e: Exception) {
                e.printStackTrace()
                if (realm.isInTransaction) {
                    realm.cancelTransaction()
                }
            } finally {
                if (!realm.isClosed) {
                    realm.close()
                }
            }
        }
        DownLoadManager.doOnFailed(status.actionInfo.extData.fileId, error)
        DownLoadManager.startNextWait(status.actionInfo.groupKey)
    }

    /**
     * Stores the progress on the shared Status, gives listeners the truncated integer, and tells
     * the manager whether progress is still under 99.
     */
    fun onProgress(progress: Double, currentSize: Long, totleSize: Long) {
        status.progress = progress
        for (action in status.listeners) {
            action.onProgressChanged(progress.toInt(), currentSize, totleSize)
        }
        DownLoadManager.callBackMapProgress(progress < 99)
    }

}

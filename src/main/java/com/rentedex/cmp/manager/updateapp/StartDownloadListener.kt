/*
 * Receives the outcome of one zip download and records it in the shared CMPCheckUpdate.Status. A
 * finished file is passed with md5 to unZipAndSaveMainifest, and a successful unzip is recorded
 * per fileId. A failed unzip is recorded once per md5 and retried until the action's autoRetryTime
 * runs out. Retries start only when no download in the same group is still running.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.downloadManagement.DownLoadManager
import org.json.JSONObject
import java.io.File

class StartDownloadListener(private val actionInfo: DownLoadManager.ActionInfo, private val md5: String,
                            private val status: CMPCheckUpdate.Status, enableForeground: Boolean) : DownLoadManager.DownloadListener(enableForeground) {
    override fun onFinish(savePath: String) {
        actionInfo.fileDownload = File(savePath)
        // Stays true unless updateFailed already holds an entry with this md5, so repeated
        // failures of one file are listed once.
        var newFailure = true
        try {
            CMPCheckUpdate.unZipAndSaveMainifest(actionInfo.fileDownload, md5)
            status.updateSucceeded.put(actionInfo.extData.fileId, true)
            // A retry pass starts only from a finish that finds the group idle, so failures are
            // retried after the whole group is done.
            if (!DownLoadManager.isDownloading(actionInfo.groupKey)) {
                CMPCheckUpdate.reTryFailed(status)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            actionInfo.autoRetryTime--
            status.updateFailed.forEach { failed ->
                if (failed.md5.equals(md5)) {
                    newFailure = false
                }
            }
            if (newFailure) {
                status.updateFailed.add(CMPCheckUpdate.UnzipFailed(md5, actionInfo))
            }
            // Example: with autoRetryTime at 1 before this failure it drops to 0, so the error
            // goes to handleError instead of a retry.
            if (actionInfo.autoRetryTime > 0) {
                if (!DownLoadManager.isDownloading(actionInfo.groupKey)) {
                    CMPCheckUpdate.reTryFailed(status)
                }
            } else {
                CMPCheckUpdate.handleError(status, e)
            }
        }
    }

    /**
     * Download errors do not use the retry budget and go straight to handleError, with the error
     * JSON as the exception message.
     */
    override fun onError(error: JSONObject) {
        LogUtils.e("downloaderror", error.toString())
        CMPCheckUpdate.handleError(status, Exception(error.toString()))
    }
}

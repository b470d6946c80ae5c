/*
 * Handles update messages for the status stored under DOWNLOAD_KEY. Message 0 reports progress or
 * completes the update, message 1 forwards an error string, and message 2 tears down the entry
 * once nothing in the group is downloading. If no status is stored, every message is ignored.
 * Every message reports itself as handled by returning true.
 */
package com.rentedex.cmp.manager.updateapp

import android.os.Handler
import android.os.Message

import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.m3_base.manager.MAppManager

object UpdateHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val status = CMPCheckUpdate.statusMap[CMPCheckUpdate.DOWNLOAD_KEY] ?: return true
        when (msg.what) {
            // Progress is reported only when there is no error and at least one listener exists.
            0 -> if (status.updateStatusError.get().not() && status.updateListeners.size != 0) {
                val progress = CMPCheckUpdate.calcProgress(status)
                // The exact string "100" means the update is done, so onFinish runs instead of a
                // final onChange.
                if (progress != "100") {
                    // Reads the error flag again; if it is set and some progress was already
                    // shown, the update is dropped.
                    if (status.updateStatusError.get() && status.lastProgress > 0) return true
                    status.updateListeners.forEach { it.onChange(status.updateSucceeded.size, status.updateTotal.size, progress) }
                    CMPCheckUpdate.logD(msg = "progress --- $progress")
                } else {
                    CMPCheckUpdate.onFinish()
                }
            }
            1 -> {
                // The error text comes from the message's data bundle under the key "error".
                status.updateListeners.forEach { it.onError(msg.data.getString("error")) }
            }
            2 -> if (DownLoadManager.isDownloading(CMPCheckUpdate.DOWNLOAD_KEY).not()) {
                // The listeners are captured before the status is removed, so they can still be
                // notified once the entry is gone.
                val updateListeners = status.updateListeners
                CMPCheckUpdate.statusMap.remove(CMPCheckUpdate.DOWNLOAD_KEY)
                // 轮询直到应用下载完成且不在更新中，最多20次
                intervalUntilSuccessOnMain(300, true) {
                    if (MAppManager.checkAppDownloadComplete() && CMPCheckUpdate.isUpdating().not() || it >= 20) {
                        CMPCheckUpdate.logD(msg = "remove key")
                        updateListeners.forEach { it.onFinish() }
                        CMPCheckUpdate.downloadListeners.clear()
                        true
                    } else {
                        false
                    }
                }
            } else {
                CMPCheckUpdate.logD(msg = "not remove key")
            }
        }
        return true
    }
}

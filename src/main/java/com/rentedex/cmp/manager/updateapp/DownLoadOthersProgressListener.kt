/*
 * Recomputes the overall progress of the shared download group from the download manager's
 * per-task statuses and stores it on the given Status. Each matching task's progress is weighted
 * by one over the number of expected updates. Progress is only published while a download is
 * running and no update error has been flagged.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.downloadManagement.DownLoadManager

class DownLoadOthersProgressListener(
    private val status: CMPCheckUpdate.Status
) : DownLoadManager.OnMapProgressListener {
    override fun onProgressChanged(mapProgress: ArrayList<DownLoadManager.Status>) {
        // Stop if the shared status entry has already been removed, which happens on error or
        // teardown.
        if (CMPCheckUpdate.statusMap[CMPCheckUpdate.DOWNLOAD_KEY] == null) return
        // Reset before summing so that each callback rebuilds the total instead of adding to the
        // previous value. For example, 4 expected updates with tasks at 50 and 100 give 0 + 12.5 +
        // 25 = 37.5.
        status.downloadingProgress = 0.0
        mapProgress.filter {
            it.actionInfo.groupKey == CMPCheckUpdate.DOWNLOAD_KEY && it.status == 0
        }.forEach {
            if (status.updateTotal.size > 0) {
                status.downloadingProgress = status.downloadingProgress + it.progress / status.updateTotal.size.toDouble()
            }
        }
        // dispatchMessage runs the what-0 message on the calling thread rather than queueing it.
        if (CMPCheckUpdate.isDownloading() && status.updateStatusError.get().not()) CMPCheckUpdate.mainHandler.dispatchMessage(CMPCheckUpdate.mainHandler.obtainMessage(0))
    }
}

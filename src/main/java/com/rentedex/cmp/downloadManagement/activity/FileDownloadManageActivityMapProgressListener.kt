/*
 * Takes a progress snapshot of all downloads and, on the UI thread, rebuilds the activity's
 * downloading and waiting lists from it. Entries with status 2 go to the wait list. Other entries
 * at 100% trigger a downloaded-list reload, and those below 100 join the downloading list. The
 * wait list is then sorted and the recycler redrawn.
 */
package com.rentedex.cmp.downloadManagement.activity

import com.rentedex.cmp.downloadManagement.DownLoadManager

class FileDownloadManageActivityMapProgressListener(private val activity: FileDownloadManageActivity) : DownLoadManager.OnMapProgressListener {
    override fun onProgressChanged(mapProgress: ArrayList<DownLoadManager.Status>) {
        activity.runOnUiThread {
            activity.downloadingList.clear()
            activity.waitList.clear()
            mapProgress.forEach {
                if (it.status != 2) {
                    // This uses a tolerance rather than equality: 99.9995 counts as complete,
                    // 99.99 goes to downloading, and anything above 100.001 lands in neither list.
                    if (Math.abs(it.progress - 100f) < 0.001) {
                        activity.reFreshDownloaded()
                    } else if (it.progress < 100f) {
                        activity.downloadingList.add(it)
                    }
                } else if (it.status == 2) {
                    activity.waitList.add(it)
                }
            }
            // Higher level sorts first, matching the bump-to-front click. Equal levels compare as 0,
            // so they keep their queue order.
            activity.waitList.sortWith(Comparator { o1, o2 -> o2.level.compareTo(o1.level) })
            activity.recycler.adapter?.notifyDataSetChanged()
        }
    }
}

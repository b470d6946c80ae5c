/*
 * Click handler that promotes a waiting download by giving it a level one above the highest level
 * in the wait list, then re-sorts that list.
 */
package com.rentedex.cmp.downloadManagement.activity

import android.view.View

import com.rentedex.cmp.downloadManagement.DownLoadManager

internal class FileDownloadManageActivityMoveToFrontListener(private val adapter: FileDownloadManageActivity.RecyclerAdapter, private val waitQueueBean: DownLoadManager.Status) : (View) -> Unit {
    override fun invoke(p1: View) {
        // Starting at 0 means a list whose levels are all 0 or below yields 1. For example, levels
        // 2 and 5 yield 6.
        var maxL = 0
        adapter.activity.waitList.forEach {
            if (it.level > maxL) {
                maxL = it.level
            }
        }
        waitQueueBean.level = maxL + 1
        adapter.activity.waitList.sortWith(FileDownloadManageActivityLevelComparator)
    }
}

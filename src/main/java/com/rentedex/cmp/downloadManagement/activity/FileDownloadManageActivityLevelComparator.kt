package com.rentedex.cmp.downloadManagement.activity

import com.rentedex.cmp.downloadManagement.DownLoadManager

/**
 * 排序规则，level越大越靠前
 */
internal object FileDownloadManageActivityLevelComparator : Comparator<DownLoadManager.Status> {
    /**
     * A higher level sorts first. Equal levels return 0, so they keep their order.
     */
    override fun compare(o1: DownLoadManager.Status, o2: DownLoadManager.Status): Int = o2.level.compareTo(o1.level)
}

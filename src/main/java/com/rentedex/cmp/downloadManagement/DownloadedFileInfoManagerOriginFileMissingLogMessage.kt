/*
 * Supplies a fixed log line stating that the origin file does not exist.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.utils.LogUtils

internal object DownloadedFileInfoManagerOriginFileMissingLogMessage : LogUtils.LogInfo {
    override fun getLog() = "originFile.exists() = false"
}

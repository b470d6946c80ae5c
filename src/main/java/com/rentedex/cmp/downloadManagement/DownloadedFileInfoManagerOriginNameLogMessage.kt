/*
 * Builds log text naming the origin name passed to the suitable-name lookup.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.utils.LogUtils

internal class DownloadedFileInfoManagerOriginNameLogMessage internal constructor(private val originName: String) : LogUtils.LogInfo {
    override fun getLog() = "getSuitableName originName = $originName"
}

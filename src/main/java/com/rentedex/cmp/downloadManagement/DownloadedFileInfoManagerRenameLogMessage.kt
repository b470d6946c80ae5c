/*
 * Builds log text for a rename, showing the record's file path and whatever the shared reference
 * holds when getLog runs, which can be null.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

import java.util.concurrent.atomic.AtomicReference

internal class DownloadedFileInfoManagerRenameLogMessage internal constructor(private val info: CMPFileDownLoadInfo, private val rename: AtomicReference<String?>) : LogUtils.LogInfo {
    override fun getLog() = "rename: from ${info.filePath} to ${rename.get()}"
}

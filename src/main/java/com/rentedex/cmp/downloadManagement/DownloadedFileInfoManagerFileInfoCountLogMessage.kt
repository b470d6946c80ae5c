/*
 * Builds log text holding the number of records in the given Realm results, read each time getLog
 * is called rather than at construction.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

import io.realm.RealmResults

internal class DownloadedFileInfoManagerFileInfoCountLogMessage internal constructor(private val fileInfos: RealmResults<CMPFileDownLoadInfo>, private val info: CMPFileDownLoadInfo, private val namesList: ArrayList<String>) : LogUtils.LogInfo {
    override fun getLog() = "fileInfos.size = ${fileInfos.size}"
}

/*
 * Narrows a download-record query to entries under the given user key matching this record's
 * fileId, with ext5 equal to its origin and ext1 equal to its lastModify.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

import io.realm.RealmQuery

internal class DownloadedFileInfoManagerRecordToDeleteFilter internal constructor(private val info: CMPFileDownLoadInfo,private val storageKey: String) : (RealmQuery<CMPFileDownLoadInfo>) -> Unit {
    override fun invoke(it: RealmQuery<CMPFileDownLoadInfo>) {
        it.equalTo("fileId", info.fileId)
            .equalTo("userKey", storageKey)
            .equalTo("ext5", info.origin)
            .equalTo("ext1", info.lastModify)
    }
}

/*
 * Adds conditions to a Realm download-record query: this user key and status 6, plus ext3 equal to
 * "1" when onlyTypeDownload is set.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

import io.realm.RealmQuery

internal class DownloadedFileInfoManagerDownloadedRecordsFilter internal constructor(private val storageKey: String, private val onlyTypeDownload: Boolean) : (RealmQuery<CMPFileDownLoadInfo>) -> Unit {
    override fun invoke(it: RealmQuery<CMPFileDownLoadInfo>) {
        it.equalTo("userKey", storageKey)
            .equalTo("status", 6).let {
                // The let result is not returned, so the filter relies on equalTo changing the
                // passed query itself.
                if (onlyTypeDownload) {
                    it.equalTo("ext3", "1")
                } else {
                    it
                }
            }
    }
}

/*
 * Narrows a Realm query of download records to those stored under the given user key whose status
 * is 4.
 */
package com.rentedex.cmp.downloadManagement

import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

import io.realm.RealmQuery

internal class DownloadedFileInfoManagerFailedRecordsFilter internal constructor(private val storageKey: String) : (RealmQuery<CMPFileDownLoadInfo>) -> Unit {
    override fun invoke(it: RealmQuery<CMPFileDownLoadInfo>) {
        it.equalTo("userKey", storageKey)
            .equalTo("status", 4)
    }
}

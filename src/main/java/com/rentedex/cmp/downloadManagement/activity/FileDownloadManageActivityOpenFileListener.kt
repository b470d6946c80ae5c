/*
 * Click handler that opens a downloaded file by passing the hosting activity, plus the record's
 * file path and URL, to DownloadedFileInfoManager.showFile, with null for the other two arguments.
 */
package com.rentedex.cmp.downloadManagement.activity

import android.view.View

import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo

internal class FileDownloadManageActivityOpenFileListener(private val adapter: FileDownloadManageActivity.RecyclerAdapter, private val info: CMPFileDownLoadInfo) : (View) -> Unit {
    override fun invoke(p1: View) {
        DownloadedFileInfoManager.showFile(adapter.activity, null, info.filePath, info.url, null)
    }
}

/*
 * Click handler that deletes one downloaded file record through DownloadedFileInfoManager, then
 * has the hosting activity reload its downloaded list and redraws the whole recycler.
 */
package com.rentedex.cmp.downloadManagement.activity

import android.view.View

import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.m3_base.db.`object`.CMPFileDownLoadInfo
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl

internal class FileDownloadManageActivityDeleteListener(private val adapter: FileDownloadManageActivity.RecyclerAdapter, private val info: CMPFileDownLoadInfo) : (View) -> Unit {
    override fun invoke(p1: View) {
        DownloadedFileInfoManager.delete(info, true, FeatureSupportControl.getFileSelectKey())
        // The activity reload runs before notifyDataSetChanged, so the redraw follows it.
        adapter.activity.reFreshDownloaded()
        adapter.notifyDataSetChanged()
    }
}

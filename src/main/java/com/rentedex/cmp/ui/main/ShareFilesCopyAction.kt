/*
 * Background step of ShareCommitAction that copies each URI in ShareReceiveActivity.fileUris into
 * the download folder. For each URI it takes the original file name and lets
 * DownloadedFileInfoManager pick a suitable target. It skips a URI when that target resolves
 * outside the folder or when the copy fails. Only when the new file-select mode is on does it also
 * add a save record. That record stores the target file, its absolute path as both fileId and
 * origin, and the current time.
 */
package com.rentedex.cmp.ui.main

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.getFileTruePath
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.FileProviderUtil
import com.rentedex.cmp.downloadManagement.DownLoadManager
import com.rentedex.cmp.downloadManagement.DownloadedFileInfoManager
import com.rentedex.cmp.m3_base.db.`object`.not_realm.FromBean
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl
import com.rentedex.cmp.m3_base.utils.FilePathUtils

import java.io.File

internal class ShareFilesCopyAction(private val commit: ShareCommitAction) : () -> Unit {

    override fun invoke() {
        ShareReceiveActivity.fileUris.forEach { uri ->
            val folder = File(FilePathUtils.getDownload(commit.activity), "")
            val fileNameOri = FileProviderUtil.getFileName(getFileTruePath(uri))
            var file = File(folder, fileNameOri)
            // The returned file may differ from the requested one, so the folder check runs on the
            // result.
            file = DownloadedFileInfoManager.getSuitableFile(file)
            // Rejects targets whose canonical path leaves the folder, for example through ..
            // segments or symbolic links.
            if (!isInFolder(folder, file)) return@forEach
            // A file that could not be copied gets no save record.
            if (!ShareReceiveActivity.copyFile(commit.activity, uri, file)) return@forEach
            if (FeatureSupportControl.isFileSelectTypeNew()) {
                DownLoadManager.ActionInfo().also {
                    it.fileDownload = file
                    it.path = ""
                    it.from = FromBean(commit.activity.getString(R.string.share_from_outside)).toJson()
                    it.groupKey = FeatureSupportControl.getFileSelectKey()
                    // filename keeps the original name even when getSuitableFile picked a
                    // different file.
                    it.filename = fileNameOri
                    DownLoadManager.ActionInfo.ActionExtBean()
                            .also { actionExtBean: DownLoadManager.ActionInfo.ActionExtBean ->
                                actionExtBean.fileId = it.fileDownload.absolutePath
                                actionExtBean.origin = it.fileDownload.absolutePath
                                actionExtBean.lastModified = System.currentTimeMillis().toString()
                            }.run { this }
                            .let { extData -> it.extData = extData }
                            .run {
                                DownloadedFileInfoManager.addASaveRecord(it)
                            }
                }
            }

        }
    }

    private fun isInFolder(folder: File, file: File): Boolean {
        val base = folder.canonicalFile.path
        val target = file.canonicalFile.path
        // The trailing separator stops a sibling such as download2 from matching download; the
        // folder path itself also fails the check.
        return target.startsWith(if (base.endsWith(File.separator)) base else base + File.separator)
    }
}

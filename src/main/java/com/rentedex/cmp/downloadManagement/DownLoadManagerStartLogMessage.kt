/*
 * Lazily builds the log text for a starting download from the status's remote path and target
 * file.
 */
package com.rentedex.cmp.downloadManagement

/*
 * description: File download process message
 */
internal class DownLoadManagerStartLogMessage(private val status: DownLoadManager.Status) : () -> String {
    override fun invoke(): String {
        return "下载 " + status.actionInfo.path + " 到 " + status.actionInfo.fileDownload.absolutePath
    }

}

/*
 * Supplies a fixed log line for when the source file is absent.
 */
package com.rentedex.cmp.downloadManagement

internal object DownloadedFileInfoManagerMissingSourceFileLogMessage : () -> String {
    override fun invoke() = "source file not exixt"
}

/*
 * Supplies a fixed log line for when the encrypted file is absent.
 */
package com.rentedex.cmp.downloadManagement

internal object DownloadedFileInfoManagerMissingEncryptedFileLogMessage : () -> String {
    override fun invoke() = "encrypt file not exist"
}

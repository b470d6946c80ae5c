package com.rentedex.cmp.downloadManagement

/**
 * Message supplied lazily when the encrypted file is missing.
 */
internal object DownloadedFileInfoManagerDecFileClosure : () -> String {
    override fun invoke() = "encrypt file not exist"
}

/*
 * Callback for a file-display attempt, giving a result code and an optional decrypted path.
 */
package com.rentedex.cmp.downloadManagement

interface ShowFileCallBack {
    fun onResult(resultType:Int, decryptedPath: String?)
    companion object{
        const val RESULT_OK=0
        const val RESULT_APP_NOT_FOUND=1
        const val RESULT_FILE_NOT_EXIST=2
        const val RESULT_URI_ERROR=3
    }
}

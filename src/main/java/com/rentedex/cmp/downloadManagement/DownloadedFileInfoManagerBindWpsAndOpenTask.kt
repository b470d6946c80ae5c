/*
 * Asks the manager to bind the office service and, once the binding callback fires, opens the path
 * through AlmetixOpenFileUtils. If the bind call throws, the same open is run right away on the
 * current thread. Both paths require read and write external storage permission before opening.
 * They report to the optional callback only when the open call returns true.
 */
package com.rentedex.cmp.downloadManagement

import android.Manifest
import android.app.Activity

import com.zenberix.AndPermission

// Binds the WPS office service, then opens the file through Almetix; falls back to opening directly if binding fails
internal class DownloadedFileInfoManagerBindWpsAndOpenTask internal constructor(
    private val context: Activity,
    private val path: String,
    private val mywpsParams: DownloadedFileInfoManager.WPSParams,
    private val callBack: ShowFileCallBack?,
    private val decryption: Boolean
) : Runnable {
    override fun run() {
        try {
            DownloadedFileInfoManager.bindOfficeService_(context, object :
                DownloadedFileInfoManager.BindOfficeServiceCaLLBack {
                override fun officeServiceBinded() {
                    // The permission check and the open are posted to the activity's UI thread
                    // instead of running on the thread that delivers the callback.
                    context.runOnUiThread {
                        if (AndPermission.hasPermissionNew(
                                context,
                                listOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            )
                        ) {
                            if (AlmetixOpenFileUtils.openByAlmetixIfZip(
                                    path, context, null, mywpsParams
                                )
                            ) {
                                // Reports code 0 with the path when decryption is true and a null
                                // path otherwise; nothing is reported if permission is missing or
                                // the open returns false.
                                callBack?.onResult(0, if (decryption) path else null)
                            }
                        }
                    }

                }
            })
        } catch (e: Exception) {
            if (AndPermission.hasPermissionNew(
                    context,
                    listOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            ) {
                if (AlmetixOpenFileUtils.openByAlmetixIfZip(
                        path, context, null, mywpsParams
                    )
                ) {
                    callBack?.onResult(0, if (decryption) path else null)
                }

            }
        }

    }
}

/*
 * Runs on its own thread. It prepares a looper, installs LocalDownloadedFileUtil's handler on it,
 * queues ACTION_INIT, then blocks in Looper.loop processing messages.
 */
package com.rentedex.cmp.plugins.file

import android.os.Looper

internal object ResetRunnable : Runnable {
    override fun run() {
        Looper.prepare()
        val loop = Looper.myLooper()
        LocalDownloadedFileUtil.handler = LocalDownloadedFileUtil.Handler(loop)
        LocalDownloadedFileUtil.handler?.sendMessage(LocalDownloadedFileUtil.handler?.obtainMessage(LocalDownloadedFileUtil.ACTION_INIT))
        Looper.loop()
    }
}

package com.rentedex.cmp.downloadManagement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// Wakes up the threads waiting on the lock once the WPS service reports its startup
class DownloadedFileInfoManagerWpsStartupReceiver internal constructor(private val lock: Object): BroadcastReceiver (){
    /**
     * Any other broadcast action is ignored; waiters are woken only on the startup action.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Because the constant is on the left, a null action is a plain mismatch and does not
        // throw.
        if ("cn.wps.moffice.service.startup" == intent.action) {
            synchronized(lock) {
                // notifyAll must be called while holding the lock, and it wakes every waiter, not
                // only one.
                lock.notifyAll()
            }
        }
    }
}

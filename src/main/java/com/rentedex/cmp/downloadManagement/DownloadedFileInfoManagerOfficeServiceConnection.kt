/*
 * Bridges the Android service binding to the shared OfficeService reference. On connect it stores
 * the binder wrapped as OfficeService and asks it to open its app, logging a RemoteException
 * instead of failing. It then notifies the callback, which therefore fires even when openApp
 * threw. On disconnect the reference is cleared, so readers see null until the next connect.
 */
package com.rentedex.cmp.downloadManagement

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import cn.wps.moffice.service.OfficeService

import com.rentedex.cmp.common.utils.LogUtils

import java.util.concurrent.atomic.AtomicReference

class DownloadedFileInfoManagerOfficeServiceConnection internal constructor(private val officeServiceRef: AtomicReference<OfficeService?>, private val callback: DownloadedFileInfoManager.BindOfficeServiceCaLLBack): ServiceConnection{
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        officeServiceRef.set(OfficeService.Stub.asInterface(service))
        try {
            officeServiceRef.get()?.apps?.openApp()

        } catch (e: RemoteException) {
            LogUtils.e(e)
        }

        LogUtils.d("office service connected")

        callback.officeServiceBinded()
    }

    override fun onServiceDisconnected(name: ComponentName) {
        officeServiceRef.set(null)
    }
}

/*
 * Watches online-status changes and acts only while an update download is running and the reported
 * network type is "none"; a null netinfo never matches, so it is ignored.
 */
package com.rentedex.cmp.manager.updateapp

import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver

/**
 * monitor网络变化，处理下载
 */
object OnlineStatusChangeListener : M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener {
    override fun OnM3AppOnlineStatusChange(netinfo: CMPNetinfo?) {
        //下载正在进行中且网络断开时，通知主线程处理
        if (CMPCheckUpdate.isDownloading() && "none" == netinfo?.networkType) {
            // dispatchMessage hands message 1 straight to the handler on the calling thread rather
            // than queuing it.
            CMPCheckUpdate.mainHandler.dispatchMessage(CMPCheckUpdate.mainHandler.obtainMessage(1));
        }
    }
}

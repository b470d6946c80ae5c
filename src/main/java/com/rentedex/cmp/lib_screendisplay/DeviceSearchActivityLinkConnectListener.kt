/*
 * Handles connection callbacks for one cast target. On connect, it builds a LelinkPlayerInfo for
 * the chosen device and passes it to the shared player held in DeviceSearchActivity's static
 * reference, then starts it. On disconnect, it removes the floating icon once the player has no
 * connected services left, and then refreshes the device list.
 */
package com.rentedex.cmp.lib_screendisplay

import android.content.Context
import android.view.WindowManager

import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.rentedex.cmp.common.utils.LogUtils

class DeviceSearchActivityLinkConnectListener(private val activity: DeviceSearchActivity, private val linkInfo: LelinkServiceInfo) : IConnectListener {

    override fun onConnect(serviceInfo: LelinkServiceInfo, code: Int) { //建立连接成功
        LogUtils.d("huoshuai", "onConnect")
        // Player setup is posted to the UI thread. If the player reference is null or has been
        // cleared, setDataSource and start are skipped.
        activity.runOnUiThread {
            val lelinkPlayerInfo = LelinkPlayerInfo()
            lelinkPlayerInfo.type = 2
            lelinkPlayerInfo.activity = activity
            lelinkPlayerInfo.setOption(65542, null)
            lelinkPlayerInfo.lelinkServiceInfo = linkInfo
            lelinkPlayerInfo.isMirrorAudioEnable = false
            lelinkPlayerInfo.resolutionLevel = 1
            lelinkPlayerInfo.bitRateLevel = 4
            DeviceSearchActivity.player?.get()?.setDataSource(lelinkPlayerInfo)
            DeviceSearchActivity.player?.get()?.start()
        }
    }

    override fun onDisconnect(serviceInfo: LelinkServiceInfo, type: Int, extra: Int) {
        LogUtils.d("huoshuai", "onDisconnect")
        // The icon stays while any device is still connected, and a null player also leaves it in
        // place because the comparison with true fails.
        if (DeviceSearchActivity.player?.get()?.getConnectLelinkServiceInfos()?.isEmpty() == true) {
            DeviceSearchActivity.floatIcon?.get()?.let {
                try {
                    (activity.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
                } catch (e: Exception) {
                }
            }
        }
        activity.recycler.adapter?.notifyDataSetChanged()
    }
}

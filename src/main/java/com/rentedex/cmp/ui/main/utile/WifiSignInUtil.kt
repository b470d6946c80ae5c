/*
 * Offers a Wi-Fi sign-in prompt when the device joins an access point configured on the server.
 * checkNotify fetches the fast punch setting and collects its MAC list and fixed time. Where
 * needed, it obtains location permission, then hands off to doCheckNotify. That method shows a
 * WifiSignDialog at once if the current BSSID is listed, and registers a network-status listener
 * that can show it later. A local key, split by server, user and sign type, holds the day the
 * dialog was last dismissed, so no new dialog is created for that type again that day.
 */
package com.rentedex.cmp.ui.main.utile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import com.zenberix.AndPermission
import com.zenberix.PermissionListener
import com.zenberix.RationaleListener
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.doOnDestroyed
import com.rentedex.cmp.common.extentions.formatDate
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.HeaderUtile
import com.rentedex.cmp.lib_http.utile.M3UrlUtile
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager
import com.rentedex.cmp.m3_base.manager.ConnectionManager
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.ui.WifiSignDialog
import org.json.JSONObject

object WifiSignInUtil {
    const val SIGN_TYPE_ON_WORK = 0

    const val SIGN_TYPE_OFF_WORK = 1

    /**
     * Holds the listener from the latest doCheckNotify call, so the next call can unregister it
     * first and repeated calls do not stack listeners.
     */
    private var activeListener: M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener? = null

    @JvmStatic
    fun checkNotify(activity: Activity, signType: Int) {
        // Returns before any request unless ServerInfoManager.versionCompare accepts V_7_1.
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
            return
        }
        val url = M3UrlUtile.getRequestV5Path("/rest/m3/common/fastPunchSetting")
        // The timeout is given in milliseconds: 30 * 1000 = 30000.
        OkHttpRequestUtil.getAsync(
            "", url, (30 * 1000).toLong(), HeaderUtile.getDefHander(),
            object : CMPStringHttpResponseHandler() {
                override fun onSuccess(s: String) {
                    val bssids = arrayListOf<String>()
                    val signTime: String
                    try {
                        // Expects data.fastPunchSet with isShow, fixTime and a wifiSetting array
                        // of objects holding mac. A missing object comes back null from
                        // optJSONObject, and the next call on it throws; the catch below then ends
                        // the handler.
                        val jsonObject = JSONObject(s).optJSONObject("data")
                        val fastPunchSet = jsonObject.optJSONObject("fastPunchSet")
                        // An absent or false isShow means the feature is off for this user, so
                        // nothing is shown.
                        if (!fastPunchSet.optBoolean("isShow")) {
                            return
                        }
                        signTime = fastPunchSet.optString("fixTime")
                        val wifiSetting = fastPunchSet.optJSONArray("wifiSetting")
                        for (i in 0 until wifiSetting.length()) {
                            // An entry that is not a JSONObject throws ClassCastException, and the
                            // whole setting is dropped by the catch.
                            bssids.add((wifiSetting.get(i) as JSONObject).optString("mac"))
                        }
                    } catch (e: Exception) {
                        return
                    }
                    // No configured MACs means there is nothing to match against.
                    if (bssids.isEmpty()) return
                    // Reading the Wi-Fi BSSID needs location permission from Android 9 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Requests fine location on Android 10 and later and coarse location on
                        // Android 9. The rationale is resumed without asking, and request code
                        // 14132 is checked again in onSucceed.
                        AndPermission.with(activity)
                            .requestCode(14132)
                            .permission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.ACCESS_COARSE_LOCATION)
                            .rationale(RationaleListener { _, rationale -> rationale.resume() })
                            .callback(object : PermissionListener {
                                override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                                    if (requestCode == 14132) {
                                        doCheckNotify(activity, bssids, signType, signTime)
                                    }
                                }

                                // On denial only a settings dialog is shown; doCheckNotify is not
                                // called, so no listener is registered.
                                override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                                    AndPermission.defaultSettingDialog(activity)
                                        .setContent("${activity.getString(R.string.location_permission)} ${activity.getString(R.string.permission_message_permission_failed_location)}")
                                        .show()
                                }
                            }).start()
                    } else {
                        doCheckNotify(activity, bssids, signType, signTime)
                    }
                }

                // Request errors are ignored, and no prompt appears.
                override fun onError(error: JSONObject) {
                }
            })
    }

    fun doCheckNotify(activity: Activity, bssids: ArrayList<String>, signType: Int, signTime: String) {
        // A finishing or destroyed activity cannot host the dialog, and its destroy hook would
        // never run to remove the listener.
        if (activity.isFinishing || activity.isDestroyed) return
        // Shared by the initial check and the listener closure, so a dialog created by either one
        // is reused by later network events.
        var wifiSignDialog: WifiSignDialog? = null
        var stateChangeListener = object : M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener {
            override fun OnM3AppOnlineStatusChange(cmpNetinfo: CMPNetinfo?) {
                if (cmpNetinfo == null) return
                logD("WifiSignInUtil") { cmpNetinfo.toJson() }
                val connectionInfo = getCurrentWifi(activity)
                if (cmpNetinfo.getNetworkType() == "wifi") {
                    val contain = bssids.any {
                        // If connectionInfo is null, its bssid is null and never equals a listed
                        // string, so there is no match.
                        it == connectionInfo?.bssid
                    }
                    if (contain) {
                        // showWifiDialog returns null when today is already recorded, so each
                        // later matching event tries again and creates nothing.
                        if (wifiSignDialog == null) {
                            wifiSignDialog = showWifiDialog(activity, signType, signTime, bssids, this)
                        } else if (wifiSignDialog?.isShowing == false) {
                            wifiSignDialog?.show()
                        }
                    }
                    // Refreshes the label on every Wi-Fi event, even when the current network is
                    // not listed.
                    wifiSignDialog?.setWifiName(connectionInfo?.ssid ?: "")
                } else {
                    // Leaving Wi-Fi clears the shown network name.
                    wifiSignDialog?.setWifiName("")
                }
            }
        }
        // Initial check for the network the device is on right now, before any status change
        // arrives.
        getCurrentWifi(activity)?.let { currentWiFi ->
            val cmpNetinfo = ConnectionManager.getCmpNetinfo()
            if (cmpNetinfo.getNetworkType() == "wifi") {
                val contain = bssids.any {
                    it == currentWiFi.bssid
                }
                if (contain) {
                    // Passes the listener so that dismissing this dialog can unregister it.
                    wifiSignDialog = showWifiDialog(activity, signType, signTime, bssids, stateChangeListener)
                    wifiSignDialog?.setWifiName(currentWiFi.ssid)
                }
            }
        }
        // Registered even when no dialog was shown, so joining a listed network later still
        // triggers it; it is removed from the dialog's dismiss handler, by a later call, or when
        // the activity is destroyed.
        activeListener?.let { M3AppOnlineStatusObserver.removeOnM3AppOnlineStatusChangeListener(it) }
        activeListener = stateChangeListener
        M3AppOnlineStatusObserver.addOnM3AppOnlineStatusChangeListener(stateChangeListener)
        activity.doOnDestroyed {
            M3AppOnlineStatusObserver.removeOnM3AppOnlineStatusChangeListener(stateChangeListener)
            // The identity check keeps a newer call's listener in activeListener when an older
            // activity is destroyed.
            if (activeListener === stateChangeListener) activeListener = null
        }
    }

    private fun showWifiDialog(
        activity: Activity,
        signType: Int,
        signTime: String,
        bssids: ArrayList<String>,
        listener: M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener
    ): WifiSignDialog? {
        // The day as a yyyy-MM-dd string, compared by plain string equality with the stored value.
        val today = System.currentTimeMillis().formatDate("yyyy-MM-dd")
        if (!isTodaySignedIn(today, signType)) {
            val wifiSignDialog =
                WifiSignDialog(
                    activity, signType, signTime, bssids
                )
            // Any dismissal, however it happens, records today as signed in for this sign type.
            wifiSignDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    setTodaySignedIn(today, signType)
                    // Reads the key back and unregisters the listener only if the save is visible,
                    // so network events stop reopening the prompt.
                    if (isTodaySignedIn(today, signType)) {
                        M3AppOnlineStatusObserver.removeOnM3AppOnlineStatusChangeListener(listener)
                    }
                }
            })
            wifiSignDialog.show(9996, false, true)
            return wifiSignDialog
        }
        // Null means today is already recorded, and callers treat it as no dialog.
        return null
    }

    fun getCurrentWifi(activity: Activity): WifiInfo? {
        val wifiManager =
            activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        logD("WifiSignInUtil") { wifiManager.connectionInfo.toString() }
        // A fresh connectionInfo is read again after logging, so the logged and returned objects
        // are separate reads.
        return wifiManager.connectionInfo
    }

    fun setTodaySignedIn(today: String, signType: Int) {
        // Key format is serverID_userID_signType_wifi_sign_in, so on-work (0) and off-work (1) are
        // tracked separately per user and server.
        LocalDataUtile.saveDataForKey(
            "${ServerInfoManager.getServerInfo().serverID}_${CMPUserInfoManager.getUserInfo().userID}_${signType}_wifi_sign_in",
            today, true, true, true
        )
    }

    private fun isTodaySignedIn(today: String, signType: Int): Boolean {
        // Returns true only if the stored value equals today's string; a missing key or an earlier
        // day gives false.
        return LocalDataUtile.getDataForKey(
            "${ServerInfoManager.getServerInfo().serverID}_${CMPUserInfoManager.getUserInfo().userID}_${signType}_wifi_sign_in",
            true, true
        ) == today
    }

}

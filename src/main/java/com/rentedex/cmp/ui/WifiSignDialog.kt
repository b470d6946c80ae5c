/*
 * Shows a top-anchored attendance dialog for punching in over Wi-Fi, with today's date, a clock
 * updated by a repeating main-thread task, the scheduled sign time and the network name. The sign
 * button first checks that the connected access point's BSSID is in the allowed list. It then
 * posts the fixed time, SSID, BSSID and device id to the server's fastPunchCard endpoint. A reply
 * that parses as a JSON object plays the progress bar's finish animation and dismisses the dialog
 * when it ends; any other outcome shows a toast and resets the bar. Callers set the Wi-Fi name
 * after construction, and show() refuses to open once the owner activity is destroyed.
 */
package com.rentedex.cmp.ui

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.formatDate
import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.extentions.toJson
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.utils.DeviceUtils
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialog
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.ui.main.utile.WifiSignInUtil
import com.rentedex.cmp.view.TickProgressBar
import org.json.JSONObject
import java.util.Locale

class WifiSignDialog(
    val activity: Activity,
    signType: Int,
    signTime: String,
    private val bssids: ArrayList<String>
) : OrderedDialog(activity, R.style.style_wifi_dialog) {
    /**
     * Assigned in init, so show() and the request callbacks can use it without a null check.
     */
    lateinit var signProgress: TickProgressBar
    private lateinit var wifiNameTv: TextView

    init {
        ownerActivity = activity
        window!!.apply {
            decorView.setPadding(13.dpToPx(), 20.dpToPx(), 13.dpToPx(), 0)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.TOP)
        }
        setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(context).inflate(R.layout.wifi_sign_dialog, null)
        val date = view.findViewById<TextView>(R.id.date)
        view.findViewById<ImageView>(R.id.round).apply {
            setColorFilter(context.resources.getColor(R.color.theme_bgc))
        }
        // Only an English default language gets the English pattern; every other language falls
        // back to the Chinese year-month-day pattern.
        if (Locale.getDefault().language == Locale.ENGLISH.language) {
            date.text = System.currentTimeMillis().formatDate("d MMM yyyy", Locale.ENGLISH)
        } else {
            date.text = System.currentTimeMillis().formatDate("yyyy年MM月dd日", Locale.CHINA)
        }
        val time = view.findViewById<TextView>(R.id.time)
        // Refresh the clock until the activity is gone or the dialog is hidden
        intervalUntilSuccessOnMain(5000, true) {
            time.text = System.currentTimeMillis().formatDate("HH:mm")
            // The lambda's result is the stop condition: true ends the refresh.
            activity.isDestroyed || !isShowing
        }

        view.findViewById<TextView>(R.id.sign_time).apply {
            // A signType of 0 prefixes the on-work label; any other value shows signTime alone.
            text = if (signType == 0) {
                "${context.getString(R.string.wifi_sign_in_on_work)} $signTime"
            } else {
                signTime
            }
        }
        view.findViewById<View>(R.id.close).throttleFirstClick {
            safetyDismiss()
        }
        signProgress = view.findViewById<TickProgressBar>(R.id.signBtnProgress)
        view.findViewById<View>(R.id.signBtn).throttleFirstClick {
            // The BSSID check runs before the progress bar appears, so a wrong network only
            // produces a toast.
            if (!isCurWifiRight()) {
                R.string.wifi_sign_connect_error.toast()
                return@throttleFirstClick
            }
            val dialogActivity = activity
            signProgress.visibility = View.VISIBLE
            val currentWifi = WifiSignInUtil.getCurrentWifi(dialogActivity)
            val map = HashMap<String, String>()
            map["fixTime"] = signTime
            // If no Wi-Fi is reported, SSID and BSSID are sent as empty strings.
            map["ssid"] = fixSSID(currentWifi?.ssid ?: "")
            map["mac"] = currentWifi?.bssid ?: ""
            map["deviceId"] = DeviceUtils.getUuid(dialogActivity)
            val serverInfo = ServerInfoManager.getServerInfo()
            OkHttpRequestUtil.postAsync(
                "${serverInfo.serverurlForRentedex}/rest/attendance/fastPunchCard",
                map.toJson(), 30000,
                object : CMPStringHttpResponseHandler() {
                    override fun onSuccess(result: String) {
                        try {
                            // The parse only validates the reply; its fields are not read, so any
                            // JSON object counts as success.
                            JSONObject(result)
                        } catch (e: Exception) {
                            // Routing a bad reply through onError reuses the same toast-and-reset
                            // path as a transport error.
                            onError(
                                JSONObject()
                                    .put("message", activity.getString(R.string.get_server_data_error))
                            )
                            return
                        }
                        // The listener is set before finish() so dismissal waits for the end of
                        // the tick animation.
                        signProgress.setHockEndListener(object : TickProgressBar.HockEndListener {
                            override fun onEnd() {
                                safetyDismiss()
                            }
                        })
                        signProgress.finish()
                    }

                    override fun onError(error: JSONObject?) {
                        error?.optString("message").toast()
                        // Resetting the bar lets the user tap again after a failure.
                        signProgress.reset()
                    }
                })
        }
        wifiNameTv = view.findViewById(R.id.wifi_name)

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addContentView(view, ViewGroup.LayoutParams(-1, -2))
    }

    /**
     * 判断当前wifi是否正确
     */
    internal fun isCurWifiRight(): Boolean {
        val currentWifi = WifiSignInUtil.getCurrentWifi(activity)
        currentWifi ?: return false
        // An empty allowed list rejects every network; otherwise the BSSID must match one entry
        // exactly, case included.
        if (bssids.isEmpty()) return false
        return bssids.any { it == currentWifi.bssid }
    }

    fun setWifiName(name: String) {
        wifiNameTv.text = fixSSID(name)
    }

    /**
     * Removes at most one leading and one trailing quote: "\"Office\"" becomes Office, and a lone
     * quote becomes an empty string.
     */
    fun fixSSID(ssid: String): String {
        var s = ssid
        if (s.startsWith("\"")) {
            s = s.substring(1)
        }
        if (s.endsWith("\"")) {
            s = s.substring(0, s.length - 1)
        }
        return s
    }

    override fun show() {
        // Hiding the bar on each show makes a reopened dialog start without a stale progress
        // state.
        signProgress.visibility = View.GONE
        val ownerActivity = this.ownerActivity
        if (ownerActivity == null || ownerActivity.isDestroyed)
            return
        super.show()
    }
}

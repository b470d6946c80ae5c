/*
 * Reopens the device search screen from the floating icon, choosing the pad or phone activity by
 * layout, then removes the icon and clears its shared reference. One second later it checks the
 * top activity. Either screen passes the check, since the pad one subclasses DeviceSearchActivity.
 * If neither came to the front, which happens when launching from the background is blocked, it
 * shows a long toast.
 */
package com.rentedex.cmp.lib_screendisplay

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.rentedex.cmp.common.extentions.getTopActivity
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.common.extentions.AndroidUtil
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl

class DeviceSearchActivityOpenSearchListener(
    private val windowManager: WindowManager,
    private val floatView: View,
    private val activity: DeviceSearchActivity
) : ((View) -> Unit) {

    override fun invoke(view: View) {

        activity.startActivity(
            Intent(
                activity,
                if (FeatureSupportControl.isPadLayout(activity)) {
                    DeviceSearchPadActivity::class.java
                } else {
                    DeviceSearchActivity::class.java
                }
            )
        )

        try {
            windowManager.removeView(floatView)
        } catch (e: Exception) {
        }
        DeviceSearchActivity.floatIcon = null
        //过滤掉因为不在前台的原因跳转失败
        AndroidUtil.delayThenRunOnUiThread(1000L, null, object : AndroidUtil.EventCallback {
            override fun onEvent() {
                (getTopActivity() as? DeviceSearchActivity) ?: toast(
                    activity.getString(R.string.wireless_screendisplay_cannot_launch_from_background),
                    Toast.LENGTH_LONG
                )
            }

        })
    }
}

/*
 * Pad version of the device search screen. It reuses DeviceSearchActivity's logic but uses a pad
 * layout, restyles the title as a white rounded card with no back button or divider, and turns
 * translucent on each start. initTitle registers a network listener that browses again whenever
 * Wi-Fi is present. It also wires the confirm and cancel buttons, and both of them call onBack.
 * The listener is kept so that onDestroy can unregister it.
 */
package com.rentedex.cmp.lib_screendisplay

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_swipeclose.LimitedSlidingPaneLayout
import com.rentedex.cmp.lib_swipeclose.WindowIsTranslucentSetUtil
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.manager.ConnectionManager
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver

/*
* pad无线投屏设备搜索页面
* */
@SuppressLint("Registered")
class DeviceSearchPadActivity  : DeviceSearchActivity() {

    private var onlineStatusListener: M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener? = null

    override fun getLayout(): Int {
        return R.layout.activity_pad_search_list
    }

    override fun initTitle() {
        // Assumes the root of the layout is a RelativeLayout whose first child is the
        // TitledLinearLayout. Any other structure throws a ClassCastException.
        titledLL = ((((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as RelativeLayout).getChildAt(0) as TitledLinearLayout))
        titledLL.titleTv.text = getString(R.string.wireless_screendisplay)
        titledLL.backLL.visibility = View.GONE
        titledLL.divider.visibility = View.GONE
        titledLL.titleBar.setBackgroundColor(resources.getColor(R.color.white_bg))
        titledLL.background = resources.getDrawable(R.drawable.round6_white_bg).apply {
            setColorFilter(resources.getColor(R.color.white_bg), PorterDuff.Mode.SRC_ATOP)
        }
        val listener = M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener {
            if (getCurrentWifi(this) != null) {
                //每次连接网络就要搜索一下
                manager.browse(1)
            }
        }
        //做一个网络的监听，如果网络断开、刷新、其它处理
        M3AppOnlineStatusObserver.addOnM3AppOnlineStatusChangeListener(
            listener
        )
        onlineStatusListener = listener
        // Called once right away, so a search starts immediately when Wi-Fi is already connected.
        listener.OnM3AppOnlineStatusChange(ConnectionManager.getCmpNetinfo())

        val positiveView = findViewById<TextView>(R.id.positive)
        positiveView.setTextColor(resources.getColor(R.color.theme_bgc))
        positiveView.isEnabled = false
        positiveView.alpha = 0.6f
        positiveView.throttleFirstClick {
            onBack()
        }
        // Runs on every connection change. Confirm is enabled and fully opaque when any connected
        // entry has the play state "start", and disabled at 0.6 alpha otherwise.
        addOnConnectChangeListener {
            positiveView.isEnabled = connects.any {
                it.isConnect && plays[it] == "start"
            }
            positiveView.alpha = if (positiveView.isEnabled) 1.0f else 0.6f
        }
        findViewById<TextView>(R.id.negative).throttleFirstClick {
            onBack()
        }

    }

    override fun onStart() {
        super.onStart()
        WindowIsTranslucentSetUtil.convertActivityToTranslucent(this, null)
    }

    override fun onDestroy() {
        onlineStatusListener?.let {
            M3AppOnlineStatusObserver.removeOnM3AppOnlineStatusChangeListener(it)
        }
        onlineStatusListener = null
        super.onDestroy()
    }

    override fun getSearchColor(): Int {
        return Color.WHITE
    }

    /**
     * This override and showSessionInvalidAlert below have empty bodies, so on this screen the
     * callback is ignored and no session-invalid alert appears.
     */
    override fun setLimitedCallBack(callBack: LimitedSlidingPaneLayout.LimitedCallBack?) {

    }

    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity?) {

    }

}

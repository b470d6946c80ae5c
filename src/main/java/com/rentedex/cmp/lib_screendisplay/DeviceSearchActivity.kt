package com.rentedex.cmp.lib_screendisplay

import android.content.Context
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayer
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.utils.SharedPreferencesUtils
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

/*
* 无线投屏设备搜索页面: lists the casting receivers found on the current Wi-Fi, connects to the one
* tapped and mirrors the screen to it; leaving while casting puts a floating icon on screen that
* brings this page back.
* */
open class DeviceSearchActivity : CMPBaseActivity() {

    companion object {
        /** The player outlives the page, so a cast goes on after the page is closed. */
        @JvmStatic
        var player: WeakReference<LelinkPlayer>? = null

        /** The floating icon shown while casting with the page closed. */
        @JvmStatic
        var floatIcon: WeakReference<View>? = null

        /**
         * A strong reference that keeps the player alive. player holds it only weakly, so without
         * this reference it could be cleared during a cast.
         */
        private var playerHolder: LelinkPlayer? = null
    }

    lateinit var titledLL: TitledLinearLayout
    lateinit var recycler: RecyclerView
    lateinit var manager: LelinkServiceManager
    private var searchState: TextView? = null

    /** The receivers found, in the order they were reported. */
    val connects = ArrayList<LelinkServiceInfo>()

    /** Play state of each receiver: "start" while casting to it, "stop" after. */
    val plays = HashMap<LelinkServiceInfo, String>()

    /**
     * Shared with each row's start listener. Taps count only after onCreate sets this to true.
     */
    private val hasLeLink = AtomicReference<Boolean?>(null)
    private val connectChangeListeners = ArrayList<() -> Unit>()

    /**
     * Open so a subclass can supply another layout. The layout must contain the recycler and
     * title_l_l views; search_state may be absent because it is only used through safe calls.
     */
    open fun getLayout(): Int {
        return R.layout.activity_search_list
    }

    open fun getSearchColor(): Int {
        return resources.getColor(R.color.main_fc)
    }

    override fun getScreenShotPageTitle(): String {
        return titledLL.titleTv.text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        recycler = findViewById(R.id.recycler)
        searchState = findViewById(R.id.search_state)
        searchState?.setTextColor(getSearchColor())
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = Adapter()

        manager = LelinkServiceManager.getInstance(applicationContext)
        manager.setOnBrowseListener(IBrowseListener { resultCode, list ->
            runOnUiThread {
                if (resultCode == IBrowseListener.BROWSE_SUCCESS) {
                    // Receivers already known keep their connection and play state.
                    list.filter { found -> connects.none { it.uid == found.uid } }.forEach { connects.add(it) }
                    searchState?.text = getString(R.string.wireless_screendisplay_searching)
                } else if (resultCode == IBrowseListener.BROWSE_STOP && connects.isEmpty()) {
                    searchState?.text = getString(R.string.wireless_screendisplay_none_found)
                }
                notifyConnectChange()
            }
        })
        // Reuses the held player, so a cast from an earlier page keeps its state. A player is
        // built only when the page first opens.
        val current = playerHolder ?: LelinkPlayer(applicationContext).also { playerHolder = it }
        current.setPlayerListener(object : ILelinkPlayerListener {
            override fun onStart() {
                runOnUiThread {
                    current.getConnectLelinkServiceInfos().forEach { plays[it] = "start" }
                    notifyConnectChange()
                }
            }

            override fun onStop() {
                runOnUiThread {
                    // Every known receiver is marked stopped, because the callback does not say
                    // which one stopped.
                    plays.keys.toList().forEach { plays[it] = "stop" }
                    notifyConnectChange()
                }
            }

            override fun onError(what: Int, extra: Int) {
                onStop()
            }
        })
        player = WeakReference(current)
        // Receivers still connected from an earlier page are listed before browsing finds them.
        current.getConnectLelinkServiceInfos().forEach {
            if (connects.none { known -> known.uid == it.uid }) connects.add(it)
        }
        hasLeLink.set(true)

        initTitle()
        // Browsing starts only on Wi-Fi. Without it, only receivers that are still connected are
        // listed.
        if (getCurrentWifi(this) != null) {
            searchState?.text = getString(R.string.wireless_screendisplay_searching)
            manager.browse(1)
        } else {
            searchState?.text = getString(R.string.wireless_screendisplay_no_wifi)
        }
        // Back on the page, the floating icon is no longer needed.
        floatIcon?.get()?.let {
            try {
                (applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
            } catch (e: Exception) {
            }
        }
        // Cleared even when removeView failed, so openFloatWindow can add a new icon later.
        floatIcon = null
    }

    open fun initTitle() {
        titledLL = findViewById(R.id.title_l_l)
        titledLL.titleTv.text = getString(R.string.wireless_screendisplay)
        titledLL.backLL.throttleFirstClick {
            onBack()
        }
    }

    override fun onBackPressed() {
        onBack()
    }

    /** Leaves the page; while a cast goes on, the floating icon stays to come back. */
    fun onBack() {
        if (connects.any { it.isConnect }) {
            openFloatWindow()
        }
        // A stopBrowse failure is ignored, so the page always finishes.
        try {
            manager.stopBrowse()
        } catch (e: Exception) {
        }
        finish()
    }

    fun addOnConnectChangeListener(listener: () -> Unit) {
        connectChangeListeners.add(listener)
    }

    private fun notifyConnectChange() {
        recycler.adapter?.notifyDataSetChanged()
        // Touches the adapter, so it must run on the UI thread; every caller shown here runs it
        // there.
        connectChangeListeners.forEach { it() }
    }

    /** The Wi-Fi the phone is on, or null without one. */
    fun getCurrentWifi(context: Context): WifiInfo? {
        // Only a connected Wi-Fi network counts. Mobile data or a disconnected network returns
        // null.
        val connectivity = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val network = connectivity.activeNetworkInfo
        @Suppress("DEPRECATION")
        if (network == null || !network.isConnected || network.type != ConnectivityManager.TYPE_WIFI) {
            return null
        }
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        return wifi.connectionInfo
    }

    fun tryStartLink(linkInfo: LelinkServiceInfo) {
        val current = player?.get() ?: return
        current.setConnectListener(DeviceSearchActivityLinkConnectListener(this, linkInfo))
        current.connect(linkInfo)
    }

    fun stopLink(linkInfo: LelinkServiceInfo) {
        // The player is stopped before the receiver is disconnected. The receiver is then dropped
        // from plays, so its row shows no play state.
        val current = player?.get() ?: return
        current.stop()
        current.disConnect(linkInfo)
        linkInfo.isConnect = false
        plays.remove(linkInfo)
        notifyConnectChange()
    }

    private fun openFloatWindow() {
        // Only one icon exists at a time; calling this while the icon is showing does nothing.
        if (floatIcon?.get() != null) {
            return
        }
        // From M on, the overlay needs the draw-over-apps permission. Without it, no icon is shown
        // and the permission is not requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return
        }
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val floatView = ImageView(applicationContext)
        floatView.setImageResource(R.drawable.screendisplay_float_icon)
        val iconWidth = dpToPx(48f)
        val padding = dpToPx(10f)
        val screenWidth = resources.displayMetrics.widthPixels
        val position = SharedPreferencesUtils(baseContext, "floatPosition")
        val param = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is required from O on; older versions use TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.RGBA_8888
            // The icon is not focusable, so keys and input still go to the app underneath.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            gravity = Gravity.START or Gravity.TOP
            width = iconWidth
            height = iconWidth
            // The defaults put the icon on the right edge, halfway down. For example, width 1080,
            // icon 100 and padding 20 give x 960.
            x = position.getIntValue("x", screenWidth - padding - iconWidth)
            y = position.getIntValue("y", resources.displayMetrics.heightPixels / 2)
        }
        val click = DeviceSearchActivityOpenSearchListener(windowManager, floatView, this)
        floatView.setOnClickListener { click(it) }
        // The drag listener consumes every touch and calls performClick on a tap, which reaches
        // the click listener above.
        floatView.setOnTouchListener(
            DeviceSearchActivityFloatIconDragListener(param, windowManager, floatView, screenWidth, padding, iconWidth, this)
        )
        windowManager.addView(floatView, param)
        floatIcon = WeakReference(floatView)
    }

    private inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.device_name)
        val state: TextView = view.findViewById(R.id.device_state)
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_screendisplay_device, parent, false))
        }

        override fun getItemCount(): Int = connects.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val linkInfo = connects[position]
            holder.name.text = linkInfo.name
            // An unconnected row sets empty text, so a recycled holder does not keep an old
            // "connected" state.
            holder.state.text = if (linkInfo.isConnect) getString(R.string.wireless_screendisplay_connected) else ""
            // A connected receiver asks before the cast is stopped; any other one is connected to.
            val action: (View) -> Unit = if (linkInfo.isConnect) {
                DeviceSearchActivityConfirmStopLinkListener(this@DeviceSearchActivity, linkInfo)
            } else {
                DeviceSearchActivityStartLinkListener(this@DeviceSearchActivity, hasLeLink, linkInfo)
            }
            holder.itemView.throttleFirstClick(action = action)
        }
    }
}

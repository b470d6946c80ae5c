/*
 * Shows a privacy or user-service agreement in a Cordova web view on a translucent page with agree
 * and disagree buttons. The caller sets the shared companion listener and the intent extras before
 * starting the page. onCreate styles the views, waits for the web view to be ready, and then loads
 * the URL chosen by getPrivacyProtectionUrl, which may also change the title. Each button finishes
 * the page with a slide-out animation and then reports the choice through the listener. Back
 * navigation only steps through the web history.
 */
package com.rentedex.cmp.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import com.rentedex.cmp.R
import com.rentedex.cmp.common.extentions.dpToPx
import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_swipeclose.WindowIsTranslucentSetUtil
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.m3_base.entity.SimpleCallBack

import java.util.Locale

import org.apache.cordova.WebViewReady
import org.apache.cordova.engine.SystemWebView

class PrivacyProtectionCheckActivity : CMPBaseWebActivity() {
    private lateinit var titleLL: TitledLinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_lrotection_check_activity)
        titleLL = findViewById(R.id.title_l_l)
        titleLL.apply {
            titleBar.layoutParams.height = dpToPx(34)
            backLL.visibility = View.VISIBLE
            titleTv.text = getString(R.string.privacy_protection_agreement)
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            divider.visibility = View.GONE
            requestLayout()
        }
        val top = findViewById<View>(R.id.top)
        val roundTopHalf14 = resources.getDrawable(R.drawable.round_top_half_14)
        roundTopHalf14.setColorFilter(resources.getColor(R.color.white_bg1), PorterDuff.Mode.SRC_ATOP)
        top.background = roundTopHalf14

        val agree = findViewById<View>(R.id.agree)
        val roundMax = resources.getDrawable(R.drawable.round_max)
        roundMax.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
        agree.background = roundMax
        // The agreement is recorded as checked only when the IS_USE_USER extra is true, but the
        // listener hears of success in either case, after finish has been called.
        agree.throttleFirstClick {
            if (useUser()) {
                PrivacyProtectionCheckUtil.setCheckedPrivacyProtection()
            }
            finish()
            overridePendingTransition(0, R.anim.bottom_move_out)
            listener?.onSuccess()
        }

        val disagree = findViewById<View>(R.id.disagree)
        disagree.throttleFirstClick {
            finish()
            overridePendingTransition(0, R.anim.bottom_move_out)
            listener?.onFailed()
        }
        // Loading waits until the web view engine is ready. The callback runs on the UI thread,
        // which getPrivacyProtectionUrl needs because it may change the title text.
        WebViewReady.listenOnUiThread(this, object : WebViewReady.CallBack {
            override fun onReady() {
                loadUrl(getPrivacyProtectionUrl())
            }
        })
        // The title's back control walks back one page in the web history instead of closing the
        // page.
        titleLL.backLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handlePhysicalBack()
            }
        })
    }

    /**
     * Goes back one entry in the web view history when there is one and otherwise does nothing, so
     * the page never closes from here.
     */
    fun handlePhysicalBack() {
        val systemWebView = appView.engine.cordovaWebView.view as SystemWebView
        if (systemWebView.canGoBack()) {
            systemWebView.goBack()
        }
    }

    private fun useUser(): Boolean {
        return intent.getBooleanExtra(IS_USE_USER, false)
    }

    /**
     * In user mode the title switches to the user service agreement, and a PRIVACY_PROTECTION
     * extra, when present and non-null, replaces the default URL. Every other case falls back to
     * the default.
     */
    private fun getPrivacyProtectionUrl(): String {
        if (useUser()) {
            titleLL.titleTv.text = getString(R.string.user_service_agreement)
            if (intent.hasExtra(PRIVACY_PROTECTION)) {
                return intent.getStringExtra(PRIVACY_PROTECTION) ?: defaultPrivacyProtectionUrl()
            }
        }
        return defaultPrivacyProtectionUrl()
    }

    /**
     * Appends the default locale as language-country, so a French-France locale gives
     * "?language=fr-FR". That URL is kept when the language is zh, when no server info is stored,
     * or when versionCompare with "2.8.0" returns true.
     */
    private fun defaultPrivacyProtectionUrl() =
        getString(R.string.privacy_protection_url) + "?language=" + Locale.getDefault().run {
            "${language}-${country}"
        }.let {
            if ("zh" == Locale.getDefault().language || ServerInfoManager.getServerInfo() == null || ServerInfoManager.versionCompare(
                    "2.8.0"
                )
            ) it else "en"
        }


    /**
     * Runs on every start, so the window is made translucent, the status bar is tinted and
     * swipe-to-close is turned off whenever the page comes back to the foreground.
     */
    override fun onStart() {
        super.onStart()
        WindowIsTranslucentSetUtil.convertActivityToTranslucent(
            this,
            object : WindowIsTranslucentSetUtil.PageTranslucentListener {
                override fun onPageTranslucent() {
                }
            }
        )
        CMPStatusBarUtiles.psetStatusBarBackgroundColor(this, Color.parseColor("#88000000"))
        setSwipeAble(false)
    }

    /**
     * Reports whichever title is showing, so in user mode this is the user service agreement
     * title.
     */
    override fun getScreenShotPageTitle(): String {
        return titleLL.titleTv.text.toString()
    }

    /**
     * Places the Cordova view inside the layout's webview frame so that it fills the frame.
     */
    override fun createViews() {
        appView.view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        findViewById<FrameLayout>(R.id.webview)
            .addView(appView.view)
    }

    /**
     * The back key first steps back in the web history and is then still passed on to the base
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handlePhysicalBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The dialog cannot be dismissed with the back key.
    }

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
    }

    /**
     * Each web message refreshes the back control, which is shown only while the web view has
     * history to go back to. While appView is null, nothing is forwarded and null is returned.
     */
    override fun onMessage(id: String?, data: Any?): Any? {
        var result: Any? = null
        if (appView != null) {
            val webView: SystemWebView = appView.engine.cordovaWebView.view as SystemWebView
            titleLL.backLL.visibility = if (webView.canGoBack()) View.VISIBLE else View.GONE
            result = super.onMessage(id, data)
        }
        return result
    }

    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity) {
    }

    companion object {
        /**
         * Static and shared by every instance. The caller must set it before starting the page,
         * and it is never cleared here, so it outlives the page.
         */
        var listener: SimpleCallBack? = null
        /**
         * Intent extra keys: a Boolean that turns on user mode and a String that overrides the
         * URL.
         */
        const val IS_USE_USER = "IS_USE_USER"
        const val PRIVACY_PROTECTION = "PRIVACY_PROTECTION"
    }
}

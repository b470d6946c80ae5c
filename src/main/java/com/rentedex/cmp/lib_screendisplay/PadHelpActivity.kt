/*
 * Tablet variant of the help page that keeps HelpActivity's page loading but inflates its own
 * layout and restyles the title bar on a rounded white background. Each time the activity starts,
 * its window is made translucent. Both the back area and the negative view finish it without an
 * exit animation. The session-invalid alert and limited-callback hooks have empty bodies, so calls
 * to them do nothing here.
 */
package com.rentedex.cmp.lib_screendisplay

import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.View

import com.rentedex.cmp.common.extentions.throttleFirstClick
import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.lib_swipeclose.LimitedSlidingPaneLayout
import com.rentedex.cmp.lib_swipeclose.WindowIsTranslucentSetUtil
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity

class PadHelpActivity : HelpActivity() {

    override fun createViews() {
        setContentView(R.layout.activity_pad_help)
        (findViewById<FrameLayout>(R.id.webview_holder)).addView(appView.view)

        // In this layout the TitledLinearLayout sits one level deeper, as the first child of the
        // root's first child. The cast below fails if that nesting changes.
        val contentView = (findViewById<ViewGroup>(android.R.id.content))
        (contentView.getChildAt(0) as ViewGroup).getChildAt(0)
            .let {
                it as TitledLinearLayout
                it.titleBar.setBackgroundColor(resources.getColor(R.color.white_bg))
                val drawable = resources.getDrawable(R.drawable.round6_white_bg)
                // SRC_ATOP paints white_bg only over the drawable's opaque pixels, so the rounded
                // shape is kept.
                drawable.setColorFilter(
                    resources.getColor(R.color.white_bg),
                    PorterDuff.Mode.SRC_ATOP
                )
                it.background = drawable
                it.backTv.visibility = View.GONE
                it.backIv.setColorFilter(resources.getColor(R.color.main_fc))
                it.divider.visibility = View.GONE
                it.titleTv.text = getString(R.string.wireless_screendisplay_help_title)
                it.backLL.setOnClickListener {
                    finish()
                }
            }

        findViewById<View>(R.id.negative).throttleFirstClick {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the transition animation when the activity closes.
        overridePendingTransition(0, 0)
    }

    override fun onStart() {
        super.onStart()
        WindowIsTranslucentSetUtil.convertActivityToTranslucent(this, null)
    }

    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity) {
    }

    override fun setLimitedCallBack(callBack: LimitedSlidingPaneLayout.LimitedCallBack) {
    }
}

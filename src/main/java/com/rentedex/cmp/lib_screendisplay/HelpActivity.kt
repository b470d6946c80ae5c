/*
 * Full-screen web activity that loads the screen-casting help page under a title bar from its
 * layout. createViews puts the web view into its holder and sets the title, and
 * getScreenShotPageTitle later reads that same title text.
 */
package com.rentedex.cmp.lib_screendisplay

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.rentedex.cmp.libCommonTitle.TitledLinearLayout
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil

open class HelpActivity : CMPBaseWebActivity() {

    private lateinit var titledLL: TitledLinearLayout

    override fun getScreenShotPageTitle(): String {
        return titledLL.titleTv.text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)

        // The address is passed through UrlInterceptParserUtil.ReplaceLoadUrl, and the page that
        // loads is whatever that returns.
        val url: String = "http://cmp/v1.0.0/page/cmp-throwing-screen.html"
        loadUrl(UrlInterceptParserUtil.ReplaceLoadUrl(url))
    }

    override fun createViews() {
        setContentView(R.layout.activity_help)
        (findViewById<FrameLayout>(R.id.webview_holder)).addView(appView.view)

        val contentView = findViewById<ViewGroup>(android.R.id.content)
        // The layout's root view must be a TitledLinearLayout for this cast to succeed.
        titledLL = (contentView.getChildAt(0) as TitledLinearLayout).also {
            it.titleTv.text = getString(R.string.wireless_screendisplay_help_title)
            it.divider.visibility = View.GONE
            it.backLL.setOnClickListener { finish() }
        }
    }
}

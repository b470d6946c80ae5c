/*
 * Shows the privacy protection agreement in a web fragment and sets the title and loads the page
 * only on first creation, so a restored state keeps its own page.
 */
package com.rentedex.cmp.ui

import android.os.Bundle
import android.view.View

import com.rentedex.cmp.R
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb

import java.util.Locale

class PrivacyProtectionFragment : FragmentWeb() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            titledLL.titleTv.text = getString(R.string.privacy_protection_agreement)
            // Builds the URL from the default locale as language-country, for example
            // "?language=zh-CN". It is kept when the language is zh, when no server info is
            // stored, or when versionCompare with "2.8.0" returns true. Otherwise the query falls
            // back to language=en.
            val privacyProtectionUrl = Locale.getDefault().run {
                getString(R.string.privacy_protection_url) + "?language=" +
                        "${language}-${country}"
            }.let {
                if ("zh" == Locale.getDefault().language || ServerInfoManager.getServerInfo() == null
                    || ServerInfoManager.versionCompare("2.8.0")
                ) it
                else "${getString(R.string.privacy_protection_url)}?language=en"
            }
            setTitleVisibility(true)
            loadUrl(privacyProtectionUrl)
        }
    }

}

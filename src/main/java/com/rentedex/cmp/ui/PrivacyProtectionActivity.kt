/*
 * Hosts a PrivacyProtectionFragment and keeps a reference to it, so the screenshot title can be
 * delegated to it.
 */
package com.rentedex.cmp.ui

import android.os.Bundle

import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.ui.main.CMPBasePadActivity

class PrivacyProtectionActivity : CMPBasePadActivity() {

    /**
     * Set only in getFragment, so getScreenShotPageTitle must not run before getFragment.
     */
    private lateinit var fragmentt: PrivacyProtectionFragment

    override fun isClearPadDetail(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getFragment(): LifecycleFragment {
        return PrivacyProtectionFragment().also {
            fragmentt = it
        }
    }

    override fun getScreenShotPageTitle(): String {
        return fragmentt.getScreenShotPageTitle()
    }

    /**
     * Empty override: no session-invalid alert is shown on this screen.
     */
    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity) {
    }
}

package com.rentedex.cmp.ui.serversite

import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.ui.main.CMPBasePadActivity
import com.rentedex.cmp.versionapi.VersionApiManager

/**
 * Hosts the add/edit form of an associated account, in the form the server version asks for.
 */
class AddAssociatedAccountActivity : CMPBasePadActivity() {

    private lateinit var fragment: LifecycleFragment

    override fun getScreenShotPageTitle(): String {
        return fragment.getScreenShotPageTitle()
    }

    override fun getFragment(): LifecycleFragment {
        fragment = VersionApiManager.getVersionedFragment(VersionApiManager.FRAGMENT_ADD_ASSOCIATED_ACOUNT)
        return fragment
    }
}

/*
 * Hosts AssMsgListFragment in the pad base activity. getFragment creates and stores the fragment,
 * and getScreenShotPageTitle reads it, so the title lookup requires getFragment to run first. The
 * session-invalid alert is suppressed while HandlerCommonErrorUtile.ignoreSessionValid is set.
 */
package com.rentedex.cmp.ui.serversite

import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity
import com.rentedex.cmp.ui.main.CMPBasePadActivity

class AssMsgListActivity : CMPBasePadActivity() {
    private lateinit var assMsgListFragment: AssMsgListFragment

    override fun getFragment(): LifecycleFragment {
        assMsgListFragment = AssMsgListFragment()
        return assMsgListFragment
    }

    override fun getScreenShotPageTitle(): String {
        return assMsgListFragment.getScreenShotPageTitle()
    }

    override fun showSessionInvalidAlert(dialogEntity: CMPDialogEntity?) {
        if(!HandlerCommonErrorUtile.ignoreSessionValid) {
            super.showSessionInvalidAlert(dialogEntity)
        }
    }
}

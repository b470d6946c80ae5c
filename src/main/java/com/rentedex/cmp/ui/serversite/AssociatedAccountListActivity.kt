/*
 * Hosts an AssociatedAccountListFragment created in getFragment and takes the screenshot title
 * from it, so getFragment must run before getScreenShotPageTitle.
 */
package com.rentedex.cmp.ui.serversite

import com.rentedex.cmp.common.base.LifecycleFragment
import com.rentedex.cmp.ui.main.CMPBasePadActivity

class AssociatedAccountListActivity :CMPBasePadActivity() {

    override fun getScreenShotPageTitle(): String {
        return fragmentt.getScreenShotPageTitle()
    }
    private lateinit var fragmentt:AssociatedAccountListFragment
    override fun getFragment(): LifecycleFragment {
        fragmentt = AssociatedAccountListFragment()
    return fragmentt
    }
}

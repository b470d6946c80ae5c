/*
 * Factory that picks which fragment implementation to show for a feature code, choosing between
 * two variants by comparing the server version. Unknown codes yield null, so callers must check
 * the result.
 */
package com.rentedex.cmp.versionapi;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.versionapi.v8_0.AddAssociatedAccountFragment;

/**
 * Describe：版本API的工厂方法
 */
public class VersionApiManager {
    public static final int FRAGMENT_ADD_ASSOCIATED_ACOUNT = 1;

    public static LifecycleFragment getVersionedFragment(int api) {
        LifecycleFragment fragment = null;
        switch (api) {
            case FRAGMENT_ADD_ASSOCIATED_ACOUNT:
                // A true result from versionCompare for V_8_0 selects the versionapi.v8_0
                // fragment; otherwise the ui.serversite fragment is used.
                fragment = ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0) ?
                        new AddAssociatedAccountFragment() : new com.rentedex.cmp.ui.serversite.AddAssociatedAccountFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}

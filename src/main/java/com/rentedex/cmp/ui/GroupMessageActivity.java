/*
 * Pad-aware host screen that shows the group-notification fragment and takes its screenshot title
 * from it.
 */
package com.rentedex.cmp.ui;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.main.CMPBasePadActivity;

/**
 * 群通知
 */
public class GroupMessageActivity extends CMPBasePadActivity {
    /**
     * Kept so getScreenShotPageTitle can read from the fragment created in getFragment.
     */
    private GroupMessageFragment fragmentt;

    @Override
    protected LifecycleFragment getFragment() {
        fragmentt = new GroupMessageFragment();
        return fragmentt;
    }

    @Override
    protected String getScreenShotPageTitle() {
        return fragmentt.getScreenShotPageTitle();
    }
}

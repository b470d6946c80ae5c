/*
 * Activity that chooses which file selection fragment to host, based on an intent extra and a
 * feature flag, keeps it for the screenshot title, and returns the chosen paths to its caller.
 */
package com.rentedex.cmp.plugins.file.ui;

import android.content.Intent;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.ui.main.CMPBasePadActivity;

public class FileSelectActivity extends CMPBasePadActivity{
    /**
     * Set in getFragment, so getScreenShotPageTitle works only after that has run.
     */
    private LifecycleFragment fragmentt;
    @Override
    protected LifecycleFragment getFragment() {
        // The "isCardbag" extra takes priority over the feature flag.
        if (getIntent().getBooleanExtra("isCardbag", false)){
            return fragmentt = new MyAndPDFFileSelectFragment();
        } else {
            fragmentt = (FeatureSupportControl.isFileSelectTypeNew()) ? new MyAndDeviceFileSelectFragment() : new DeviceFileSelectFragment();
            return fragmentt;
        }

    }

    @Override
    protected String getScreenShotPageTitle() {
        return  fragmentt.getScreenShotPageTitle();
    }

    /**
     * Called from FileSelectFragment.sendResult. It sets the result and closes the activity.
     */
    public void sentResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * The empty overrides replace the base class's show and hide behaviour for the robot button on
     * this screen.
     */
    @Override
    public void hideRobortButton() {

    }

    @Override
    public void showRobortButton() {

    }
}

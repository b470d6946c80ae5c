/*
 * Pad-layout host for SpeechQaFragment, which the CMPBasePadActivity base class obtains through
 * getFragment. The screenshot title comes from that fragment.
 */
package com.rentedex.cmp.ui;

import android.content.Intent;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.fragment.SpeechQaFragment;
import com.rentedex.cmp.ui.main.CMPBasePadActivity;

public class SpeechQaPadActivity extends CMPBasePadActivity {


    private SpeechQaFragment speechQaFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected LifecycleFragment getFragment() {
        // The new fragment is kept in a field so that getScreenShotPageTitle can delegate to it.
        speechQaFragment = new SpeechQaFragment();
        return speechQaFragment;
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Expects getFragment to have run already. Before that, speechQaFragment is null.
        return speechQaFragment.getScreenShotPageTitle();
    }

}

/*
 * WebViewActivity whose getFragment supplies a ChangePwdFragment, so the password-change page gets
 * its forced-change handling.
 */
package com.rentedex.cmp.ui.main.utile;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.WebViewActivity;

public class ChangePwsWebViewActivity extends WebViewActivity {

    @Override
    protected LifecycleFragment getFragment() {
        return new ChangePwdFragment();
    }
}

/*
 * Screen that hosts a ContactSearchFragmentDialog as its fragment and takes its screenshot title
 * from that fragment.
 */
package com.rentedex.cmp.ui.offlinecontacts.activity;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.main.CMPBasePadActivity;

public class ContactSearchActivity extends CMPBasePadActivity {

	@Override
	protected LifecycleFragment getFragment() {
		return new ContactSearchFragmentDialog();
	}

	@Override
	protected String getScreenShotPageTitle() {
		return fragment.getScreenShotPageTitle();
	}
}

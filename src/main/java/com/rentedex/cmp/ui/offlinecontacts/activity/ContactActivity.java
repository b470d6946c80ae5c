package com.rentedex.cmp.ui.offlinecontacts.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

/**
 * Hosts a single ContactFragment with the back button shown, placed into ll_common_content.
 */
public class ContactActivity extends CMPBaseActivity {

    private ContactFragment firstFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // After a restore the fragment manager re-adds the earlier fragment itself, so a second
        // one is not created; firstFragment then stays null.
        if (savedInstanceState != null)
            return;

        firstFragment = ContactFragment.newInstance(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_common_content, firstFragment);
        transaction.commit();
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Throws if called after a restored onCreate, since firstFragment is only set on the
        // fresh-start path.
        return firstFragment.getScreenShotPageTitle();
    }
}

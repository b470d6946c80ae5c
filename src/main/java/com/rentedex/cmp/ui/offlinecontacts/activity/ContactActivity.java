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

        // BaseActivity drops the saved fragments, so the fragment is made again on restore too.
        firstFragment = ContactFragment.newInstance(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_common_content, firstFragment);
        transaction.commit();
    }

    @Override
    protected String getScreenShotPageTitle() {
        // firstFragment is set on both the fresh-start and the restore path of onCreate.
        return firstFragment.getScreenShotPageTitle();
    }
}

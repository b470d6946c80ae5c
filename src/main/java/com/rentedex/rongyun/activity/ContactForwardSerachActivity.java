/*
 * Search screen opened by ContactForwardActivity with request code 13; it only places a
 * ContactForwardSearchFragment in the common content container.
 */
package com.rentedex.rongyun.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dkzn.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.rongyun.fragment.ContactForwardSearchFragment;

public class ContactForwardSerachActivity extends CMPBaseActivity {
    private ContactForwardSearchFragment firstFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        firstFragment = new ContactForwardSearchFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ll_common_content, firstFragment);
        fragmentTransaction.commit();
    }
    @Override
    protected String getScreenShotPageTitle(){
        return getString(R.string.contact_search);
    }
}

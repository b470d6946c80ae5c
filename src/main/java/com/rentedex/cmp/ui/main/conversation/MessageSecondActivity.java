/*
 * Opens the second-level conversation list for one group. The group id arrives in the intent extra
 * keyed by FragmentMsgSecondApp.C_sConversation_sKey and goes to a new FragmentMsgSecondApp placed
 * in ll_common_content. The fragment is added only when the layout contains that container, and
 * the screenshot title comes from the fragment.
 */
package com.rentedex.cmp.ui.main.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

public class MessageSecondActivity extends CMPBaseActivity {


    private FragmentMsgSecondApp appFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_xz);

        Intent intent = getIntent();
        // The id is null when the extra is absent, and the fragment then queries with a null id.
        String cID = intent.getStringExtra(FragmentMsgSecondApp.C_sConversation_sKey);
        if (findViewById(R.id.ll_common_content) != null) {
            // BaseActivity drops the saved fragments, so the fragment is made again on restore too.
            appFragment = FragmentMsgSecondApp.newInstance(cID);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.ll_common_content, appFragment);
            transaction.commit();
        }
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Fails if appFragment was never set.
        return appFragment.getScreenShotPageTitle();
    }
}

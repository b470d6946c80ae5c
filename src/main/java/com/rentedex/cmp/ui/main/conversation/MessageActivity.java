/*
 * Hosts the main conversation list. It tints the status bar, inflates the activity layout and
 * places a FragmentMsg made by newInstance(false) into ll_common_content. The screenshot title
 * comes from that fragment, so it depends on onCreate having created it.
 */
package com.rentedex.cmp.ui.main.conversation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

public class MessageActivity extends CMPBaseActivity {
    private FragmentMsg firstFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);

        setContentView(R.layout.activity_message);
        firstFragment = FragmentMsg.newInstance(false);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.ll_common_content, firstFragment);
        transaction.commit();
    }

    @Override
    protected String getScreenShotPageTitle() {
        return firstFragment.getScreenShotPageTitle();
    }
}

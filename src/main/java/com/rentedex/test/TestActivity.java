/*
 * Test screen that hosts a SpeechQaFragment in the detail_fragment container and hands it this
 * activity's intent. The robot image button replaces it with a new instance built the same way, so
 * each tap starts the fragment from a fresh state. getPadMainFromStack is a separate helper that
 * looks up a PadMainActivity in the application's activity stack.
 */
package com.rentedex.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dkzn.cmp.R;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.ui.fragment.SpeechQaFragment;
import com.rentedex.cmp.ui.main.PadMainActivity;

public class TestActivity extends FragmentActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        SpeechQaFragment fragment = new SpeechQaFragment();
        fragment.setIntent(getIntent());
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction();
        FragmentTransaction transaction = manager.beginTransaction();
        // add is used on creation; the click handler below uses replace, which removes the
        // fragments already in the container, so repeated taps leave a single fragment there.
        transaction.add(R.id.detail_fragment,fragment);
        transaction.commit();
        findViewById(R.id.img_Robort_ddddd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechQaFragment fragment = new SpeechQaFragment();
                fragment.setIntent(getIntent());
                FragmentManager manager = getSupportFragmentManager();
                manager.beginTransaction();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.detail_fragment,fragment);
                transaction.commit();
            }
        });

    }
    /**
     * Scans the whole stack and overwrites the match on each hit, so with several PadMainActivity
     * entries the one at the highest index is returned, and null when there is none; synchronized
     * locks on this activity instance.
     */
    protected synchronized PadMainActivity getPadMainFromStack() {
        PadMainActivity padMainActivity = null;
        for (int i = 0; i < BaseApplication.getInstance().getActivityStack().size(); i++) {
            Activity activity = BaseApplication.getInstance().getActivityStack().get(i);
            if (activity instanceof PadMainActivity) {
                padMainActivity = (PadMainActivity) activity;
            }
        }
        return padMainActivity;
    }
}

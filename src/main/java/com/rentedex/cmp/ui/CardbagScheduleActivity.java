/*
 * Hosts a CardbagScheduleFragment in this activity's container and passes it the launching intent
 * unchanged. The activity finishes when the fragment reports that its root was removed.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.ui.fragment.CardbagScheduleFragment;

public class CardbagScheduleActivity extends CMPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_schedule);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.card_bar_detail_color);

        CardbagScheduleFragment fragment = new CardbagScheduleFragment();
        fragment.setIntent(getIntent());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.schedule_cardbag_fragment, fragment);
        transaction.commit();

        // The notifier's arguments are ignored, so every root-removal signal finishes the
        // activity. finish is posted through runOnUiThread so it runs on the main thread.
        fragment.setOnRootRemoveNotifier((fragmentTag, id, bundle) ->
                this.runOnUiThread(() ->
                        finish()));
    }

    /**
     * 获取截屏页面标题
     */
    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }
}

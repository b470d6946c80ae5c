/*
 * Shows CardbagLoadFragment as the card bag home page under the home-colored status bar. It gives
 * the fragment the launch intent and closes once the fragment reports its root removed.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.ui.fragment.CardbagLoadFragment;

public class CardbagHomeActivity extends CMPBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbag_home);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.card_bar_home_color);
        CardbagLoadFragment cardbagScanFragment = new CardbagLoadFragment();
        cardbagScanFragment.setIntent(getIntent());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into the detail_qa_fragment container of activity_cardbag_home. commit
        // schedules the add, so it completes after this call returns.
        fragmentTransaction.add(R.id.detail_qa_fragment, cardbagScanFragment);
        fragmentTransaction.commit();
        cardbagScanFragment.setOnRootRemoveNotifier((code, subResult, data) -> runOnUiThread(() -> finish()));
    }

    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }
}

/*
 * Hosts CardbagDetailFragment under a detail-colored status bar. It passes the fragment the launch
 * intent and closes once the fragment reports that its root was removed.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.ui.fragment.CardbagDetailFragment;

public class CardbagDetailActivity extends CMPBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.card_bar_detail_color);
        CardbagDetailFragment cardbagDetailFragment = new CardbagDetailFragment();
        cardbagDetailFragment.setIntent(getIntent());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.detail_cardbag_fragment, cardbagDetailFragment);
        fragmentTransaction.commit();
        // The callback ignores code, subResult and data. runOnUiThread ensures finish runs on the
        // main thread whichever thread calls back.
        cardbagDetailFragment.setOnRootRemoveNotifier((code, subResult, data) -> runOnUiThread(() -> finish()));
    }

    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }
}

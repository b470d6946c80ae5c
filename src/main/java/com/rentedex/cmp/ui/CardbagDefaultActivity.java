/*
 * Hosts CardbagDefaultFragment for the default card package. openActivity launches it with the
 * default package id; onCreate adds the fragment, with the launch intent, into the layout
 * container; and the screen closes when the fragment reports that its root was removed.
 */
package com.rentedex.cmp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.ui.fragment.CardbagDefaultFragment;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;

public class CardbagDefaultActivity extends CMPBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_default);
        CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.card_bar_detail_color);
        CardbagDefaultFragment cardbagDefaultFragment = new CardbagDefaultFragment();
        // The fragment gets the whole launch intent, including the packageId extra set by
        // openActivity.
        cardbagDefaultFragment.setIntent(getIntent());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.default_cardbag_fragment, cardbagDefaultFragment);
        fragmentTransaction.commit();
        // Whatever code and data the fragment reports, the screen simply finishes, and
        // runOnUiThread keeps that on the main thread.
        cardbagDefaultFragment.setOnRootRemoveNotifier((code, subResult, data) -> runOnUiThread(() -> finish()));
    }

    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, CardbagDefaultActivity.class);
        intent.putExtra("packageId", CardbagCommonType.getDefaultPackageID());
        context.startActivity(intent);
    }
}

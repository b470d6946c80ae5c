/*
 * Base card bag screen: it shows the activity_cardbag_base layout and reports no screenshot page
 * title.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;

import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

public class CardbagBaseActivity extends CMPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbag_base);
        // initFragment runs after setContentView, so the layout's views exist by the time it runs.
        initFragment();
    }

    private void initFragment() {

    }

    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }
}

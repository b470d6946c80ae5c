package com.rentedex.cmp.ui.main;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rentedex.cmp.common.utils.CMPDebugUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

/**
 * The debug helper, opened by scanning its hourly code: switches the debug mode (and with it
 * proxies and logs) and the mapping of web app paths.
 */
public class DebugHelperActivity extends CMPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        CheckBox debug = new CheckBox(this);
        debug.setText("debug");
        // Each box starts from the stored state, and a toggle is applied at once, with no
        // confirmation.
        debug.setChecked(CMPDebugUtil.isDebug());
        debug.setOnCheckedChangeListener((v, checked) -> CMPDebugUtil.setIsDebug(checked));
        page.addView(debug);
        CheckBox mapping = new CheckBox(this);
        mapping.setText("mapping");
        mapping.setChecked(CMPDebugUtil.isMapping());
        mapping.setOnCheckedChangeListener((v, checked) -> CMPDebugUtil.setIsMapping(checked));
        page.addView(mapping);
        setContentView(page);
    }

    @Override
    protected String getScreenShotPageTitle() {
        return "";
    }
}

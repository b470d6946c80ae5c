package com.rentedex.cmp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

/**
 * The guide pages: shown at first start, or again when a web page asks (extra "fromH5"); leaving
 * them goes back to that page, or at first start on to the login.
 */
public class GuideActivity extends CMPBaseActivity {

    /**
     * The guide is built in code: the app name and one confirm button that leaves.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(R.string.app_name);
        page.addView(text);
        Button start = new Button(this);
        start.setText(R.string.common_confirm);
        start.setOnClickListener(v -> leave());
        page.addView(start);
        setContentView(page);
    }

    /**
     * Only a first start goes on to the login; opened from a web page ("fromH5"), the guide just
     * closes, which returns to that page.
     */
    private void leave() {
        if (!getIntent().getBooleanExtra("fromH5", false)) {
            startActivity(new Intent(this, LoadActivity.class));
        }
        finish();
    }

    @Override
    protected String getScreenShotPageTitle() {
        return "";
    }
}

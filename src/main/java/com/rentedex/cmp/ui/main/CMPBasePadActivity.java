package com.rentedex.cmp.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;

/**
 * A screen made of one page (getFragment). On a phone it shows the page itself. On a tablet, with
 * the tablet main screen open, the page goes into that screen's detail area and this screen
 * closes; isClearPadDetail (or the intent's "clearDetailPad") empties the detail area first.
 */
public abstract class CMPBasePadActivity extends CMPBaseActivity {
    protected LifecycleFragment fragment;

    protected abstract LifecycleFragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = getFragment();
        // Set before the page is handed to either host, so it reads the same extras in both.
        fragment.setIntent(getIntent());
        PadMainActivity padMainActivity = getPadMainFromStack();
        // A pad main screen that is finishing is not used; the page is shown here instead.
        if (padMainActivity != null && !padMainActivity.isFinishing()) {
            boolean clear = isClearPadDetail() || getIntent().getBooleanExtra("clearDetailPad", false);
            padMainActivity.loadStackPage(fragment, clear, false);
            // This screen only hands the page over; return skips building its own layout.
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        // The id lets the transaction below find the container.
        container.setId(R.id.detail_fragment);
        setContentView(container);
        getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment, fragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only getIntent sees the new intent; the page keeps the one it was given in onCreate.
        setIntent(intent);
    }

    /** Whether the detail area of the tablet main screen is emptied before this page is shown. */
    protected boolean isClearPadDetail() {
        return false;
    }

    /**
     * The tablet main screen in the activity stack (the latest one if there are several), or null
     * on a phone.
     */
    protected synchronized PadMainActivity getPadMainFromStack() {
        PadMainActivity padMainActivity = null;
        // The whole stack is walked and the last match is kept.
        for (int i = 0; i < BaseApplication.getInstance().getActivityStack().size(); i++) {
            Activity activity = BaseApplication.getInstance().getActivityStack().get(i);
            if (activity instanceof PadMainActivity) {
                padMainActivity = (PadMainActivity) activity;
            }
        }
        return padMainActivity;
    }

    @Override
    public void onBackPressed() {
        // The page gets back first; returning true means it took it.
        if (fragment != null && fragment.isAdded() && fragment.handlePhysicalBack()) {
            return;
        }
        super.onBackPressed();
    }
}

package com.rentedex.cmp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;

import org.apache.cordova.WebViewReady;

/**
 * The web page screen: hosts one page fragment (a FragmentWeb unless a subclass gives another) with
 * the launching intent as its arguments, and the assistant's floating robot button.
 */
public class WebViewActivity extends CMPBaseActivity {

    /**
     * Extra with the identifier the page that opened this one gave for its result.
     */
    public static final String IDENTITY_CODE_KEY = "identityCode";

    protected LifecycleFragment fragment;

    private boolean showInvalidDialog = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Subclasses give their own fragment here; it must exist before the arguments are set.
        fragment = getFragment();
        Intent intent = getIntent();
        String identityCode = intent.getStringExtra(IDENTITY_CODE_KEY);
        // The result identifier is set only when the opening page gave one.
        if (identityCode != null) {
            fragment.setIdentityCode(identityCode);
        }
        fragment.setIntent(intent);
        // commitNow adds the fragment at once, so onPostCreate finds it attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_common_content, fragment).commitNow();
        // The robot button follows the base screen's isshow flag from creation on.
        if (isshow) {
            showRobortButton();
        } else {
            hideRobortButton();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fragment instanceof FragmentWeb) {
            // The page loads once its web view is ready: the fragment's views exist from onStart on.
            FragmentWeb web = (FragmentWeb) fragment;
            WebViewReady.listenOnUiThread(web, () -> web.loadIntent(getIntent()));
        }
    }

    /**
     * The page this screen shows.
     */
    protected LifecycleFragment getFragment() {
        return new FragmentWeb();
    }

    @Override
    protected String getScreenShotPageTitle() {
        // Before onCreate sets the fragment the title is empty.
        return fragment == null ? "" : fragment.getScreenShotPageTitle();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key first goes to the page, which pops its own pages before the screen closes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && fragment != null && fragment.handlePhysicalBack()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent loads into the same page fragment instead of opening another screen.
        setIntent(intent);
        if (fragment instanceof FragmentWeb) {
            FragmentWeb web = (FragmentWeb) fragment;
            WebViewReady.listenOnUiThread(web, () -> web.loadIntent(intent));
        }
    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity entity) {
        // A screen set with setShowInvalidDialog(false) shows no session invalid alert.
        if (showInvalidDialog) {
            super.showSessionInvalidAlert(entity);
        }
    }

    public void setShowInvalidDialog(boolean showInvalidDialog) {
        this.showInvalidDialog = showInvalidDialog;
    }

    @Override
    public void showRobortButton() {
        super.showRobortButton();
        View robot = findViewById(R.id.img_Robort);
        // Layouts without the robot view are left alone.
        if (robot != null) robot.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRobortButton() {
        super.hideRobortButton();
        View robot = findViewById(R.id.img_Robort);
        if (robot != null) robot.setVisibility(View.GONE);
    }
}

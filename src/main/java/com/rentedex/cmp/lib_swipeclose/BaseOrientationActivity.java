/*
 * Base activity that sets the status bar to auto-hide in landscape and cancels that in portrait
 * through CMPStatusBarUtiles. onConfigurationChanged applies this on rotation, and onStart reruns
 * it once after the first layout when the activity is already landscape without hide-navigation or
 * fullscreen flags. setFullScreen stores the flag that the portrait branch hands back when
 * cancelling.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewTreeObserver;

import com.rentedex.cmp.common.base.BaseActivity;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;

/**
 * description  自带适配屏幕方向的基类Activity
 */
public abstract class BaseOrientationActivity extends BaseActivity {
    /**
     * Set only by setFullScreen; false until then.
     */
    private boolean originFullScreen;

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (BaseOrientationActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && (getWindow().getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN)) == 0) {
                    onConfigurationChanged(getResources().getConfiguration());
                }
                // The listener removes itself after the first layout pass; it is added again on
                // every onStart.
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    //横竖屏切换时设置状态栏是否自动隐藏
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The status bar is changed before super.onConfigurationChanged runs.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CMPStatusBarUtiles.setStatusBarAutoHide(BaseOrientationActivity.this);
        } else {
            CMPStatusBarUtiles.cancelStatusBarAutoHide(BaseOrientationActivity.this, originFullScreen);
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * The flag is stored first so later portrait switches restore it.
     */
    public void setFullScreen(boolean fullScreen) {
        this.originFullScreen = fullScreen;
        CMPStatusBarUtiles.setFullSceen(BaseOrientationActivity.this);
    }
}

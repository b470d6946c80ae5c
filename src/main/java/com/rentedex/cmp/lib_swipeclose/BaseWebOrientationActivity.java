/*
 * Applies the same landscape status bar rule as BaseOrientationActivity, but on a BridgeActivity,
 * and here super.onConfigurationChanged runs first. On one device model the work is deferred
 * through AndroidUtil.delayThenRunOnUiThread and reads the orientation when it runs instead of
 * using the passed configuration.
 */
package com.rentedex.cmp.lib_swipeclose;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import cmp.jsbridge.BridgeActivity;

import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;

public abstract class BaseWebOrientationActivity extends BridgeActivity {
    /**
     * Public, so callers may set it without setFullScreen's full-screen call; it is read whenever
     * portrait cancels auto-hide.
     */
    public boolean originFullScreen;

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only landscape without hide-navigation or fullscreen flags triggers the handler;
                // either way the listener then unregisters, so this runs once per onStart.
                if (BaseWebOrientationActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && (getWindow().getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN)) == 0) {
                    onConfigurationChanged(getResources().getConfiguration());
                }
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
        super.onConfigurationChanged(configuration);
        // 该机型延时后按当前方向处理
        if (!"MI 5s".equals(Build.MODEL)) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                CMPStatusBarUtiles.setStatusBarAutoHide(BaseWebOrientationActivity.this);
            } else {
                CMPStatusBarUtiles.cancelStatusBarAutoHide(BaseWebOrientationActivity.this, originFullScreen);
            }
        } else {
            // originFullScreen is read when the callback fires, so a setFullScreen made during the
            // delay is honoured.
            AndroidUtil.delayThenRunOnUiThread(300, this, new AndroidUtil.EventCallback() {
                @Override
                public void onEvent() {
                    if (getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        CMPStatusBarUtiles.setStatusBarAutoHide(BaseWebOrientationActivity.this);
                    } else {
                        CMPStatusBarUtiles.cancelStatusBarAutoHide(BaseWebOrientationActivity.this, originFullScreen);
                    }
                }
            });
        }
    }

    /**
     * Stores the flag before the full-screen call; later portrait cancels pass it on.
     */
    public void setFullScreen(boolean fullScreen) {
        this.originFullScreen = fullScreen;
        CMPStatusBarUtiles.setFullSceen(BaseWebOrientationActivity.this);
    }
}

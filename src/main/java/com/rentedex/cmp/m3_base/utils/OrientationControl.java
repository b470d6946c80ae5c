/*
 * Chooses a requested screen orientation for an activity from the server's rotation setting and
 * the device type. Each choice is recorded with pushInMap from the OrientationUtil base class. The
 * value "default" goes through setOrientationByScreen, and every other value is passed to
 * OrientationUtil.routeScreenOrientation.
 */
package com.rentedex.cmp.m3_base.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.OrientationUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

/**
 * 屏幕方向控制类
 */
public class OrientationControl extends OrientationUtil {

    public static void routeScreenOrientation(Activity activity, String value) {
        if ("default".equals(value)) {
            // Passing true asks for portrait on phones even when the server allows rotation.
            setOrientationByScreen(activity, true);
        } else {
            OrientationUtil.routeScreenOrientation(activity, value);
        }
    }


    public static void setOrientationByScreen(Activity activity, boolean onlyHprofileAndAdpter) {
        /* 未开启旋转时强制竖屏，平板不限制方向 */
        if (ServerInfoManager.getServerInfo() == null || !ServerInfoManager.getServerInfo().isAllowRotation()) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                clearFullScreenTag(activity);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (DeviceUtils.isPad(activity)) {
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so tablets rotate freely when the
            // server allows rotation.
            if (activity.getRequestedOrientation() != -1) {
                activity.setRequestedOrientation(-1);
                pushInMap(activity, -1);
            }

        } else if (onlyHprofileAndAdpter && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            clearFullScreenTag(activity);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            pushInMap(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Only records the orientation of the current configuration and never calls
            // setRequestedOrientation. Reached for phones when the flag is false, or when the flag
            // is true and portrait is already requested.
            int mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                mode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            pushInMap(activity, mode);
        }
    }

    /**
     * Removes FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS from the window before portrait is forced,
     * so the page leaves full-screen layout.
     */
    private static void clearFullScreenTag(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}

/*
 * Returns the screen size as {width, height} in pixels, always in portrait terms, using the
 * default display's metrics and the current resource orientation.
 */
package com.rentedex.cmp.plugins.gesture.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class AppUtil {
    /**
     * 手机的分辨率
     */
    public static int[] getScreenDispaly(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        int width = dm.widthPixels;// 手机屏幕的宽度
        int height = dm.heightPixels;// 手机屏幕的高度

        // In landscape the raw metrics are swapped, so 1920×1080 reported in landscape becomes
        // {1080, 1920}, the same as in portrait.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//判断横竖屏
            width = dm.heightPixels;
            height = dm.widthPixels;

        }
        return new int[]{width, height};
    }
}

package com.rentedex.cmp.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;

import com.rentedex.cmp.common.base.BaseApplication;

import java.util.Locale;

/**
 * Screen sizes and dp/px conversions, by the application's display metrics unless a context is
 * given.
 */
public class DisplayUtil {

    public static float density;
    public static int densityDPI;
    public static int screenWidthPx;
    public static int screenhightPx;
    public static int screenWidthDip;
    public static int screenHightDip;
    /**
     * Theme the web pages chose ("setTheme"); empty until one is chosen.
     */
    public static String currentTheme;

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 3, 10.2 dp gives
        // 30.6 + 0.5, which is 31 px.
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar, 0 where the system defines none.
     */
    public static int getStatusBarHeight() {
        Context context = BaseApplication.getInstance();
        // The status bar height is looked up by the name of the system dimen; 0 means it is not
        // defined.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the current locale writes right to left.
     */
    public static boolean isRTL() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The theme name the web pages and icons are asked for: the one chosen in the pages (kept as
     * "theme"), else "black" in night mode and "white" otherwise.
     */
    public static String getCurrentTheme(Context context) {
        // Once a non-empty theme is read it is kept in memory. An empty stored value is read again
        // on each call.
        if (StringUtils.isEmpty(currentTheme)) {
            currentTheme = new SharedPreferencesUtils(context).getStringValue("theme", "");
        }
        if (!StringUtils.isEmpty(currentTheme)) {
            return currentTheme;
        }
        // The night bits are masked out of uiMode; "not set" counts as day and gives "white".
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES ? "black" : "white";
    }

    /**
     * Whether the soft keyboard covers part of the activity's window: the visible frame is then
     * shorter than the root view.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decor.getRootView().getHeight();
        // The keyboard counts as showing when more than a quarter of the root height lies below
        // the visible frame. With a root of 2000 px and a bottom of 1200 px, 800 is more than 500,
        // so the result is true.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}

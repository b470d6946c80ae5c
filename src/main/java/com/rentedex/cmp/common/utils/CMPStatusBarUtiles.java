package com.rentedex.cmp.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of a window: its colour, the style of its text, and whether the content lies under
 * it ("full screen") or the bar is hidden ("auto hide").
 */
public class CMPStatusBarUtiles {

    /**
     * Colours with at least this luminance (0..255) count as light.
     */
    private static final double WHITE_LUMINANCE = 192;

    /**
     * Status bar colour from a colour resource; the text turns dark on a light colour.
     */
    public static void setStatusBarBackgroundColor(Activity activity, int colorRes) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        psetStatusBarBackgroundColor(activity, activity.getResources().getColor(colorRes));
    }

    /**
     * Status bar colour of a full-screen dialog's window from a colour resource.
     */
    public static void setStatusBarBackgroundColor(Dialog dialog, int colorRes) {
        // A dialog without a window is skipped.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        int color = dialog.getContext().getResources().getColor(colorRes);
        Window window = dialog.getWindow();
        // setStatusBarColor has an effect only when the translucent status flag is cleared and the
        // window draws the system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarTextStyle(window, isWhiteEnough(color));
    }

    /**
     * Status bar colour from a colour value; the text turns dark on a light colour.
     */
    public static void psetStatusBarBackgroundColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        // The flags are set in the same order as for a dialog window.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarTextStyle(window, isWhiteEnough(color));
    }

    /**
     * Dark status bar text (for a light bar) or light text.
     */
    public static void setStatusBarTextStyle(Window window, boolean darkText) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // Other visibility flags are kept; only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isWhiteEnough(int color) {
        // A weighted sum in 0..255. White gives 255 and #C0C0C0 gives 192, so both count as light;
        // pure green gives about 150, so it does not.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance >= WHITE_LUMINANCE;
    }

    /**
     * Same for a colour given as text such as "#ffffff"; text that is no colour is not white.
     */
    public static boolean isWhiteEnough(String color) {
        try {
            // Text that cannot be parsed makes parseColor throw; it is caught here.
            return isWhiteEnough(Color.parseColor(color));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Whether the content is laid out under the status bar.
     */
    public static boolean isFullScreen(int systemUiVisibility) {
        return (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    public static boolean isFullScreen(Window window) {
        return window != null && isFullScreen(window.getDecorView().getSystemUiVisibility());
    }

    public static boolean isFullScreen(Activity activity) {
        return activity != null && isFullScreen(activity.getWindow());
    }

    /**
     * Lays the content under a transparent status bar.
     */
    public static void setFullSceen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The existing flags are kept. LAYOUT_STABLE keeps the content's insets steady when the
        // bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Hides the status bar (landscape); it shows again when swiped in.
     */
    public static void setStatusBarAutoHide(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar for this window.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the status bar again; with originFullScreen the content stays under it.
     */
    public static void cancelStatusBarAutoHide(Activity activity, boolean originFullScreen) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FLAG_FULLSCREEN does not lay the content under the bar again; that is done only
        // when originFullScreen asks for it.
        if (originFullScreen) {
            setFullSceen(activity);
        }
    }

    public static boolean isAutoHide(Activity activity) {
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}

package com.almetix.iapppdf.common.settings;

import com.almetix.iapppdf.common.settings.types.ToastPosition;

/**
 * Viewer-wide settings: where the page number and zoom are shown.
 */
public class AppSettings {
    /**
     * One shared instance for the process; current() always returns it.
     */
    private static final AppSettings current = new AppSettings();

    /**
     * There are no setters, so these defaults are what every caller sees.
     */
    private boolean pageInTitle = true;
    private ToastPosition pageNumberToastPosition = ToastPosition.LeftTop;
    private ToastPosition zoomToastPosition = ToastPosition.Bottom;

    public static AppSettings current() {
        return current;
    }

    public boolean isPageInTitle() {
        return pageInTitle;
    }

    public ToastPosition getPageNumberToastPosition() {
        return pageNumberToastPosition;
    }

    public ToastPosition getZoomToastPosition() {
        return zoomToastPosition;
    }
}

package com.almetix.iapppdf.common.settings.types;

import android.content.pm.ActivityInfo;

/**
 * Screen orientation asked for while reading a book.
 */
public enum BookRotationType {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    /**
     * Passed to setRequestedOrientation. UNSPECIFIED leaves the orientation to the system.
     */
    public final int orientation;

    BookRotationType(int orientation) {
        this.orientation = orientation;
    }
}

package com.almetix.iapppdf.common.settings.types;

import android.view.Gravity;

/**
 * Where the page-number and zoom toasts are shown; Invisible shows none.
 */
public enum ToastPosition {
    /**
     * position holds Gravity flags; Invisible's 0 sets no gravity at all.
     */
    Invisible(0), LeftTop(Gravity.LEFT | Gravity.TOP), Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    public final int position;

    ToastPosition(int position) {
        this.position = position;
    }
}

package com.rentedex.cmp.speech.domain.util;

import android.os.SystemClock;

/**
 * Guards against opening the same page twice from a double tap.
 */
public class JumpUtils {
    private static final long MIN_INTERVAL = 800;
    private static final JumpUtils INSTANCE = new JumpUtils();
    private long lastClickTime;

    public static JumpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when the previous click was less than MIN_INTERVAL ago.
     */
    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}

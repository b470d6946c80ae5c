package com.rentedex.cmp.manager.updateapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Lets the update check and the package downloads a test set off end, then stops what is left, before the office server stops. */
public final class AppUpdates {
    private AppUpdates() {
    }

    public static void settle() throws InterruptedException {
        // At most ten seconds; each turn runs the main looper's due work and gives background
        // downloads real time to advance.
        long end = System.currentTimeMillis() + 10000;
        while (CMPCheckUpdate.isUpdating() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        CMPCheckUpdate.cancel();
    }
}

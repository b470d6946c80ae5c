package com.elnovex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The event-dispatch thread of the ink editor is the main (UI) looper thread.
 */
public class SwingUtilities {
    private static Handler sHandler;

    public static boolean isEventDispatchThread() {
        // A thread with no looper gets null here, so it is never the dispatch thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void invokeLater(Runnable runnable) {
        synchronized (SwingUtilities.class) {
            if (sHandler == null) {
                // Made on first use and bound to the main looper, so runnables posted from any
                // thread run on the UI thread.
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(runnable);
    }
}

// Stand-in for the Lebo (HPPlay) screen casting SDK (com.hpplay.sdk.source; not served). A casting receiver is a
// device and is not rebuilt: browsing finds no receivers here and nothing is cast.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Looks for casting receivers. No receiver can be reached here, so each browse reports an empty list and ends. */
public class LelinkServiceManager {

    private static LelinkServiceManager instance;
    private final Context context;
    private IBrowseListener browseListener;
    private boolean browsing;

    private LelinkServiceManager(Context context) {
        this.context = context;
    }

    public static synchronized LelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setOnBrowseListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public boolean isBrowsing() {
        return browsing;
    }

    public void browse(int type) {
        browsing = true;
        final IBrowseListener listener = browseListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<>());
                if (browsing) {
                    stopBrowse();
                }
            });
        }
    }

    public void stopBrowse() {
        browsing = false;
        if (browseListener != null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_STOP, new ArrayList<>());
        }
    }
}

// Stand-in for the view finder interface of the modified barcode scanner core (com.welrano.core, a relocated dm7 core
// with scan start/stop added): the overlay that marks the framing rect and shows whether a scan runs.
package com.welrano.core;

import android.graphics.Rect;

public interface IViewFinder {
    void setupViewFinder();

    Rect getFramingRect();

    int getWidth();

    int getHeight();

    /** Scanning (re)started: the finder shows it. */
    void startScan();

    /** Scanning stopped. */
    void stopScan();
}

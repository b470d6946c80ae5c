package com.almetix.iapppdf.ui.viewer;

import android.graphics.Rect;
import android.view.View;

/**
 * The view that shows the document's pages.
 */
public interface IView {
    View getView();

    int getWidth();

    int getHeight();

    int getScrollX();

    int getScrollY();

    boolean isScrollFinished();

    void forceFinishScroll();

    void redrawView();

    void startFling(float vX, float vY, Rect limits);

    /**
     * dx and dy are pixel offsets from the current scroll position, not targets.
     */
    void startPageScroll(int dx, int dy);

    void onDestroy();
}

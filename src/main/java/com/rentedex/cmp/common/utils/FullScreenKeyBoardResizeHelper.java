package com.rentedex.cmp.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Where the window does not resize for the soft keyboard (content under the status bar), keeps a
 * root view as tall as the part of the window the keyboard leaves visible.
 */
public class FullScreenKeyBoardResizeHelper {

    private final View root;
    private final boolean belowStatusBar;
    private int usableHeightPrevious;

    /**
     * @param belowStatusBar whether the content starts below the status bar (not full screen)
     */
    public static FullScreenKeyBoardResizeHelper assistRoot(View root, boolean belowStatusBar) {
        return new FullScreenKeyBoardResizeHelper(root, belowStatusBar);
    }

    private FullScreenKeyBoardResizeHelper(View root, boolean belowStatusBar) {
        this.root = root;
        this.belowStatusBar = belowStatusBar;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeToVisible();
            }
        });
    }

    void resizeToVisible() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // Content below the status bar starts at r.top, so the visible height is bottom minus top;
        // full-screen content starts at 0, so bottom alone.
        int usableHeight = belowStatusBar ? r.bottom - r.top : r.bottom;
        // Layout passes repeat. Skipping an unchanged height stops requestLayout from looping, and
        // 0 comes before the window is attached.
        if (usableHeight == usableHeightPrevious || usableHeight <= 0) {
            return;
        }
        usableHeightPrevious = usableHeight;
        // Example: fullHeight 2000 and usable 1200 leave a gap of 800, which is over 500, so
        // height is 1200. A gap of 100 gives MATCH_PARENT.
        int fullHeight = root.getRootView().getHeight();
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params == null) {
            return;
        }
        // a gap of more than a quarter of the window is the keyboard
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        root.requestLayout();
    }
}

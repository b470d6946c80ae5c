package com.almetix.iapppdf.ui.viewer;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layer for writing with a finger over the page: holds the handwriting pad and scrolls the page
 * under it when the pen nears the bottom.
 */
public class PDFHandwriteLayout extends FrameLayout {
    private final IAppPDFActivity activity;
    private final PDFHandWriteView handWriteView;

    public PDFHandwriteLayout(IAppPDFActivity activity, String copyRight) {
        super(activity);
        this.activity = activity;
        handWriteView = new PDFHandWriteView(activity);
        handWriteView.setCopyRight(activity, copyRight);
        addView(handWriteView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PDFHandWriteView getHandWriteView() {
        return handWriteView;
    }

    /** scrolls the page by dy pixels */
    public void startScroll(float dy) {
        // The int cast drops fractions, so a dy under 1 scrolls nothing. The scroll is animated
        // from the current position.
        activity.view.startPageScroll(0, (int) dy);
    }
}

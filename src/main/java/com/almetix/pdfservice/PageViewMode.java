package com.almetix.pdfservice;

/**
 * How the viewer lays out pages: scrolled vertically or one page at a time.
 */
public enum PageViewMode {
    /**
     * Ordinals follow this order, so reordering the constants changes them.
     */
    VSCROLL, SINGLEH
}

package com.almetix.iapppdf.core.codec;

/**
 * An entry of the document outline: its title and the page (0-based) it leads to.
 */
public class OutlineLink {
    public final String title;
    /**
     * This is 0-based. getCurrentOutline compares it directly with the current document page
     * index.
     */
    public final int targetPage;

    public OutlineLink(String title, int targetPage) {
        this.title = title;
        this.targetPage = targetPage;
    }

    @Override
    public String toString() {
        return title;
    }
}

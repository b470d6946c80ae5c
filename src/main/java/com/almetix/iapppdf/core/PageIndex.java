package com.almetix.iapppdf.core;

/**
 * A page position: its index in the document and in the view.
 */
public class PageIndex {
    /**
     * Both fields are filled from the same DocumentModel index, so they hold equal values.
     */
    public int docIndex;
    public int viewIndex;
}

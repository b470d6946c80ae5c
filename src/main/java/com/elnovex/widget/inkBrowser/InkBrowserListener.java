package com.elnovex.widget.inkBrowser;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;

/**
 * 
 * ink browser 监听事件
 * 
 */

public interface InkBrowserListener {

    /**
     * Invalidates ink view's specific area .
     * 
     * @param dirtyBounds dirty bounding rect(in screen coordinates).
     */
    void invalidate(RectF dirtyBounds);

    /**
     * Fires on renderer change.
     * 
     * @param browser The ink browser associated.
     * @param oldRenderer The old renderer associated.
     * @param newRenderer The renderer currently associated.
     */
    void onRendererChange(InkBrowser browser, RendererImpl oldRenderer, RendererImpl newRenderer);

    /**
     * Fires on ink change.
     * 
     * @param browser The ink browser associated.
     * @param oldInk The old ink associated.
     * @param currentInk The ink currently associated.
     */
    void onInkChange(InkBrowser browser, InkObject oldInk, InkObject currentInk);

    /**
     * Fires on renderer property modified.
     * 
     * @param browser The ink browser associated.
     */
    void onRendererModified(InkBrowser browser);
}

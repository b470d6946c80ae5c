package com.almetix.iapppdf.core.models;

import android.graphics.RectF;

import com.almetix.iapppdf.core.DecodeServiceBase;
import com.almetix.iapppdf.core.Page;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the open document and which of them is current.
 */
public class DocumentModel {
    public final DecodeServiceBase decodeService;
    private final List<Page> pages = new ArrayList<Page>();
    private int currentIndex;
    private float viewWidth = 1;

    public DocumentModel(DecodeServiceBase decodeService) {
        this.decodeService = decodeService;
    }

    /**
     * Replaces all pages and resets the current page to the first. A count of 0 leaves the list
     * empty.
     */
    public void setPages(int count) {
        pages.clear();
        for (int i = 0; i < count; i++) {
            pages.add(new Page(this, i));
        }
        currentIndex = 0;
    }

    public int getPageCount() {
        return pages.size();
    }

    public Page getPageObject(int index) {
        // Out-of-range indexes give null rather than an exception. This includes -1 when there are
        // no pages.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public Page getPageByDocIndex(int index) {
        return getPageObject(index);
    }

    public Page getCurrentPageObject() {
        return getPageObject(currentIndex);
    }

    public int getCurrentViewPageIndex() {
        return currentIndex;
    }

    public int getCurrentDocPageIndex() {
        return currentIndex;
    }

    public void setCurrentPageIndex(int index) {
        // Clamped into range. With no pages, size - 1 is -1 and max lifts it back to 0.
        currentIndex = Math.max(0, Math.min(index, pages.size() - 1));
    }

    public RectF getMediaBox(int index) {
        MuPdfDocument doc = decodeService.document;
        // Native page numbers are 1-based, hence index + 1. A page is opened on every call.
        float[] b = MuPdfDocument.getPageBounds(MuPdfPage.open(doc.getDocumentHandle(), index + 1));
        return new RectF(b[0], b[1], b[2], b[3]);
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(float width) {
        // Kept at 1 or more, so page widths and heights derived from it are never zero.
        viewWidth = Math.max(1, width);
    }
}

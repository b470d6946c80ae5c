package com.almetix.iapppdf.core;

import android.graphics.RectF;

import com.almetix.iapppdf.core.models.DocumentModel;

/**
 * A page as laid out in the view: pages are stacked top to bottom, each as wide as the view
 * times the zoom and as tall as its aspect ratio gives.
 */
public class Page {
    public final int index;
    private final DocumentModel model;

    public Page(DocumentModel model, int index) {
        this.model = model;
        this.index = index;
    }

    /** width over height of the page in the document */
    public float getAspectRatio() {
        RectF b = model.getMediaBox(index);
        return b.width() / b.height();
    }

    /**
     * Height at zoom 1, from the view width and the aspect ratio. For example, a 1000 px view and
     * a ratio of 0.75 give 1333 px.
     */
    public float getHeight() {
        return model.getViewWidth() / getAspectRatio();
    }

    /** the page's bounds in view pixels at the given zoom */
    public RectF getBounds(float zoom) {
        float width = model.getViewWidth() * zoom;
        float top = 0;
        // The heights of all earlier pages are summed on every call, so the cost grows with the
        // index.
        for (int i = 0; i < index; i++) {
            top += width / model.getPageObject(i).getAspectRatio();
        }
        return new RectF(0, top, width, top + width / getAspectRatio());
    }
}

package com.almetix.iapppdf.common.settings.books;

import com.almetix.iapppdf.common.settings.types.BookRotationType;
import com.almetix.iapppdf.common.settings.types.PageAlign;
import com.almetix.iapppdf.core.PageIndex;

/**
 * Reading settings of one book: page, zoom, alignment, rotation and the image offsets.
 */
public class BookSettings {
    /**
     * storeBookSettings puts this name in front of every key it writes.
     */
    public String fileName = "";
    public PageAlign pageAlign = PageAlign.WIDTH;
    public BookRotationType rotation = BookRotationType.UNSPECIFIED;
    public float offsetX;
    public float offsetY;
    /**
     * Final: callers change the page through the returned object and never replace it.
     */
    private final PageIndex currentPage = new PageIndex();
    private float zoom = 1.0f;

    public PageIndex getCurrentPage() {
        return currentPage;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}

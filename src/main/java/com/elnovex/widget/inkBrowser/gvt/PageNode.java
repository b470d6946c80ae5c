package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.RectF;

/**
 * A composite graphics node with a pre-defined size. A size of (0, 0) means there
 * is no pre-defined size, which is also the initial setting.
 */
public class PageNode extends CompositeGraphicsNode {

    private RectF mPageRect = new RectF();

    /**
     * Empty constructor. The page size is (0, 0).
     */
    public PageNode() {
        this(0, 0);
    }

    /**
     * Constructor. Set the page size.
     */
    public PageNode(float width, float height) {
        setPageSize(width, height);
    }

    /**
     * Sets the page size. The page left-top is moved to (0, 0).
     */
    public void setPageSize(float width, float height) {
        setPageRect(0, 0, width, height);
    }

    /**
     * Sets the page rectangle. The original page rectangle is replaced.
     */
    public void setPageRect(RectF rect) {
        setPageRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Sets the page rectangle. The original page rectangle is replaced.
     */
    public void setPageRect(float left, float top, float right, float bottom) {
        // The rect is updated in place, so callers that kept the object from getPageRect see the
        // new values.
        mPageRect.set(left, top, right, bottom);
        // Cached bounds depend on the page rect and must be dropped before listeners are told of
        // the change.
        super.invalidateGeometryCache();
        fireAttrChangedEvent(112);
    }

    /**
     * Returns the page rect. Do NOT modify its content.
     */
    public RectF getPageRect() {
        return mPageRect;
    }

    /**
     * Width and height follow the rect, so they are zero for the initial (0, 0) page.
     */
    public float getWidth() {
        return mPageRect.width();
    }

    public float getHeight() {
        return mPageRect.height();
    }

    @Override
    public int getNodeType() {
        return 9;
    }
}

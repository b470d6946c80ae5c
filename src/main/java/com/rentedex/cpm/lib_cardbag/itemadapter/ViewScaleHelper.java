package com.rentedex.cpm.lib_cardbag.itemadapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the views of a drag panel (the content, the horizontal list and its vertical lists) and
 * whether the panel is shown scaled down for dragging. Nothing in the app scales it, so it stays
 * at full size.
 */
public class ViewScaleHelper {
    private View contentView;
    private View horizontalView;
    /**
     * Views are only collected, and the same view added twice is kept twice.
     */
    private final List<View> verticalViews = new ArrayList<>();
    /**
     * No method here changes these two fields, so isInScaleMode always returns false and getScale
     * always returns 1.
     */
    private boolean inScaleMode;
    private float scale = 1f;

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setHorizontalView(View horizontalView) {
        this.horizontalView = horizontalView;
    }

    public void addVerticalView(View verticalView) {
        verticalViews.add(verticalView);
    }

    public boolean isInScaleMode() {
        return inScaleMode;
    }

    public float getScale() {
        return scale;
    }
}

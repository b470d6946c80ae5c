package com.almetix.iapppdf.core;

import android.graphics.RectF;

import com.almetix.iapppdf.ui.viewer.ViewerActivityController;

/**
 * The view's state at one moment: the zoom the pages are laid out with.
 */
public class ViewState {
    public final float zoom;

    private ViewState(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Reads only the committed zoom. A zoom set on ZoomModel without commit has no effect here.
     */
    public static ViewState get(ViewerActivityController controller) {
        return new ViewState(controller.getZoomModel().getZoom());
    }

    public RectF getBounds(Page page) {
        return page.getBounds(zoom);
    }
}

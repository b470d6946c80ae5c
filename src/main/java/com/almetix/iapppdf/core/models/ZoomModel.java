package com.almetix.iapppdf.core.models;

/**
 * The zoom of the view; a new zoom takes effect on commit.
 */
public class ZoomModel {
    private float zoom = 1.0f;
    private float pending = 1.0f;

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        // Values below 1 are raised to 1. Nothing changes for readers until commit().
        pending = Math.max(1.0f, zoom);
    }

    public void commit() {
        zoom = pending;
    }
}

package com.elnovex.widget;

import android.graphics.Matrix;

/**
 * Data a widget may export to the client.
 * 
 */

public interface ExportData {
    /**
     * Get the original data.
     * 
     * @return The original data of the export data.
     */
    Object getData();
    /**
     * Get the renderer.
     * 
     * @return The renderer of the export data.
     */
    Object getRenderer();

    /**
     * May be null when no transform was set.
     */
    Matrix getTransform();

    /**
     * Colour as a packed ARGB int.
     */
    int getColor();

    float getWidth();
}

package com.almetix.iapppdf.common.settings.types;

/**
 * How a page is fitted into the view.
 */
public enum PageAlign {
    /**
     * Stored by name in preferences, so renaming a constant loses saved values.
     */
    WIDTH, HEIGHT, AUTO
}

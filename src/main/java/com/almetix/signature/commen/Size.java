package com.almetix.signature.commen;

/**
 * Width and height of an image, in pixels.
 */
public class Size {
    public int width;
    public int height;

    /**
     * Values are stored as given, with no check for zero or negative sizes.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

package com.rentedex.cmp.manager.bg;

/**
 * The start page background the server names in "backgroundImage" (a JSON string holding the image path).
 */
public class BackgroundImageEntity {
    /**
     * Null until filled, and it stays null when the JSON held no path.
     */
    private String path;

    public String getPath() {
        return path;
    }
}

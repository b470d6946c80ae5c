package com.almetix.iapppdf.emdev.ui.gl;

/**
 * Checks that the view can be drawn; the viewer here draws through the ordinary canvas, which
 * every device has.
 */
public class GLConfiguration {
    /**
     * Always returns true. Nothing on the device is inspected.
     */
    public static boolean checkConfiguration() {
        return true;
    }
}

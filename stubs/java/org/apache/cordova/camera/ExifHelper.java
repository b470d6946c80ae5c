/*
 * Stand-in for ExifHelper of cordova-plugin-camera: the EXIF orientation that is written with a rotated
 * image.
 */
package org.apache.cordova.camera;

import android.media.ExifInterface;

public class ExifHelper {
    private String orientation = null;

    /** After the image itself is turned upright, its orientation is "normal". */
    public void resetOrientation() {
        this.orientation = "" + ExifInterface.ORIENTATION_NORMAL;
    }
}

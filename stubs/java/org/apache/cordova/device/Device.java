/*
 * Stand-in for Device of cordova-plugin-device: the device's id.
 */
package org.apache.cordova.device;

import android.content.Context;
import android.provider.Settings;

public class Device {
    /** The device id that the app reports to its pages. */
    public static String uuid;

    /** Android's id of this device (Settings.Secure.ANDROID_ID). */
    public String getUuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

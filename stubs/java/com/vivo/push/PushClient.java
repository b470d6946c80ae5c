// Stand-in for vivo push's PushClient: the app's side of the vivo push service (VivoPushService, not rebuilt):
// initialize, turn push on or off, and the registration id the service issued.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        // Always true here; vivo's client checks whether the phone supports push.
        return true;
    }

    public void initialize() throws VivoPushException {
        VivoPushService.prefs(context).edit().putBoolean("initialized", true).commit();
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(VivoPushService.turn(context, true));
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(VivoPushService.turn(context, false));
    }

    public String getRegId() {
        return VivoPushService.prefs(context).getString("regId", null);
    }
}

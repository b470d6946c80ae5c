// Stand-in for MiPush's MiPushClient: registers the app with the Xiaomi push service (MiPushService, not rebuilt),
// which answers the register command once it has a registration id for the app.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushService.register(context, appId, appKey);
    }

    public static void unregisterPush(Context context) {
        MiPushService.unregister(context);
    }
}

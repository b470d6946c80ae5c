// Stand-in for RongCloud Push's PushManager: registers the enabled channels and keeps the tokens they report.
package io.rong.push;

import android.content.Context;

import io.rong.push.common.PushCacheHelper;
import io.rong.push.common.RLog;
import io.rong.push.platform.IPush;
import io.rong.push.pushconfig.PushConfig;
import io.rong.push.pushconfig.PushFactory;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, PushConfig config) {
        for (PushType type : config.getEnabledPushTypes()) {
            IPush push = PushFactory.getPushProcessor(type);
            if (push != null) push.register(context, config);
        }
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        PushCacheHelper.getInstance().saveToken(context, type, token);
    }

    public void onErrorResponse(Context context, PushType type, String action, long errorCode) {
        RLog.e("PushManager", type + " " + action + " failed: " + errorCode);
    }
}

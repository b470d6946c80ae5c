// Stand-in for RongCloud Push's PushFactory: the IPush of each channel; the app may put its own.
package io.rong.push.pushconfig;

import io.rong.push.PushType;
import io.rong.push.platform.IPush;
import io.rong.push.platform.hms.HWPush;

import java.util.HashMap;
import java.util.Map;

public class PushFactory {
    private static final Map<PushType, IPush> PROCESSORS = new HashMap<>();

    public static void setPushProcessor(PushType type, IPush push) {
        PROCESSORS.put(type, push);
    }

    public static IPush getPushProcessor(PushType type) {
        IPush push = PROCESSORS.get(type);
        if (push == null && type == PushType.HUAWEI) push = new HWPush();
        return push;
    }
}

// Stand-in for RongCloud Push's HWPush: the Huawei channel. The vendor service is not rebuilt: registering asks for no
// token.
package io.rong.push.platform.hms;

import android.content.Context;

import io.rong.push.platform.IPush;
import io.rong.push.pushconfig.PushConfig;

public class HWPush implements IPush {
    @Override
    public void register(Context context, PushConfig config) {
    }
}

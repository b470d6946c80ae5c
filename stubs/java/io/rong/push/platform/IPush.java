// Stand-in for RongCloud Push's IPush: one vendor push channel, registered with the push config.
package io.rong.push.platform;

import android.content.Context;

import io.rong.push.pushconfig.PushConfig;

public interface IPush {
    void register(Context context, PushConfig config);
}

// Stand-in for ShareSDK (MobTech, cn.sharesdk; not served). Sharing services are not rebuilt: no platform client
// is installed here, so a share ends in onError with the client missing.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}

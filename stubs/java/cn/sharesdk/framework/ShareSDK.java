// Stand-in for ShareSDK (MobTech, cn.sharesdk; not served). Sharing services are not rebuilt: no platform client
// is installed here, so a share ends in onError with the client missing.
package cn.sharesdk.framework;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;

/** The platforms the app registers: WeChat friends and DingTalk. */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(), new Dingding()};
    }
}

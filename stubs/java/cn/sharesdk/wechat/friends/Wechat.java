// Stand-in for ShareSDK (MobTech, cn.sharesdk; not served). Sharing services are not rebuilt: no platform client
// is installed here, so a share ends in onError with the client missing.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }
}

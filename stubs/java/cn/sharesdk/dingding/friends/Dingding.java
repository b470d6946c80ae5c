// Stand-in for ShareSDK (MobTech, cn.sharesdk; not served). Sharing services are not rebuilt: no platform client
// is installed here, so a share ends in onError with the client missing.
package cn.sharesdk.dingding.friends;

import cn.sharesdk.framework.Platform;

public class Dingding extends Platform {

    public static final String NAME = "Dingding";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientMissing() {
        return new Throwable("DingdingClientNotExistException");
    }
}

// Stand-in for RongCloud Push's PushConfig: which vendor channels are on, with their app ids and keys.
package io.rong.push.pushconfig;

import io.rong.push.PushType;

import java.util.LinkedHashSet;
import java.util.Set;

public class PushConfig {
    private String miAppId;
    private String miAppKey;
    private String oppoAppKey;
    private String oppoAppSecret;
    private final Set<PushType> enabled = new LinkedHashSet<>();

    public String getMiAppId() { return miAppId; }
    public String getMiAppKey() { return miAppKey; }
    public String getOppoAppKey() { return oppoAppKey; }
    public String getOppoAppSecret() { return oppoAppSecret; }

    public Set<PushType> getEnabledPushTypes() {
        return enabled;
    }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            config.enabled.add(PushType.XIAOMI);
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            if (enable) config.enabled.add(PushType.HUAWEI);
            else config.enabled.remove(PushType.HUAWEI);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            config.enabled.add(PushType.OPPO);
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            if (enable) config.enabled.add(PushType.VIVO);
            else config.enabled.remove(PushType.VIVO);
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}

/*
 * Holds a unit-level signing setup whose SignRule takes its placement from a signature
 * configuration server URL. A null or empty URL is rejected, so every instance carries that server
 * rule.
 */
package cn.veltanix.sign.android.api.sign;

import cn.veltanix.sign.android.gson.annotations.Expose;

public class UnitSignConfig {

    @Expose protected String AppName = "";
    @Expose protected String Image = "";
    @Expose private SignRule SignRule;
    @Expose private boolean IsTSS = true;

    /**
     *
     * @param signConfigServerUrl 签章系统配置后台 url
     */
    public UnitSignConfig(String signConfigServerUrl) {
        if (signConfigServerUrl == null || "".equals(signConfigServerUrl)){
            throw new IllegalArgumentException("UnitSignConfig constructor parameter invalid");
        }
        SignRule = new SignRule();
        SignRule.setServerConfigRule(new SignRule.SeverConfigRule(signConfigServerUrl));
    }

}

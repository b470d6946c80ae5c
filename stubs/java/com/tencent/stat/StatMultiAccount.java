/*
 * Stand-in for StatMultiAccount of Tencent MTA (mobile statistics, not served; plain): an account the
 * statistics are reported under, with its report and expiry time in seconds.
 */
package com.tencent.stat;

public class StatMultiAccount {
    public enum AccountType {
        CUSTOM
    }

    private final AccountType type;
    private final String account;
    private long lastTimeSec;
    private long expireTimeSec;

    public StatMultiAccount(AccountType type, String account) {
        this.type = type;
        this.account = account;
    }

    public AccountType getType() {
        return type;
    }

    public void setLastTimeSec(long lastTimeSec) {
        this.lastTimeSec = lastTimeSec;
    }

    public void setExpireTimeSec(long expireTimeSec) {
        this.expireTimeSec = expireTimeSec;
    }
}

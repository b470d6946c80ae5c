/*
 * Stand-in for Tencent MTA (mobile analytics, not served): an account reported to the statistics,
 * with its type, id and times.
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

    public String getAccount() {
        return account;
    }

    public void setLastTimeSec(long lastTimeSec) {
        this.lastTimeSec = lastTimeSec;
    }

    public void setExpireTimeSec(long expireTimeSec) {
        this.expireTimeSec = expireTimeSec;
    }
}

package com.rentedex.rongyun.zx;

/**
 * One permission of a member in a group (SENDFILE, RECEIVEFILE …) and whether it is granted ("true").
 */
public class ZXAuthItem {
    private String authKey;
    /**
     * Kept as text; a permission is granted only when the value is "true".
     */
    private String authValue;

    public String getAuthKey() { return authKey; }
    public void setAuthKey(String authKey) { this.authKey = authKey; }
    public String getAuthValue() { return authValue; }
    public void setAuthValue(String authValue) { this.authValue = authValue; }
}

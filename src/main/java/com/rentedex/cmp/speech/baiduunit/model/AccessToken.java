package com.rentedex.cmp.speech.baiduunit.model;

/**
 * The dialogue service's access token and when it expires.
 */
public class AccessToken {
    private String accessToken;
    private long expiresAt;
    private String json;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Counted from the moment of the call. For example, 3600 seconds means one hour from now.
     */
    public void setExpiresIn(long seconds) {
        this.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    /**
     * A token never given an expiry has expiresAt 0, so it counts as expired.
     */
    public boolean hasExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}

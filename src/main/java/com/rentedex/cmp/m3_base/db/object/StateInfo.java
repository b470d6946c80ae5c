package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

/**
 * Holds two requests, hide and wakeup, each as a URL, params and headers, all kept as strings.
 */
public class StateInfo extends RealmObject {
    private String hideUrl;
    private String hideParams;
    private String hideHeaders;
    private String wakeupUrl;
    private String wakeupParams;
    /**
     * Realm names the column after the field, so renaming wakeupHaders changes the stored schema.
     */
    private String wakeupHaders;

    public void setHideUrl(String hideUrl) {
        this.hideUrl = hideUrl;
    }

    public void setHideParams(String hideParams) {
        this.hideParams = hideParams;
    }

    public void setHideHeaders(String hideHeaders) {
        this.hideHeaders = hideHeaders;
    }

    public void setWakeupUrl(String wakeupUrl) {
        this.wakeupUrl = wakeupUrl;
    }

    public void setWakeupParams(String wakeupParams) {
        this.wakeupParams = wakeupParams;
    }

    public void setWakeupHaders(String wakeupHaders) {
        this.wakeupHaders = wakeupHaders;
    }
}

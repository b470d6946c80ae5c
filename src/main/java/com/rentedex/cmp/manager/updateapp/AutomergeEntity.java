package com.rentedex.cmp.manager.updateapp;

import java.util.List;

/**
 * One entry of an app package's "automerge" list in manifest.json: the target page (src) of another app and the
 * files of this app whose contents are inserted into it.
 */
public class AutomergeEntity {
    private String appID;
    private String src;
    /**
     * The list is null when the entry has no "insert".
     */
    private List<String> insert;

    public String getAppID() {
        return appID;
    }

    /**
     * Only appID can be set after reading. src and insert come only with the read data.
     */
    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getSrc() {
        return src;
    }

    public List<String> getInsert() {
        return insert;
    }
}

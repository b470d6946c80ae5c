package com.rentedex.cmp.lib_offlinecontact.db.entity;

/**
 * One condition of a delete line in the offline download: the id (or member id) to remove.
 */
public class OfflineDeleltItem {

    /**
     * Kept as text and null until set.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

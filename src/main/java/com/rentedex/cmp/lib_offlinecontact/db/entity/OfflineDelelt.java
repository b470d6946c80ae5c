/*
 * Holds one list of OfflineDeleltItem entries in the condition field, read and replaced through a
 * plain getter and setter.
 */
package com.rentedex.cmp.lib_offlinecontact.db.entity;

import java.util.ArrayList;

public class OfflineDelelt {

    private ArrayList<OfflineDeleltItem> condition;

    public ArrayList<OfflineDeleltItem> getCondition() {
        return condition;
    }

    public void setCondition(ArrayList<OfflineDeleltItem> condition) {
        this.condition = condition;
    }
}

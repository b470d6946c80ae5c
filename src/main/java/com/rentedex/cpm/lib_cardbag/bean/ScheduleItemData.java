package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * One cell of a schedule table.
 */
public class ScheduleItemData implements Serializable {
    /**
     * Both are kept as plain strings; nothing here checks either one for null.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * Reply holding the schedule table of an invoice.
 */
public class RequestScheduleItemData implements Serializable {
    private int code;
    private String message;
    /**
     * Null until set, so check it before building the table from it.
     */
    private ScheduleData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ScheduleData getData() {
        return data;
    }

    public void setData(ScheduleData data) {
        this.data = data;
    }
}

package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply with a code, a message and a list of data items.
 */
public class RequestListData<T> implements Serializable {
    private int code;
    private String message;
    /**
     * Null unless set (for example when the reply has no data), so test it before iterating.
     */
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

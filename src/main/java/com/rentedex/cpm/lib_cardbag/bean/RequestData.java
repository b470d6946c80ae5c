package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * Server reply with a code, a message and one data item.
 */
public class RequestData<T> implements Serializable {
    private int code;
    private String message;
    /**
     * T is erased at runtime, so this class cannot tell the type of data; whoever builds it must
     * supply it.
     */
    private T data;
    /**
     * The reply can carry an id alongside data.
     */
    private long id;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

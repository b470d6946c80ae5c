package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * Plain server reply; data is whatever the server sent (often a boolean or an id).
 */
public class BaseRespinseData implements Serializable {
    private int code;
    private String message;
    /**
     * The type of data depends on the reply: for example a Boolean, a number or an id.
     */
    private Object data;
    private long id;
    private String value;
    private String type;
    private String desc;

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

    public Object getData() {
        return data;
    }

    /** Whether data is the boolean true (the answer of an update, move or delete). */
    public boolean isData() {
        // This is false for null, for the string "true" and for any non-Boolean value.
        return Boolean.TRUE.equals(data);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

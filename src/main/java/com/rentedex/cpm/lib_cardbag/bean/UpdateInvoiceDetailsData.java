package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * One changed invoice detail sent back to the server.
 */
public class UpdateInvoiceDetailsData implements Serializable {
    /**
     * An int, so it is 0 when never set; nothing here checks that desc and value fit the type.
     */
    private int type;
    private String desc;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * One changed invoice detail sent back to the server.
 */
public class UpdateInvoiceDetailsData implements Serializable {
    private String type;
    private String desc;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

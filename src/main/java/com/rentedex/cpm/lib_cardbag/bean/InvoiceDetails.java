package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * One detail field of an invoice: type (key), desc (label) and value, at its index in the details.
 */
public class InvoiceDetails implements Serializable {
    /**
     * index is held as text, so string order puts "10" before "2".
     */
    private String index;
    /**
     * type is an int key, while desc is the label and value the content.
     */
    private int type;
    private String desc;
    private String value;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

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

package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * Reply holding one invoice with its details.
 */
public class RequestInvoiceDetailData implements Serializable {
    private int code;
    private String message;
    /**
     * data is one invoice, or null when the reply has none.
     */
    private InvoiceData data;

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

    public InvoiceData getData() {
        return data;
    }

    public void setData(InvoiceData data) {
        this.data = data;
    }
}

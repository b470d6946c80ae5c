package com.rentedex.cmp.lib_offlinecontact.entity;

import java.util.List;

/**
 * 常用联系人接口的返回: code "200" on success, data the frequent contacts of the user.
 */
public class FrequentContacts {

    /**
     * Code is text, so success is a string comparison with "200", not a number check.
     */
    private String code;
    /**
     * May be null when the server sends no list.
     */
    private List<FrequentContactsBean> data;

    public String getCode() {
        return code;
    }

    public List<FrequentContactsBean> getData() {
        return data;
    }
}

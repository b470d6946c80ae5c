package com.caltemex.bean;

/**
 * A name and its value, such as an HTTP header.
 */
public class NameValue {
    public final String name;
    public final String value;

    /**
     * Both fields are final, and null is accepted for either.
     */
    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

package com.rentedex.cmp.m3_base.entity;

/**
 * One person or unit picked in the person selector.
 */
public class SelectPersonEntity {
    /**
     * All three fields are null until set; type is kept as text, with its values set by the
     * caller.
     */
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

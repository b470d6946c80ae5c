package com.rentedex.cmp.entity;

/**
 * A province in the city picker of the location screen; the wheel shows its name.
 */
public class ProvinceBean {
    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    /**
     * The wheel shows this text. toString gives the same for adapters that call it.
     */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

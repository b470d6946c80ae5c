package com.rentedex.cmp.m3_base.entity;

import java.util.List;

/**
 * What an alert dialog shows: a title, a message and its buttons.
 */
public class CMPDialogEntity {
    private String title;
    private String message;
    private List<String> buttonTitles;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The list is kept as passed, not copied, so later changes by the caller show here; it is null
     * until set.
     */
    public List<String> getButtonTitles() {
        return buttonTitles;
    }

    public void setButtonTitles(List<String> buttonTitles) {
        this.buttonTitles = buttonTitles;
    }
}

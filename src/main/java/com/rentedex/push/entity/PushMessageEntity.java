package com.rentedex.push.entity;

import java.util.Map;

/**
 * A pushed message as the vendor channels carry it: title and description for the notification, and the options
 * (key/value content, with "messageId") that the notification opens the app with.
 */
public class PushMessageEntity {
    private String title;
    private String description;
    /**
     * Values are untyped Objects and the map is null until set, so readers must check and cast.
     */
    private Map<String, Object> options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }
}

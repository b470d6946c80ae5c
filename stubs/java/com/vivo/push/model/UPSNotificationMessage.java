// Stand-in for vivo push's UPSNotificationMessage: a notification the vivo push service shows, with what a click
// opens (skip type and content; type 3 is the app's own key/value content).
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {
    private String title;
    private String content;
    private int skipType;
    private String skipContent;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getSkipType() { return skipType; }
    public void setSkipType(int skipType) { this.skipType = skipType; }
    public String getSkipContent() { return skipContent; }
    public void setSkipContent(String skipContent) { this.skipContent = skipContent; }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + ", skipType=" + skipType
                + ", skipContent=" + skipContent + "}";
    }
}

/*
 * Plain bean of string settings, read and written through getters and setters with no validation
 * or conversion. Every field is a String, including those whose names suggest a port, an IP, a
 * size or an on/off value. Any parsing into numbers or booleans is therefore left to the caller,
 * and a null simply means the value was never set.
 */
package com.rentedex.rongyun.entity;

public class RongConfigEntity {
    private String littleBroadcastPlugin;
    private String ucRongAppKey;
    private String uc_deployment;
    /**
     * Stored as text. A caller that needs a numeric port must parse it and handle null or
     * non-numeric input itself.
     */
    private String uc_rongservice_navi_port;
    private String uc_rongservice_ip;
    private String token;
    /**
     * Kept as text with no unit attached in this class, so callers decide how to read and limit
     * it.
     */
    private String fileUpload_image_maxSize;
    /**
     * Like video_status, stored verbatim. No comparison to "true" or any other value happens here.
     */
    private String video_enable;
    private String video_status;

    //小广播状态
    public String getLittleBroadcastPlugin() {
        return littleBroadcastPlugin;
    }

    public void setLittleBroadcastPlugin(String littleBroadcastPlugin) {
        this.littleBroadcastPlugin = littleBroadcastPlugin;
    }

    public String getUcRongAppKey() {
        return ucRongAppKey;
    }

    public void setUcRongAppKey(String ucRongAppKey) {
        this.ucRongAppKey = ucRongAppKey;
    }

    public String getUc_deployment() {
        return uc_deployment;
    }

    public void setUc_deployment(String uc_deployment) {
        this.uc_deployment = uc_deployment;
    }

    public String getUc_rongservice_navi_port() {
        return uc_rongservice_navi_port;
    }

    public void setUc_rongservice_navi_port(String uc_rongservice_navi_port) {
        this.uc_rongservice_navi_port = uc_rongservice_navi_port;
    }

    public String getUc_rongservice_ip() {
        return uc_rongservice_ip;
    }

    public void setUc_rongservice_ip(String uc_rongservice_ip) {
        this.uc_rongservice_ip = uc_rongservice_ip;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFileUpload_image_maxSize() {
        return fileUpload_image_maxSize;
    }

    public void setFileUpload_image_maxSize(String fileUpload_image_maxSize) {
        this.fileUpload_image_maxSize = fileUpload_image_maxSize;
    }

    public String getVideo_enable() {
        return video_enable;
    }

    public void setVideo_enable(String video_enable) {
        this.video_enable = video_enable;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }
}

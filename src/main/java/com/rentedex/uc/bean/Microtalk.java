package com.rentedex.uc.bean;

/**
 * 语音（microtalk）上传、下载地址，服务器 microtalk 查询的应答
 */
public class Microtalk {
    /**
     * Null for any field the microtalk answer did not carry; there are no defaults.
     */
    private String id;
    private String uploadUrl;
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}

package com.rentedex.uc.bean;

/**
 * 文件传输（filetrans）的上传、下载地址和文件信息，"_1" 的值是缩略图的
 */
public class Filetrans {
    private String id;
    private String uploadUrl;
    private String downloadUrl;
    private String name;
    /**
     * Size and date are kept as text, as received, so parse them before any arithmetic.
     */
    private String size;
    private String date;
    /**
     * For the thumbnail only the id and upload address are kept; there is no download address for
     * it.
     */
    private String thumbnailID;
    private String thumbnailUploadUrl;

    /**
     * Getters return null for any field the answer did not carry; there are no defaults.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getThumbnailID() {
        return thumbnailID;
    }

    public void setThumbnailID(String thumbnailID) {
        this.thumbnailID = thumbnailID;
    }

    public String getThumbnailUploadUrl() {
        return thumbnailUploadUrl;
    }

    public void setThumbnailUploadUrl(String thumbnailUploadUrl) {
        this.thumbnailUploadUrl = thumbnailUploadUrl;
    }
}

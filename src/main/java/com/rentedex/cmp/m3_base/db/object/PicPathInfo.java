package com.rentedex.cmp.m3_base.db.object;

import io.realm.RealmObject;

public class PicPathInfo extends RealmObject {
    private String filePath;
    private String username;
    private String className;
    private String uploadPicUrl;
    private String serverDateUrl;
    private String location;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUploadPicUrl() {
        return uploadPicUrl;
    }

    public void setUploadPicUrl(String uploadPicUrl) {
        this.uploadPicUrl = uploadPicUrl;
    }

    public String getServerDateUrl() {
        return serverDateUrl;
    }

    public void setServerDateUrl(String serverDateUrl) {
        this.serverDateUrl = serverDateUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

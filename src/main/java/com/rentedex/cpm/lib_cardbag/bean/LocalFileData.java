package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * A local file picked for upload, with the id the server gave it.
 */
public class LocalFileData implements Serializable {
    /**
     * All fields start null (collect starts false) and are filled through the setters; nothing
     * here checks that filePath exists.
     */
    private String fileId;
    private String filePath;
    private String smallFilePath;
    private String fileName;
    private String md5;
    /**
     * type is kept as text, like fileType in InvoiceInfo.
     */
    private String type;
    /**
     * collect defaults to false for a new object.
     */
    private boolean collect;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSmallFilePath() {
        return smallFilePath;
    }

    public void setSmallFilePath(String smallFilePath) {
        this.smallFilePath = smallFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}

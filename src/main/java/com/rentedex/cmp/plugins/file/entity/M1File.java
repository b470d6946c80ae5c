package com.rentedex.cmp.plugins.file.entity;

/**
 * 本地文件信息（路径、大小、类型、文件名），Gson序列化后交给页面
 */
public class M1File {
    private String filepath;
    private long fileSize;
    private String type;
    private String filename;

    /**
     * Unset string fields stay null, and Gson leaves them out of the JSON by default. fileSize
     * stays 0.
     */
    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}

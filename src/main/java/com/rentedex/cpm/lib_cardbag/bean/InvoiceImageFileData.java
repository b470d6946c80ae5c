package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * An uploaded invoice image.
 */
public class InvoiceImageFileData implements Serializable {
    /**
     * Both the id and the path are kept as the strings the reply carries.
     */
    private String fileId;
    private String filePath;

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
}

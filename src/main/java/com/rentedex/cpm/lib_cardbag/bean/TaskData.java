package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * A recognition task on an uploaded file.
 */
public class TaskData implements Serializable {
    /**
     * id is numeric and taskId is a string; they are separate fields and neither is derived from
     * the other.
     */
    private long id;
    private String taskId;
    private String fileId;
    private String filename;
    private String fileType;
    /**
     * taskStatusDisplay is set on its own, and nothing here keeps it in step with this code.
     */
    private int taskStatus;
    private String taskStatusDisplay;
    private String invoiceId;
    private long rPackageId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskStatusDisplay() {
        return taskStatusDisplay;
    }

    public void setTaskStatusDisplay(String taskStatusDisplay) {
        this.taskStatusDisplay = taskStatusDisplay;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Keep the lowercase r after get/set, since renaming can change the property name that
     * reflection-based tools derive.
     */
    public long getrPackageId() {
        return rPackageId;
    }

    public void setrPackageId(long rPackageId) {
        this.rPackageId = rPackageId;
    }
}

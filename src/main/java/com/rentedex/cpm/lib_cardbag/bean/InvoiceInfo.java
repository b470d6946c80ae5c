package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * An uploaded or uploading invoice file of a card bag, as the upload list shows it.
 */
public class InvoiceInfo implements Serializable {
    /**
     * id is a long, while taskId, fileId, cardbagID and invoiceId are strings, so they compare as
     * text.
     */
    private long id;
    private String taskId;
    /**
     * The class is Serializable with no serialVersionUID. Renaming, adding or removing a field,
     * this one included, changes the default UID, so objects serialized before will not read back.
     */
    private String filePath_id;
    private String filePath;
    private String smallFilePath;
    private String fileId;
    private String fileUrl;
    private String fileName;
    private String fileType;
    private String cardbagID;
    private String md5;
    /**
     * upType is an int; taskStatus is a string whose shown text is taskStatusDisplay.
     */
    private int upType;
    private String taskStatus;
    private String taskStatusDisplay;
    private String invoiceId;
    /**
     * The times are plain longs; nothing here sets or checks their unit.
     */
    private long createTime;
    private long updateTime;
    private String requestId;
    private String servicePath;
    private String userId;
    private String serviceId;
    /**
     * exit1, exit2 and exit3 are plain strings, reached here only through their accessors.
     */
    private String exit1;
    private String exit2;
    private String exit3;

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

    public String getFilePath_id() {
        return filePath_id;
    }

    public void setFilePath_id(String filePath_id) {
        this.filePath_id = filePath_id;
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

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCardbagID() {
        return cardbagID;
    }

    public void setCardbagID(String cardbagID) {
        this.cardbagID = cardbagID;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getServicePath() {
        return servicePath;
    }

    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getExit1() {
        return exit1;
    }

    public void setExit1(String exit1) {
        this.exit1 = exit1;
    }

    public String getExit2() {
        return exit2;
    }

    public void setExit2(String exit2) {
        this.exit2 = exit2;
    }

    public String getExit3() {
        return exit3;
    }

    public void setExit3(String exit3) {
        this.exit3 = exit3;
    }
}

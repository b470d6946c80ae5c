/*
 * Holds one invoice record: its server id, template, uploaded image file, detail payload,
 * confirmation state, date and total, main/deputy tag and link, owning package, plus a selection
 * flag and a local file path. Each field has a plain getter and setter with no checks or
 * conversion, so null, empty and malformed values pass straight through. Most values, including
 * the total, counts and yes/no flags, are kept as strings, which leaves parsing and comparison to
 * callers. The class is Serializable, so any object stored in details must also be serializable or
 * writing the record fails.
 */
package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * Java serialization writes every field here because none is transient; the id and main/deputy tag
 * are primitives and read as 0 when never set.
 */
public class InvoiceData implements Serializable {
    // 发票id
    private long id;
    // 模板id
    private String modelId;
    // 模板名称
    private String modelName;
    // 上传图片id
    private String fileId;
    // 上传图片名称
    private String filename;
    // 上传图片类型
    private String fileType;
    // 上传图片路径
    private String tPath;
    // 发票明细详情
    private Object details;
    // 确认状态
    private String confirmStatus;
    // 确认状态描述
    private String confirmStatusDisplay;
    // 发票日期
    private String date;
    // 发票总金额
    private String total;
    // 主票/副票标记
    private long mainDeputyTag;
    // 主副票关联id
    private String relationInvoiceId;
    // 所属报销包id
    private String rPackageId;
    // 是否完整
    private String isComplete;
    // 创建日期描述
    private String createDateDisplay;
    // 创建日期
    private String createDate;
    // 选中
    private boolean isCheck;
    // 是否有对应行程
    private String hasSchedule;
    // 绑定副票数量
    private String deputyInvoiceNum;
    // 副发票绑定主发票日期
    private String mainDeputyDate;
    // 本地路径
    private String filePath;

    public String getConfirmStatusDisplay() {
        return confirmStatusDisplay;
    }

    public void setConfirmStatusDisplay(String confirmStatusDisplay) {
        this.confirmStatusDisplay = confirmStatusDisplay;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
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

    public String gettPath() {
        return tPath;
    }

    public void settPath(String tPath) {
        this.tPath = tPath;
    }

    /**
     * Typed as Object, so callers must check or cast the runtime type; toString renders it through
     * its own toString, or as null.
     */
    public Object getDetails() {
        return details;
    }

    /**
     * Accepts any value, but a non-serializable one makes serializing the whole invoice throw
     * NotSerializableException.
     */
    public void setDetails(Object details) {
        this.details = details;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returned as text exactly as it was set; nothing in this class parses it as a number.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * A primitive long, so an unset tag reads as 0; this class defines no constants for which
     * values mean main or deputy.
     */
    public long getMainDeputyTag() {
        return mainDeputyTag;
    }

    public void setMainDeputyTag(long mainDeputyTag) {
        this.mainDeputyTag = mainDeputyTag;
    }

    /**
     * Kept as a String while the invoice's own id is a long, so code that matches the two must
     * convert one side.
     */
    public String getRelationInvoiceId() {
        return relationInvoiceId;
    }

    public void setRelationInvoiceId(String relationInvoiceId) {
        this.relationInvoiceId = relationInvoiceId;
    }

    public String getrPackageId() {
        return rPackageId;
    }

    public void setrPackageId(String rPackageId) {
        this.rPackageId = rPackageId;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getCreateDateDisplay() {
        return createDateDisplay;
    }

    public void setCreateDateDisplay(String createDateDisplay) {
        this.createDateDisplay = createDateDisplay;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Defaults to false; the getter shares the field's name isCheck, while the setter drops the
     * prefix as setCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getHasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(String hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    /**
     * A count kept as a String, so callers must parse it and handle null or non-numeric text
     * themselves.
     */
    public String getDeputyInvoiceNum() {
        return deputyInvoiceNum;
    }

    public void setDeputyInvoiceNum(String deputyInvoiceNum) {
        this.deputyInvoiceNum = deputyInvoiceNum;
    }

    public String getMainDeputyDate() {
        return mainDeputyDate;
    }

    public void setMainDeputyDate(String mainDeputyDate) {
        this.mainDeputyDate = mainDeputyDate;
    }

    /**
     * Builds a one-line debug string from id through createDate, quoting every value except id;
     * confirmStatusDisplay, the selection flag, hasSchedule, deputyInvoiceNum, mainDeputyDate and
     * filePath are left out.
     */
    @Override
    public String toString() {
        return "CardbagPackageData{" +
                "id=" + id +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", fileId='" + fileId + '\'' +
                ", filename='" + filename + '\'' +
                ", fileType='" + fileType + '\'' +
                ", tPath='" + tPath + '\'' +
                ", details='" + details + '\'' +
                ", confirmStatus='" + confirmStatus + '\'' +
                ", date='" + date + '\'' +
                ", total='" + total + '\'' +
                ", mainDeputyTag='" + mainDeputyTag + '\'' +
                ", relationInvoiceId='" + relationInvoiceId + '\'' +
                ", rPackageId='" + rPackageId + '\'' +
                ", isComplete='" + isComplete + '\'' +
                ", createDateDisplay='" + createDateDisplay + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }
}

package com.rentedex.cmp.plugins.signature.entity;

/**
 * 回设到表单的签名：字段名、签名值、显示图片与宽高（Gson序列化后交给页面）
 */
public class MJINGESignature extends MBaseVO {
    /**
     * Gson writes these fields under their own names with no getters needed, so renaming a field
     * changes the JSON key the page reads.
     */
    private String fieldName;
    private String fieldValue;
    private String picData;
    private String recordID;
    private String summaryID;
    private String width;
    private String height;

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setPicData(String picData) {
        this.picData = picData;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public void setSummaryID(String summaryID) {
        this.summaryID = summaryID;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}

package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * A card bag (reimbursement package) as the server lists it.
 */
public class CardbagData implements Serializable {
    private long id;
    private String name;
    /**
     * status is a code; statusDisplay is the text to show for it.
     */
    private int status;
    private String statusDisplay;
    private long formId;
    private long templateId;
    private String templateName;
    /**
     * The amount stays as the text the server sends; nothing here parses or sums it.
     */
    private String invoiceAmount;
    private int invoiceCount;
    /**
     * checked defaults to false and is only changed through its setter.
     */
    private boolean checked;
    private String lastUsedTag;
    /**
     * summaryId has a getter but no setter, so code cannot change it once the object is built.
     */
    private String summaryId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDisplay() {
        return statusDisplay;
    }

    public void setStatusDisplay(String statusDisplay) {
        this.statusDisplay = statusDisplay;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public int getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(int invoiceCount) {
        this.invoiceCount = invoiceCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLastUsedTag() {
        return lastUsedTag;
    }

    public void setLastUsedTag(String lastUsedTag) {
        this.lastUsedTag = lastUsedTag;
    }

    public String getSummaryId() {
        return summaryId;
    }
}

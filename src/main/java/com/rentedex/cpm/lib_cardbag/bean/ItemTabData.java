package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;

/**
 * A tab (template) of the card bag home.
 */
public class ItemTabData implements Serializable {
    private long id;
    private long formId;
    private long templateId;
    private String templateName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
}

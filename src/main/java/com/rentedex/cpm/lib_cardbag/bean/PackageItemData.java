package com.rentedex.cpm.lib_cardbag.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The card bags (reimbursement packages) of one template.
 */
public class PackageItemData implements Serializable {
    private String templateName;
    /**
     * The getter keeps the field's lowercase r in its name. The list can be null when the reply
     * omits it.
     */
    private List<PackageItem> rPackageList;

    public String getTemplateName() {
        return templateName;
    }

    public List<PackageItem> getrPackageList() {
        return rPackageList;
    }

    public static class PackageItem implements Serializable {
        private long id;
        private String name;
        /**
         * Each item carries its own templateName besides the outer one.
         */
        private String templateName;
        /**
         * checked defaults to false and is only changed through its setter.
         */
        private boolean checked;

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

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

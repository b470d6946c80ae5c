/*
 * Describes a relation update: the main invoice's id plus a list of wrapper objects, each carrying
 * one invoice id to link to it.
 */
package com.rentedex.cpm.lib_cardbag.bean;

import java.util.ArrayList;

public class InvoiceIds {
    // 主票id
    private long mainInvoiceId;
    /**
     * Starts null, and the getter returns this same list, so changes made through it alter the
     * request.
     */
    private ArrayList<Ids> toUpdateRelated;

    public long getMainInvoiceId() {
        return mainInvoiceId;
    }

    public void setMainInvoiceId(long mainInvoiceId) {
        this.mainInvoiceId = mainInvoiceId;
    }

    public ArrayList<Ids> getToUpdateRelated() {
        return toUpdateRelated;
    }

    public void setToUpdateRelated(ArrayList<Ids> toUpdateRelated) {
        this.toUpdateRelated = toUpdateRelated;
    }

    /**
     * Wraps a single long id, which defaults to 0, so each list element is an object with an id
     * field.
     */
    public static class Ids {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}

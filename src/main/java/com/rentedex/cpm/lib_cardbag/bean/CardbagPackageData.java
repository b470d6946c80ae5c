/*
 * Groups one main invoice with its list of deputy invoices; both stay null until set, and the
 * getter returns the stored list itself, so edits made through it change this object.
 */
package com.rentedex.cpm.lib_cardbag.bean;

import java.util.ArrayList;

public class CardbagPackageData {
    // 得到主票
    private InvoiceData mainInvoice;
    // 得到副票
    private ArrayList<InvoiceData> deputyInvoiceList;

    public InvoiceData getMainInvoice() {
        return mainInvoice;
    }

    public void setMainInvoice(InvoiceData mainInvoice) {
        this.mainInvoice = mainInvoice;
    }

    public ArrayList<InvoiceData> getDeputyInvoiceList() {
        return deputyInvoiceList;
    }

    public void setDeputyInvoiceList(ArrayList<InvoiceData> deputyInvoiceList) {
        this.deputyInvoiceList = deputyInvoiceList;
    }
}

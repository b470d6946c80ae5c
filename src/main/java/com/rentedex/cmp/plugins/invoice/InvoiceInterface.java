/*
 * Defines the steps an invoice-platform plugin provides: getting a platform token, opening the
 * platform app, listing invoices and setting reimbursement status. openSoft takes no callback, so
 * an implementation must keep one itself.
 */
package com.rentedex.cmp.plugins.invoice;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public interface InvoiceInterface {
    /*获取对应的发票平台token*/
    void getInvoiceToken(String action, JSONArray args,final CallbackContext callbackContext);

    /*调取对应的app*/
    void openSoft();

    /*获取发票信息列表*/
    void getInvoiceList(JSONArray args, final CallbackContext callbackContext);

    /*设置发票报销状态*/
    void setInvoiceStatus(JSONArray args, final CallbackContext callbackContext);
}

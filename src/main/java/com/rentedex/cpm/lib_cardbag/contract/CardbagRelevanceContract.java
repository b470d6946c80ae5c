/*
 * Contract whose Model loads invoices related to one invoice within a package, with an isAll
 * switch, and saves main-to-deputy links sent as an InvoiceIds request; replies come through Call.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceIds;

import java.util.List;

import org.json.JSONObject;

public class CardbagRelevanceContract {
    public interface View extends IBaseView {
        void refrshList(List<InvoiceData> invoiceData);
        void finishUpdate(Object msg);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);

        void call(Object msg);
    }

    public interface Model {
        void getReletaInvoiceData(String invoiceId,long packageId,boolean isAll, Call<InvoiceData> call);

        void updateReletaInvoiceData(InvoiceIds invoiceData, Call<InvoiceData> call);
    }
}

/*
 * Contract for a single invoice's detail screen: Model loads its details and image files and saves
 * edited detail lines, each keyed by invoice id and answered through Call.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceDetails;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceImageFileData;

import java.util.List;

import org.json.JSONObject;

public class CardbagDetailContract {
    public interface View extends IBaseView {
        void refrshInvoiceDetail(Object msg);
        void invoiceFiles(List<InvoiceImageFileData> fileList);
        void updateInvoiceDetail(Object msg);
    }

    public interface Call<T> {
        void error(JSONObject json);
        void call(List<T> t);
        /**
         * A List argument, including null, resolves to call(List) because List is more specific
         * than Object, so a list sent as a message reaches the other overload.
         */
        void call(Object msg);
    }

    public interface Model {
        void getinvoiceDetailData(Call<InvoiceData> call, String invoiceId);
        void updateInvoiceDetailData(String invoiceId, List<InvoiceDetails> details, Call<InvoiceData> call);
        void getinvoiceFiles(Call<InvoiceImageFileData> call, String invoiceId);

    }
}

/*
 * Contract for a paged invoice list: getPackageCardbagData takes a page number and searchInvoice
 * takes a search key, and both answer through Call.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;

import java.util.List;

import org.json.JSONObject;

public class CardbagDefaultListContract {
    public interface View extends IBaseView {
        void refrshInvoiceList(List<InvoiceData> invoiceList, long modelId);
        void refrshTips(String msg);

        void refrshList(List<InvoiceData> invoiceList);
        void refrshAll(List<InvoiceData> invoiceList);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);

        /**
         * A bare null passed to call does not compile, because neither the List nor the String
         * overload is more specific; a cast picks one.
         */
        void call(String msg);
    }

    public interface Model {
        void getPackageCardbagData(long modelIds, long defaultId, long page, Call<InvoiceData> call);

        void searchInvoice(long defaultId,String key,long modelIds, Call<InvoiceData> call);
    }
}

/*
 * Contract for a list of InvoiceInfo entries: Model loads them by invoice id, deletes one, or sets
 * a numeric status on one. Call offers only an error and a list reply, while the View's delete and
 * status methods expect a success flag, the item and a message.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceInfo;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;

import java.util.List;

import org.json.JSONObject;

public class CardbagUpFileListContract {
    public interface View extends IBaseView {
        void refreshList(List<InvoiceInfo> lists);
        void deleteItem(boolean isSuccess,InvoiceInfo invoiceInfo,String msg);
        void callStatus(boolean isSuccess,int status,InvoiceInfo invoiceInfo,String msg);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);
    }

    public interface Model {
        void getStatusList(String invoiceId,Call<InvoiceInfo> call);

        void deleteItem(InvoiceInfo item,Call<RequestData> call);

        void setStatus(InvoiceInfo invoiceInfo,int status,Call<RequestData> call);

    }
}

/*
 * Presenter for an invoice's detail screen that loads the invoice's image files, loads its detail
 * data and saves edited detail lines through CardbagDetailModelImpl. File lists come back on the
 * callback's list overload, while detail and update replies come back on its Object overload, so
 * each request fills in only the overload it needs. View calls run only while the view is present
 * and active, and errors show the reply's "message" field.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceDetails;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceImageFileData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDetailContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagDetailModelImpl;

import java.util.List;

import org.json.JSONObject;

public class CardbagDetailPresenter extends BasePresenter<CardbagDetailContract.View> {

    private  CardbagDetailModelImpl model = new CardbagDetailModelImpl();

public void getinvoiceFiles(String invoiceId){
    // For this request and the next, the model takes the callback first and the invoice id last;
    // for the update it takes the id first.
    model.getinvoiceFiles(new CardbagDetailContract.Call<InvoiceImageFileData>() {
        @Override
        public void call(Object data) {

        }

        @Override
        public void call(List<InvoiceImageFileData> data) {
            if (getView() != null && getView().isActive()) {
                getView().invoiceFiles(data);
            }

        }

        @Override
        public void error(JSONObject error) {
            if (getView() != null && getView().isActive()) {
                getView().showError(error.optString("message"));
            }

        }
    },invoiceId);
}
//获取发票信息
public void getinvoiceDetailData(String invoiceId){
    model.getinvoiceDetailData(new CardbagDetailContract.Call<InvoiceData>() {
        @Override
        public void call( Object data) {
            if (getView() != null && getView().isActive()) {
                getView().refrshInvoiceDetail(data);
            }
        }

        @Override
        public void call(List<InvoiceData> data) {

        }

        @Override
        public void error(JSONObject error) {
            if (getView() != null && getView().isActive()) {
                getView().showError(error.optString("message"));
            }
        }
    },invoiceId);
}
    //修改发票明细
    public void updateInvoiceDetailData(String invoiceId, List<InvoiceDetails> data) {
        // The edited InvoiceDetails list is sent with the invoice id, and the reply object is
        // passed to the view's updateInvoiceDetail.
        model.updateInvoiceDetailData(invoiceId, data, new CardbagDetailContract.Call<InvoiceData>() {
            @Override
            public void call(Object data) {
                if (getView() != null && getView().isActive()) {
                    getView().updateInvoiceDetail(data);
                }
            }

            @Override
            public void call(List<InvoiceData> data) {

            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError(error.optString("message"));
                }
            }
        });

    }
}

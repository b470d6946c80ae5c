/*
 * Presenter that loads the invoices of a card bag package and runs invoice searches through
 * CardbagDefaultListModelImpl, passing the results to the view. Each callback touches the view
 * only while the view is attached and active, so replies that arrive after the screen is gone are
 * dropped. Errors show the reply's "message" field.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultListContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagDefaultListModelImpl;

import java.util.List;

import org.json.JSONObject;

/**
 * Description 卡包  显示卡包列表
 */
public class CardbagDefaultListPresenter extends BasePresenter<CardbagDefaultListContract.View> {

    private CardbagDefaultListModelImpl model = new CardbagDefaultListModelImpl();
    public void getPackageData(long folderId, long packageId, long ModeId) {
        model.getPackageCardbagData(folderId, packageId, ModeId,new CardbagDefaultListContract.Call<InvoiceData>() {
            @Override
            public void call(List<InvoiceData> data) {
                if (getView() != null && getView().isActive()) {
                    getView().refrshList(data);
                }
            }

            // The string overload of the callback is not used by this request; results arrive
            // through the list overload.
            @Override
            public void call(String data) {

            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError( error.optString("message"));
                }
            }
        });
    }
    //搜索接口
    public void searchInvoice(long folderId, String searchStr, long packageId) {
        model.searchInvoice(folderId,searchStr,packageId,new CardbagDefaultListContract.Call<InvoiceData>() {
            @Override
            public void call(List<InvoiceData> data) {
                if (getView() != null && getView().isActive()) {
                    // packageId is captured from the search arguments, so the view knows which
                    // package the results belong to.
                    getView().refrshInvoiceList(data,packageId);
                }
            }

            @Override
            public void call(String data) {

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

/*
 * Presenter for the card bag main screen that fetches model tabs and the package list and moves or
 * deletes invoices, all through one CardbagDefaultModelImpl. The model's Call has two overloads.
 * List queries answer through call(List, long), while move and delete answer through call(Object,
 * List<InvoiceData>). Each request therefore implements only the overload its reply uses and
 * leaves the other empty. Every view update is guarded by a null-and-active check, and error
 * replies show their "message" field.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagDefaultContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagDefaultModelImpl;

import java.util.List;

import org.json.JSONObject;

public class CardbagDefaultPresenter extends BasePresenter<CardbagDefaultContract.View> {
    private CardbagDefaultModelImpl model =new CardbagDefaultModelImpl();
    public void getModelData() {
        model.getModelTabData(new CardbagDefaultContract.Call<ModelData>() {
            @Override
            public void call(List<ModelData> data, long defaultTabId) {
                if (getView() != null && getView().isActive()) {
                    getView().refrshTab(data);
                }

            }

            @Override
            public void call(Object result, List<InvoiceData> allTempPackage) {

            }


            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError(error.optString("message"));
                }
            }
        });

    }

    //获取所有目录
    public void getAllPackageData(long defaultFolderId,List<InvoiceData> moveList) {
        model.getAllPackage(defaultFolderId,new CardbagDefaultContract.Call<PackageItemData.PackageItem>() {
            @Override
            public void call(List<PackageItemData.PackageItem> data, long defaultTabId) {
                if (getView() != null && getView().isActive()) {
                    getView().refrshPackageList(data,defaultTabId,moveList);
                }
            }

            @Override
            public void call(Object result, List<InvoiceData> allTempPackage) {

            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError(error.optString("message"));
                }
            }
        });
    }

    //移动目录
    public void moveInvoiceToPackage(List<InvoiceData> data, long packageId) {
        model.moveInvoiceToPackage(data, packageId, new CardbagDefaultContract.Call<BaseRespinseData>() {
            @Override
            public void call(List<BaseRespinseData> data, long defaultTabId) {

            }

            @Override
            public void call(Object result, List<InvoiceData> allTempPackage) {
                // A finished move is reported through the same deleteRefrshList as a delete, with
                // the model's result object and its list of invoices.
                if (getView() != null && getView().isActive()) {
                    getView().deleteRefrshList(result,allTempPackage);
                }
            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError(error.optString("message"));
                }
            }
        });
    }
    //删除发票
    public void deleteInvoice(List<InvoiceData> data) {
        // The delete reply, like the move reply, arrives on the Object overload, so the list
        // overload is left empty.
        model.deleteInvoice(data, new CardbagDefaultContract.Call<CardbagPackageData>() {
            @Override
            public void call(List<CardbagPackageData> data, long defaultTabId) {

            }

            @Override
            public void call(Object result, List<InvoiceData> allTempPackage) {
                if (getView() != null && getView().isActive()) {
                    getView().deleteRefrshList(result,allTempPackage);
                }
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

/*
 * Groups the view, callback and model interfaces for the default card bag screen. Each Model
 * method returns nothing and reports through the Call it is given, either by error with a JSON
 * object or by one of the call overloads, whose argument shapes mirror the View's refresh methods.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;

import java.util.List;

import org.json.JSONObject;

public class CardbagDefaultContract {
    public interface View extends IBaseView {
        void refrshTab(List<ModelData> tabs);
        void refrshPackageList(List<PackageItemData.PackageItem> list, long defaultId, List<InvoiceData> invoiceList);
        void deleteRefrshList(Object msg, List<InvoiceData> invoiceList);
    }

    /**
     * Implementers must supply all three methods even when a request only ever triggers one of
     * them.
     */
    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t, long id);

        void call(Object msg, List<InvoiceData> invoiceList);
    }

    public interface Model {

        void getModelTabData(Call<ModelData> call);

        void getAllTabData(Call<ModelData> call);

        void getAllPackage(long modelId, Call<PackageItemData.PackageItem> call);

        void moveInvoiceToPackage(List<InvoiceData> selectList,long packageId,Call<BaseRespinseData> call);

        void getUploadFileTipsData(long defaultId, Call<CardbagPackageData> call);

        /**
         * Deletes a batch of invoices in one request, unlike the package contract, which deletes a
         * single invoice by id.
         */
        void deleteInvoice(List<InvoiceData> items,Call<CardbagPackageData> call);

        void searchInvoice(long defaultId,String key,long modelIds, Call<InvoiceData> call);

    }
}

/*
 * Contract for one card bag package's invoice screen. Model loads and searches the package's
 * invoices, lists packages for a model, moves selected invoices to another package, fetches upload
 * tips, deletes a single invoice by id, and starts one-click reimbursement for a card bag. Replies
 * come through Call, whose two overloads carry either a list with a long or a message with a model
 * id, the same pair that deleteRefresh takes.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.BaseRespinseData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.CardbagPackageData;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.bean.PackageItemData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;

import java.util.List;

import org.json.JSONObject;

public class CardbagPackageContract {
    public interface View extends IBaseView {
        void refrshList(List<InvoiceData> invoiceList);
        void refrshAll(List<CardbagPackageData> invoiceList);
        void refrshTips(Object msg);
        void refrshPackageList(List<PackageItemData.PackageItem> list, long defaultId, List<InvoiceData> invoiceList);
        void refrshInvoiceList(List<InvoiceData> invoiceList);
        void deleteRefresh(Object msg, String modelId);

        void oneClickReimbursementCall(boolean isSuccess, CardbagData cardBagData);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t, long l);
        /**
         * call(null, null) compiles and picks this overload, because null cannot fill the long
         * slot of the other one.
         */
        void call(Object msg, String modelId);

    }

    public interface Model {
        void getPackageCardbagData(long packageId, Call<InvoiceData> call);

        void searchInvoice(long packageId, String type, Call<InvoiceData> call);

        void getAllPackage(long modelId, Call<PackageItemData.PackageItem> call);

        void moveInvoiceToPackage(List<InvoiceData> selectList,long packageId,Call<BaseRespinseData> call);

        void getUploadFileTipsData(long modelId, Call<CardbagPackageData> call);

        void deleteInvoiceById(String invoiceId,Call<CardbagPackageData> call);


        void oneClickReimbursement(Activity activity,CardbagData cardBagData, Call<RequestData<LinkedTreeMap>> call);
    }
}

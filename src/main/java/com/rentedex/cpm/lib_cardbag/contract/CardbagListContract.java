/*
 * Contract for the paged card bag list, where Call hands back one whole result object rather than
 * a list. Replies for deletion and one-click reimbursement reach the View with a success flag, or
 * with a status code for reimbursement, together with the affected card bag.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;

import org.json.JSONObject;

/**
 * 卡包列表
 */
public class CardbagListContract {
    public interface View extends IBaseView {
        void refrshList(RequestCardbagData data);
        void deleteItem(boolean isSuccess,int position,CardbagData cardbagData);
        void oneClickReimbursementCall(boolean isSuccess, CardbagData cardBagData);
        void oneClickReimbursementCallCode(int status,CardbagData cardBagData);
    }

    public interface Model {
        void getCardbagList(long modelId,long packageId,int page,boolean isDestroy,Call<RequestCardbagData> call);
        void deleteItem(int position,CardbagData cardbagData,Call<RequestData> call);
        /**
         * Needs an Activity, and the reply's data is typed as a raw Gson LinkedTreeMap, so its
         * fields are read by key.
         */
        void oneClickReimbursement(Activity activity,CardbagData cardBagData,Call<RequestData<LinkedTreeMap>> call);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(T t);

    }
}

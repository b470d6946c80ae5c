/*
 * Contract whose Model fetches all tabs, the often tab list and the default id, each answering
 * through Call, whose only success path delivers a list.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.DefaultData;
import com.rentedex.rongyun.entity.TabData;

import java.util.List;

import org.json.JSONObject;

public class CardbagHomeContract {
    public interface View extends IBaseView {
        void refreshTab(List<TabData> lists);
        void refreshAll(List<TabData> lists);
        void callDefaultId(DefaultData data);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);
    }

    public interface Model {
        void getAllTabData(Call<TabData> call);

        /**
         * isUpdate is a boxed Boolean, so an implementation that unboxes it throws
         * NullPointerException when it is given null.
         */
        void getOftenTabData(Boolean isUpdate,Call<TabData> call);

        void getDefaultId(Call<DefaultData> call);
    }
}

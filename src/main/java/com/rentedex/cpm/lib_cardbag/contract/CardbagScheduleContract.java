/*
 * Contract whose Model fetches schedule data by package id and saves a ScheduleData for one
 * invoice, while the View receives only an untyped message.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.ScheduleData;

import java.util.List;

import org.json.JSONObject;

public class CardbagScheduleContract {
    public interface View extends IBaseView {
        void refrshScheduleData(Object msg);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);

        void call(Object msg);
    }

    public interface Model {
        void getScheduleData(long packageId, Call<ModelData> call);

        void updateScheduleData(String invoiceId, ScheduleData scheduleData,Call<ScheduleData> call);

    }
}

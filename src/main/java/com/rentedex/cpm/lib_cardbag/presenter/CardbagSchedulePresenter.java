/*
 * Bridges a schedule screen and CardbagScheduleModelImpl. Each public method hands its request to
 * the model with an anonymous callback. That callback forwards a single result object to
 * refrshScheduleData, or an error message to showError. Both paths first confirm that the attached
 * view exists and is active, so results that arrive after the screen is gone are dropped.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.ModelData;
import com.rentedex.cpm.lib_cardbag.bean.ScheduleData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagScheduleContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagScheduleModelImpl;

import java.util.List;

import org.json.JSONObject;

public class CardbagSchedulePresenter extends BasePresenter<CardbagScheduleContract.View> {
    private CardbagScheduleModelImpl model = new CardbagScheduleModelImpl();

    /**
     * Loads the schedule for the given message id; the result arrives later through the object
     * form of the callback.
     */
    public void getScheduleData(long msgId){
        model.getScheduleData(msgId, new CardbagScheduleContract.Call<ModelData>() {
            @Override
            public void call(List<ModelData> beans) {

            }

            @Override
            public void call(Object data) {
                if(getView()!=null&&getView().isActive()){
                    getView().refrshScheduleData(data);
                }
            }

            @Override
            public void error(JSONObject msg) {
                if(getView()!=null&&getView().isActive()){
                    // optString returns an empty string instead of throwing when the error JSON
                    // has no message key.
                    getView().showError(msg.optString("message"));
                }
            }
        });
    }

    /**
     * Sends the edited schedule as JSON together with its bean; a successful update reuses
     * refrshScheduleData so the screen redraws from the returned object.
     */
    public void updateScheduleData(String json,ScheduleData data){
        model.updateScheduleData(json, data, new CardbagScheduleContract.Call<ScheduleData>() {
            @Override
            public void call(List<ScheduleData> beans) {

            }

            @Override
            public void call(Object data) {
                if(getView()!=null&&getView().isActive()){
                    getView().refrshScheduleData(data);
                }
            }

            @Override
            public void error(JSONObject msg) {
                if(getView()!=null&&getView().isActive()){
                    getView().showError(msg.optString("message"));
                }
            }
        });
    }
}

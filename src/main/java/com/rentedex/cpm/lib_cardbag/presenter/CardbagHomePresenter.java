/*
 * Presenter for the card bag home screen that loads frequently used tabs, the full archive tab
 * list and the module default through CardbagHomeModelImpl. Only the frequent-tab load manages the
 * loading indicator, and it hides the indicator on both success and failure. Errors here read the
 * "msg" field of the error object, not "message" as the other card bag presenters do.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.DefaultData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagHomeContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagHomeModelImpl;
import com.rentedex.rongyun.entity.TabData;

import java.util.List;

import org.json.JSONObject;

public class CardbagHomePresenter extends BasePresenter<CardbagHomeContract.View> {

    private CardbagHomeModelImpl model = new CardbagHomeModelImpl();

    public void getTabData() {
        // Loading is shown before the request is sent, so both callback paths below must hide it
        // again.
        if (getView() != null && getView().isActive()) {
            getView().showLoading();
        }
        model.getOftenTabData(false,new CardbagHomeContract.Call<TabData>() {
            @Override
            public void call(List<TabData> data) {
                if (getView() != null && getView().isActive()) {
                    getView().disLoading();
                    getView().refreshTab(data);
                }
            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().disLoading();
                    // On failure the tab view is still refreshed, with null, so refreshTab must
                    // accept a null list.
                    getView().refreshTab(null);
                    getView().showError( error.optString("msg"));
                }
            }
        });
    }
   //获取归档列表
    public void getAllTabData() {
        model.getAllTabData(new CardbagHomeContract.Call<TabData>() {
            @Override
            public void call(List<TabData> data) {
                if (getView() != null && getView().isActive()) {
                    getView().refreshAll(data);
                }
            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError( error.optString("msg"));
                }
            }
        });
    }
    //获取模块默认值
    public void initDefaultCardbag(){
        model.getDefaultId(new CardbagHomeContract.Call<DefaultData>() {
            @Override
            public void call(List<DefaultData> data) {
                if (getView() != null && getView().isActive()) {
                    // Only the first DefaultData is used; an empty or null list would throw here
                    // before the view is updated.
                    getView().callDefaultId(data.get(0));
                }
            }

            @Override
            public void error(JSONObject error) {
                if (getView() != null && getView().isActive()) {
                    getView().showError( error.optString("msg"));
                }
            }
        });
    }
}

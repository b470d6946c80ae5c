/*
 * Contract whose Model loads all tabs or the often tab list as TabData, with replies arriving
 * through Call's error or list callback for the View's refreshTab and refreshAll.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.rongyun.entity.TabData;

import java.util.List;

import org.json.JSONObject;

public class CardbagMyContract {
    public interface View extends IBaseView {
        void refreshTab(List<TabData> lists);
        void refreshAll(List<TabData> lists);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);
    }

    public interface Model {
        void getAllTabData(Call<TabData> call);

        void getOftenTabData(Call<TabData> call);
    }
}

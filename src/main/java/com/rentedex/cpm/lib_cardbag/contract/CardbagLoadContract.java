/*
 * Declares empty View and Model interfaces, so the only working contract is Call, which reports an
 * error or a list of results.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;

import java.util.List;

import org.json.JSONObject;

public class CardbagLoadContract {
    public interface View extends IBaseView {

    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);
    }

    public interface Model {
    }
}

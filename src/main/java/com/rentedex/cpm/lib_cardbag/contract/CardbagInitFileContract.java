/*
 * Contract whose Model lists card bags, creates one, and checks a list of LocalFileData entries,
 * with each reply delivered through Call as a list.
 */
package com.rentedex.cpm.lib_cardbag.contract;

import com.rentedex.cmp.m3_base.mvp.v.IBaseView;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.LocalFileData;

import java.util.List;

import org.json.JSONObject;

public class CardbagInitFileContract {
    public interface View extends IBaseView {
        void refreshCardbag(List<CardbagData> lists);
        void refreshCreate(List<CardbagData> lists);
        /**
         * Takes two separate lists, while Call.call delivers one list per reply.
         */
        void checkResult(List<LocalFileData> repeatList,List<LocalFileData> helpList);
    }

    public interface Call<T> {
        void error(JSONObject json);

        void call(List<T> t);
    }

    public interface Model {
        void getCardbagList(Call<CardbagData> call);
        void createCardbag(Call<CardbagData> call);
        void checkExitFile(List<LocalFileData> list,Call<LocalFileData> call);
    }
}

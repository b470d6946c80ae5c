/*
 * Loads the frequently used tabs and the full tab list through CardbagMyModelImpl and passes each
 * result to the view while it is non-null and active. Both error paths read the "msg" field, not
 * "message" as the other presenters here do.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.contract.CardbagMyContract;
import com.rentedex.cpm.lib_cardbag.model.CardbagMyModelImpl;
import com.rentedex.rongyun.entity.TabData;

import java.util.List;

import org.json.JSONObject;

public class CardbagMyPresenter extends BasePresenter<CardbagMyContract.View> {
	private CardbagMyModelImpl model=new CardbagMyModelImpl();

	public void getTabData(){
		// The model call is getOftenTabData, so this method fetches the frequently used tabs
		// rather than the full list.
		model.getOftenTabData(new CardbagMyContract.Call<TabData>() {
			@Override
			public void call(List<TabData> value) {
				// Like the other callbacks, this success path checks the view for null
				// and isActive.
				if (null!=getView()&&getView().isActive()){
					getView().refreshTab(value);
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (null!=getView()&&getView().isActive()){
					// Here the view's refreshTab receives null before the message is shown.
					// getAllTabData's error path calls only showError and leaves refreshAll
					// untouched.
					getView().refreshTab(null);
					getView().showError(obj.optString("msg"));
				}
			}
		});
	}

	public void getAllTabData(){
		model.getAllTabData(new CardbagMyContract.Call<TabData>() {

			@Override
			public void call(List<TabData> value) {
				if (null!=getView()&&getView().isActive()){
					getView().refreshAll(value);
				}

			}

			@Override
			public void error(JSONObject obj) {
				if (null!=getView()&&getView().isActive()){
					getView().showError(obj.optString("msg"));
				}

			}
		});
	}

}

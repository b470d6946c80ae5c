/*
 * Drives the card-bag list screen: paged loading, one-click reimbursement and item deletion, each
 * through one CardbagListModelImpl call whose callback updates the view only while it is non-null
 * and active. Reimbursement shows a loading indicator before the request and clears it on both
 * success and error. On success it reads the response data as JSON and either reports success to
 * the view or, for a nonzero code, shows a dialog whose result is passed back to the view together
 * with that code.
 */
package com.rentedex.cpm.lib_cardbag.presenter;

import android.app.Activity;

import com.google.gson.internal.LinkedTreeMap;
import com.rentedex.cmp.m3_base.mvp.p.BasePresenter;
import com.rentedex.cpm.lib_cardbag.bean.CardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestCardbagData;
import com.rentedex.cpm.lib_cardbag.bean.RequestData;
import com.rentedex.cpm.lib_cardbag.contract.CardbagListContract;
import com.rentedex.cpm.lib_cardbag.dialog.CardbagSureDialogUtil;
import com.rentedex.cpm.lib_cardbag.model.CardbagListModelImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class CardbagListPresenter extends BasePresenter<CardbagListContract.View> {
	private CardbagListModelImpl model=new CardbagListModelImpl();

	/**
	 *更新
	 */
	public void getCardbagList(long cardbagType,long time,int pagenum,boolean isfresh){
		// cardbagType, time, pagenum and isfresh go to the model unchanged, and the whole response
		// object is handed to refrshList.
		model.getCardbagList(cardbagType, time, pagenum,isfresh, new CardbagListContract.Call<RequestCardbagData>() {
			@Override
			public void call(RequestCardbagData value) {
				if (null != getView()&&getView().isActive()) {
					getView().refrshList(value);
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (null != getView()&&getView().isActive()) {
					getView().showError(obj.optString("message"));
				}
			}
		});
	}

	public void oneClickReimbursement(Activity mActivity,CardbagData item){
		if (getView()!=null&&getView().isActive()){
			getView().showLoading();
		}
		// The model receives null in place of the activity; mActivity is kept only for the failure
		// dialog below.
		model.oneClickReimbursement(null,item, new CardbagListContract.Call<RequestData<LinkedTreeMap>>() {
			@Override
			public void call(RequestData<LinkedTreeMap> value) {
				if (getView()!=null&&getView().isActive()){
					getView().disLoading();
				}
				LinkedTreeMap linkedTreeMap= value.getData();
				try {
					// The Gson map is wrapped in an org.json JSONObject so getInt can read code.
					// If code is missing or not numeric, getInt throws JSONException, which is
					// only printed, so the view gets no result callback.
					JSONObject bodyJonj=new JSONObject(linkedTreeMap);
					int code = bodyJonj.getInt("code");
					if (code == 0) {//判断code
						if (getView()!=null&&getView().isActive()){
							getView().oneClickReimbursementCall(true,item);
						}
					} else {
						// A nonzero code shows a dialog with the response's title and message,
						// even when the view is inactive. Once the dialog returns a result, the
						// view gets that code: for example, code 1 reaches
						// oneClickReimbursementCallCode(1, item).
						CardbagSureDialogUtil.showMsgDialogOneClick(mActivity, bodyJonj.optString("title")
								, bodyJonj.optString("message")
								, true
								, true
								, code
								, result -> {
									if (null != getView() && getView().isActive()) {
										getView().oneClickReimbursementCallCode(code,item);
									}
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(JSONObject obj) {
				if (getView()!=null&&getView().isActive()){
					getView().disLoading();
					getView().showError(obj.optString("message"));
				}
			}
		});
	}

	public void deleteItem(final int postion, CardbagData item){
		model.deleteItem(postion,item, new CardbagListContract.Call<RequestData>() {
			@Override
			public void call(RequestData value) {
				// A response whose code is nonzero is ignored: neither deleteItem nor showError
				// reaches the view.
				if (null!=getView()&&getView().isActive()&&value.getCode()==0){
					// Only a Boolean true in data counts as deleted. Null, false or any other type
					// reports failure for the same position.
					if (value.getData() instanceof Boolean && (boolean)value.getData()){
						getView().deleteItem(true,postion,null);
					}else {
						getView().deleteItem(false,postion,null);
					}
				}

			}

			@Override
			public void error(JSONObject obj) {
				if (null != getView() && getView().isActive()) {
					getView().showError(obj.optString("message"));
				}
			}
		});
	}
}
